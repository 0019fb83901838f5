/*
 * Supplies the MessageCenterRepository by taking an AppDatabaseHelper from its provider on get()
 * and passing it to DataModule.createMessageCenterRepository. The database helper is not requested
 * at construction, only when get() runs.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesMessageCenterRepositoryFactory implements Factory<MessageCenterRepository> {
  private final DataModule module;

  private final Provider<AppDatabaseHelper> databaseHelperProvider;

  public DataModule_ProvidesMessageCenterRepositoryFactory(DataModule module,
      Provider<AppDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public MessageCenterRepository get() {
    // Each call goes back to the module, so repeated get() calls produce whatever the module
    // returns each time; this class adds no sharing.
    return provideMessageCenterRepository(module, databaseHelperProvider.get());
  }

  public static DataModule_ProvidesMessageCenterRepositoryFactory create(DataModule module,
      Provider<AppDatabaseHelper> databaseHelperProvider) {
    return new DataModule_ProvidesMessageCenterRepositoryFactory(module, databaseHelperProvider);
  }

  public static MessageCenterRepository provideMessageCenterRepository(DataModule instance,
      AppDatabaseHelper databaseHelper) {
    // A null repository from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.createMessageCenterRepository(databaseHelper));
  }
}
