package com.amazon.enterprise.access.android.ui.launch

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity
import com.amazon.enterprise.access.android.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AndroidKeyStoreProvider
import standin.StandInServer
import java.io.File
import java.nio.file.Files

/** J1: the app started from its launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: StandInServer
    private lateinit var data: File
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        data = Files.createTempDirectory("standin-data").toFile()
        File("stubs/standin/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
        System.setProperty("standin.data", data.path)
        server = StandInServer.start(0)
        System.setProperty("server.host", server.url())
        // a device has an Android id and network time on; Robolectric leaves them unset
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
    }

    @After
    fun tearDown() {
        System.setProperty("server.host", "http://localhost:9")
        server.stop()
        System.clearProperty("standin.data")
        data.deleteRecursively()
    }

    /** Waits, while the launch steps run in the background, until [what] gives a value. */
    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(900) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(100)
        }
        error("nothing came")
    }

    private fun nextScreen() = waitFor { shadowOf(app).nextStartedActivity }.component!!.className

    @Test
    fun aNewDeviceIsSentToRegistration() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val launch = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(LaunchActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(LaunchActivity::class.java, launch).setup()
        // the stand-in offers a newer version: the user declines the optional update
        waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(RegistrationActivity::class.java.name, nextScreen())
    }
}
