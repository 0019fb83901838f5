package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration;

import k1.b_2;

import l1.a_2;

/**
 * Has no fields, and get() always throws UnsupportedOperationException.
 */
public final class DataModule_ProvidesCsrGenerationFactory implements a_2<CsrGeneration> {
    /**
     * The caller supplies KeyStoreHelper and CsrHelper, which are passed to createCsrGeneration in
     * that order.
     */
    public static CsrGeneration provideCsrGeneration(DataModule instance,
                                           KeyStoreHelper keyStoreHelper,
                                           CsrHelper csrHelper) {
        return b_2.c(instance.createCsrGeneration(keyStoreHelper, csrHelper));
    }

    @Override
    public CsrGeneration get() {
        throw new UnsupportedOperationException();
    }
}
