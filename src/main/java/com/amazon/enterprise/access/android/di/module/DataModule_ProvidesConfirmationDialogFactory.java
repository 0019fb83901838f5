/*
 * Builds a ConfirmationDialog through DataModule.createConfirmationDialog, which needs no
 * dependencies.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesConfirmationDialogFactory implements Factory<ConfirmationDialog> {
    public static ConfirmationDialog provideConfirmationDialog(DataModule instance) {
        // A null result is rejected with NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createConfirmationDialog());
    }

    @Override
    public ConfirmationDialog get() {
        throw new UnsupportedOperationException();
    }
}
