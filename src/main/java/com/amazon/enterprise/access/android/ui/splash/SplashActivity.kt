package com.amazon.enterprise.access.android.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity
import com.amazon.enterprise.access.android.utils.Stage
import com.amazon.enterprise.access.android.utils.Utils

/**
 * Trampoline that opens LaunchActivity with the same extras and finishes; when started as a setup
 * action it waits for the launch's result and hands it back to its own caller.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(
            logTag(),
            "Stage: <${Stage.STAGE_NAME}> Type: <${Stage.TYPE_NAME}>"
        )
        super.onCreate(savedInstanceState)
        startLaunchActivity()
    }

    private fun startLaunchActivity() {
        val launchActivity = Intent(this, LaunchActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // copy the extras of the launching intent
            putExtras(intent)
        }

        // When launched as a setup action, the result of LaunchActivity is passed back to the caller
        if (launchActivity.hasExtra("com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION")) {
            Logger.info(logTag(), "startActivityForResult being called")
            // request code checked by Utils.isEmmLaunchActivityResult
            startActivityForResult(launchActivity, 9)
        } else {
            Logger.info(logTag(), "startActivity being called")
            startActivity(launchActivity)
            finish()
        }
        // Together with FLAG_ACTIVITY_NO_ANIMATION, this suppresses the transition so the hand-off
        // is not visible.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or result leaves this activity open with no result set.
        if (Utils.isEmmLaunchActivityResult(requestCode, resultCode)) {
            Logger.info(logTag(), "Result is now set as RESULT_OK")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
