package com.amazon.enterprise.access.android

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * The part of a process start that a device does and Robolectric doesn't: the content providers the manifest
 * declares are created (lifecycle-process's starts ProcessLifecycleOwner). ProcessLifecycleOwner and FileProvider's
 * path cache are process singletons that outlive each test's Application, so they start afresh first, as in a new process.
 */
@Suppress("UNCHECKED_CAST")
fun createDeclaredProviders(app: Application) {
    val owner = ProcessLifecycleOwner.get()
    ReflectionHelpers.setField(owner, "mRegistry", LifecycleRegistry(owner))
    listOf("mStartedCounter", "mResumedCounter").forEach { ReflectionHelpers.setField(owner, it, 0) }
    listOf("mPauseSent", "mStopSent").forEach { ReflectionHelpers.setField(owner, it, true) }
    ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
}

/** The user leaves the app from this screen: stopped, and ProcessLifecycleOwner's delay before the process stops passed. */
fun <T : Activity> ActivityController<T>.leave(): ActivityController<T> =
    pause().stop().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)) }

/** The user leaves the app from this screen and comes back to it. */
fun <T : Activity> ActivityController<T>.leaveAndReturn(): ActivityController<T> = leave().restart().resume()

/** Chrome, installed and enabled as on a device: the launch's maintenance step asks for it. */
fun chromeInstalled(app: Application) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
    packageName = "com.android.chrome"
    applicationInfo = ApplicationInfo().apply { packageName = "com.android.chrome" }
})

/** The device as setup leaves it: the app's device admin granted, a screen lock of medium complexity, storage encrypted. */
fun securedWithDeviceAdmin(app: Application) {
    val dpm = shadowOf(app.getSystemService(DevicePolicyManager::class.java))
    dpm.setActiveAdmin(ComponentName(app, ForesDeviceAdminReceiver::class.java))
    dpm.setPasswordComplexity(DevicePolicyManager.PASSWORD_COMPLEXITY_MEDIUM)
    dpm.setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER)
    shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
}
