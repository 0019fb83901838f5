/*
 * Builds a CertificateStorageHelper from a CertificateConverter, an AppDatabaseHelper and an
 * IsoDatetimeFormatter by calling DataModule.createCertificateStorageHelper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;
import com.amazon.enterprise.access.android.data.pdm.CertificateStorageHelper;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCertificateStorageHelperFactory implements Factory<CertificateStorageHelper> {
    public static CertificateStorageHelper provideCertificateStorageHelper(DataModule instance,
                                                                  CertificateConverter certificateConverter,
                                                                  AppDatabaseHelper appDatabase,
                                                                  IsoDatetimeFormatter isoDatetimeFormatter) {
        // All three values reach the module unchanged and in the order received; a null return is
        // rejected with NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createCertificateStorageHelper(certificateConverter, appDatabase, isoDatetimeFormatter));
    }

    @Override
    public CertificateStorageHelper get() {
        throw new UnsupportedOperationException();
    }
}
