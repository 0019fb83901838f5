package com.amazon.enterprise.access.android.ui.registration.steps

import com.amazon.enterprise.access.android.guard.RootedDeviceException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialSetupException
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

/**
 * Interface for defining processing steps in a chain.
 *
 * The Chain of Responsibility pattern allows for processing requests through a sequence of handlers.
 * Each handler performs a specific task and decides whether to pass the request along the chain.
 *
 * This interface defines the `process` method that all handlers must implement to perform their
 * specific processing logic.
 */
interface RegistrationChainBase {
    /**
     * Processes the registration model.
     *
     * Implementations should perform their specific processing logic on the given model.
     * The implementation may or may not pass the model to the next handler in the chain.
     *
     * @param model The registration model to be processed.
     */
    @Throws(
        RootedDeviceException::class,
        KeyStoreMaterialSetupException::class,
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class
    )
    /**
     * A handler does not catch the listed exceptions, so any of them stops every later handler and
     * reaches the caller. Each handler passes the same model instance to the next, so later
     * handlers see earlier writes.
     */
    suspend fun process(model: RegistrationModel)
}
