/*
 * Supplies LogGroupNameHelper instances, taking a TimeHelper from the held provider and building a
 * new helper on each get call; create is a static shorthand for the constructor.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazon.switchyard.logging.util.TimeHelper;

public final class LogGroupNameHelper_Factory implements Factory<LogGroupNameHelper> {

    private final Provider<TimeHelper> timeHelperProvider;

    public LogGroupNameHelper_Factory(Provider<TimeHelper> timeHelperProvider) {
        this.timeHelperProvider = timeHelperProvider;
    }

    public static Factory<LogGroupNameHelper> create(Provider<TimeHelper> timeHelperProvider) {
        return new LogGroupNameHelper_Factory(timeHelperProvider);
    }

    @Override
    public LogGroupNameHelper get() {
        return new LogGroupNameHelper(timeHelperProvider.get());
    }
}
