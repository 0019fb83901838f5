package com.amazon.enterprise.access.android.shared.ui.biometric

import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BiometricAuthInteractorImpl(
    private val context: Context,
) : BiometricAuthInteractor {

    /**
     * Every pending request is held, and the callers may be on different threads. Each suspend call
     * adds its continuation here; a success resumes and clears them all.
     */
    private val continuations = CopyOnWriteArrayList<Continuation<Unit>>()

    private val tag = BiometricAuthInteractorImpl::class.java.simpleName

    /**
     * Suspends until the activity reports back through startAuthentication or onError. If neither
     * is called, this call stays suspended.
     */
    override suspend fun checkEnrollment() = suspendCoroutine<Unit> { continuation ->
        continuations.add(continuation)
        Logger.info(tag, "Obtained request for authenticate with continuation $continuation")
        launchActivity(BiometricAuthLaunchMode.AUTHENTICATE)
    }

    override suspend fun authenticate() = suspendCoroutine<Unit> { continuation ->
        continuations.add(continuation)
        Logger.info(tag, "Obtained request for showing device admin banner with continuation $continuation")
        launchActivity(BiometricAuthLaunchMode.DISPLAY_DEVICE_ADMIN_BANNER)
    }

    override suspend fun awaitUnlock() = suspendCoroutine<Unit> { continuation ->
        continuations.add(continuation)
        Logger.info(tag, "Obtained request for authenticateBlocking with continuation $continuation")
        launchActivity(BiometricAuthLaunchMode.AUTHENTICATE_BLOCKING)
    }

    /**
     * Clearing after resuming turns a second call into a no-op instead of a double resume.
     */
    override fun startAuthentication() {
        Logger.info(tag, "Resuming continuations $continuations")
        continuations.forEach { it.resume(Unit) }
        continuations.clear()
    }

    /**
     * The latest suspended call, whose mode the screen shows, throws ex; earlier ones stay pending.
     * This does nothing when no request is pending.
     */
    override fun onError(ex: Exception) {
        Logger.info(tag, "Resuming continuation with exception ${continuations.lastOrNull()}")
        continuations.removeLastOrNull()?.resumeWithException(ex)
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
