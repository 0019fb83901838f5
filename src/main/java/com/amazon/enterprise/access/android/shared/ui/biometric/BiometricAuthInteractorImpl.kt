package com.amazon.enterprise.access.android.shared.ui.biometric

import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BiometricAuthInteractorImpl(
    private val context: Context,
) : BiometricAuthInteractor {

    /**
     * Only one pending request is held. Each suspend call stores its continuation here, and
     * resuming clears it.
     */
    private var continuation: Continuation<Unit>? = null

    private val tag = BiometricAuthInteractorImpl::class.java.simpleName

    /**
     * Suspends until the activity reports back through startAuthentication or onError. If neither
     * is called, this call stays suspended.
     */
    override suspend fun checkEnrollment() = suspendCoroutine<Unit> { continuation ->
        this.continuation = continuation
        Logger.info(tag, "Obtained request for authenticate with continuation ${this.continuation?.toString()}")
        launchActivity(BiometricAuthLaunchMode.AUTHENTICATE)
    }

    override suspend fun authenticate() = suspendCoroutine<Unit> { continuation ->
        this.continuation = continuation
        Logger.info(tag, "Obtained request for showing device admin banner with continuation ${this.continuation?.toString()}")
        launchActivity(BiometricAuthLaunchMode.DISPLAY_DEVICE_ADMIN_BANNER)
    }

    override suspend fun awaitUnlock() = suspendCoroutine<Unit> { continuation ->
        this.continuation = continuation
        Logger.info(tag, "Obtained request for authenticateBlocking with continuation ${this.continuation?.toString()}")
        launchActivity(BiometricAuthLaunchMode.AUTHENTICATE_BLOCKING)
    }

    /**
     * Clearing after resuming turns a second call into a no-op instead of a double resume.
     */
    override fun startAuthentication() {
        Logger.info(tag, "Resuming continuation ${continuation?.toString()}")
        continuation?.resume(Unit)
        continuation = null
    }

    /**
     * The suspended call throws ex. This does nothing when no request is pending.
     */
    override fun onError(ex: Exception) {
        Logger.info(tag, "Resuming continuation with exception ${continuation?.toString()}")
        continuation?.resumeWithException(ex)
        continuation = null
    }

    private fun launchActivity(mode: BiometricAuthLaunchMode) {
        val intent = Intent(context, BiometricAuthActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The mode travels as its enum name, so renaming a constant changes the value sent.
            putExtra("launchMode", mode.name)
        }

        context.startActivity(intent)
    }
}
