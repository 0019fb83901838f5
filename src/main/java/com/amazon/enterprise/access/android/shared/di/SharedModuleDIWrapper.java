/*
 * Keeps one SharedComponent and the Application Context in static fields. initialize sets both,
 * and the two getters return whatever it stored last.
 */
package com.amazon.enterprise.access.android.shared.di;

import android.app.Application;
import android.content.Context;

import com.amazon.enterprise.access.android.shared.di.component.DaggerSharedComponent;
import com.amazon.enterprise.access.android.shared.di.component.SharedComponent;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule;

public final class SharedModuleDIWrapper {

    public static SharedComponent component;
    public static Context context;

    /**
     * Must run before getContext or getComponent, which return null until then. A second call
     * builds a new component over a new SharedDataModule and replaces both fields.
     */
    public static SharedComponent initialize(Application application) {
        context = application;
        component = DaggerSharedComponent.builder()
                .setModule(new SharedDataModule(application))
                .build();
        return component;
    }

    public static Context getContext() {
        return context;
    }

    public static SharedComponent getComponent() {
        return component;
    }
}
