package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog;

import k1.b_2;

import l1.a_2;

/**
 * Has no fields or dependencies, and get() always throws UnsupportedOperationException, so use
 * provideConfirmationDialog.
 */
public final class DataModule_ProvidesConfirmationDialogFactory implements a_2<ConfirmationDialog> {
    public static ConfirmationDialog provideConfirmationDialog(DataModule instance) {
        return b_2.c(instance.createConfirmationDialog());
    }

    @Override
    public ConfirmationDialog get() {
        throw new UnsupportedOperationException();
    }
}
