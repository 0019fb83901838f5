/*
 * Shows the device posture screen, with one row per posture claim and a sync button with the last
 * sync time. The presenter calls back through the contract methods: updatePostureStatus sends each
 * posture to a success, in-progress or error layout, and showDevicePostureDetails broadcasts
 * whether the on-demand banner should show. A sync can start from the button or from a launch
 * extra. The regular path disables the button, and a local sync-complete broadcast enables it
 * again and asks the presenter to refresh. setPresenter must run before these paths, because
 * several of them dereference the presenter with !!.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePosture
import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureResponse
import com.amazon.enterprise.access.android.data.pdm.models.posture.PostureCollectionStatus
import com.amazon.enterprise.access.android.data.pdm.models.posture.PostureType
import com.amazon.enterprise.access.android.shared.utils.Logger

class DevicePostureFragment : Fragment(), DevicePostureContract.View {

    /**
     * Log tag used by every Logger call in this fragment.
     */
    private val TAG: String = DevicePostureFragment::class.java.simpleName
    private lateinit var postureView: View
    /**
     * Stays null until setPresenter is called. Calls made with ?. are then skipped, while calls
     * made with !! need it to be set.
     */
    private var presenter: DevicePostureContract.Presenter? = null

    /**
     * Listens only between onResume and onPause, because those two methods register and unregister
     * it.
     */
    private var syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.info(TAG, "Received broadcast sync complete")
            // A broadcast with no action is logged and dropped before any UI or presenter work.
            val action = intent?.action
            // check whether the broadcast message is for device posture sync
            if (action == null) {
                // log that the broadcast is discarded
                Logger.error(TAG, "Invalid action for Posture Sync Complete Listener")
                return
            }

            // The button is enabled again before the presenter is asked to update the last sync
            // time and the posture status for the finished sync.
            if (action == "pdm_on_demand_sync_complete") {
                // enable Sync button
                enableSyncButton()

                presenter!!.updateLastPostureSyncTime()
                presenter!!.updatePostureStatusAfterSync()
            }
        }
    }

    //region OVERRIDDEN METHODS

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Writes to a title view owned by the activity, so the host layout must contain
        // txtActTitle.
        setActivityTitle()

        // The view is not attached here, because the framework attaches the view that onCreateView
        // returns.
        postureView = inflater!!.inflate(R.layout.fragment_device_posture, container, false)
        postureView.bindSyncButton()

        // Keeps this fragment instance, and with it the presenter reference, when the activity is
        // recreated for a configuration change.
        retainInstance = true

        return postureView
    }

    override fun onPause() {
        super.onPause()
        // After the fragment stops listening, the application is asked to register its own
        // on-demand sync receiver while this screen is paused.
        unregisterSyncReceiver()

        (activity.application as ForesApplication).registerOnDemandSyncReceiver()

    }

    override fun onResume() {
        super.onResume()
        // Pairs with the unregister in onPause, so each resume registers the receiver exactly
        // once.
        registerSyncReceiver()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the launch intent carries the refresh extra set to true, a sync starts at once and
        // the status check is skipped. An exception from reading the extra or starting the sync is
        // logged, and the code falls through to checkPostureStatus.
        try {
            if (activity.intent.getBooleanExtra(
                    "com.amazon.enterprise.access.android.DEVICE_POSTURE_INITIATE_REFRESH_OPTION",
                    false
                )
            ) {
                startPostureSync(view!!)
                return
            }
        } catch (e: Exception) {
            Logger.warning(TAG, "Initiate sync : ${e.message}")
        }

        // Does nothing when no presenter has been set yet.
        presenter?.checkPostureStatus()
    }

    override fun updatePostureStatus(
        postureCollectionStatus: PostureCollectionStatus,
        devicePostureResponse: DevicePostureResponse
    ) {
        // The same collection status is applied to every posture in the response.
        devicePostureResponse.data.forEach {
            showPostureByStatus(postureCollectionStatus, it)
        }
    }

    override fun showDevicePostureDetails(devicePostureResponse: DevicePostureResponse) {
        // The first posture whose state is not "Compliant" shows the banner and ends the method.
        // The banner is hidden only when every posture is compliant, which includes an empty list.
        // For example, states [Compliant, NonCompliant] send SHOW_ON_DEMAND_BANNER.
        for (posture: DevicePosture in devicePostureResponse.data) {

            if (posture.state != "Compliant") {     //when not compliant
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("SHOW_ON_DEMAND_BANNER"))
                Logger.info(TAG, "Sent broadcast to show on demand banner")
                return
            }
        }

        //when compliant
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("HIDE_ON_DEMAND_BANNER"))
        Logger.info(TAG, "Sent broadcast to hide on demand banner")
    }

    override fun showMessage(dateTime: String) {
        // The cast needs the fragment view and the txtPostureSyncAt view to exist.
        val timeView = view?.findViewById<View>(R.id.txtPostureSyncAt) as TextView
        Logger.info(TAG, "Last posture sync is $dateTime")
        // Inserts dateTime into the text_posture_sync_time format string.
        timeView.text = String.format(getString(R.string.text_posture_sync_time), dateTime)
    }

    //endregion

    //region BUILT-IN METHODS

    private fun setActivityTitle() {
        val title = activity.findViewById<TextView>(R.id.txtActTitle)
        title.text = getString(R.string.title_posture)
    }

    /**
     * Extension on the inflated root. A click refreshes the sync time and then starts a sync,
     * passing the button as the view.
     */
    private fun View.bindSyncButton() {
        findViewById<Button>(R.id.btnPostureSync).setOnClickListener {
            refreshPresenter()
            startPostureSync(it)
        }
    }

    private fun registerSyncReceiver() {
        Logger.verbose(TAG, "Registering a broadcast receiver")
        // The filter admits only the sync-complete action that onReceive checks for.
        LocalBroadcastManager
            .getInstance(activity.applicationContext)
            .registerReceiver(
                syncReceiver,
                IntentFilter("pdm_on_demand_sync_complete")
            )
    }

    private fun unregisterSyncReceiver() {
        Logger.verbose(TAG, "Unregistering a broadcast receiver")
        LocalBroadcastManager
            .getInstance(activity.applicationContext)
            .unregisterReceiver(syncReceiver)
    }

    /**
     * Picks the row for the claim. showCollectingState must run before showDescription: it makes
     * the description visible, and showDescription may hide it again for empty text. Swapping the
     * two would show an empty description.
     */
    private fun showSuccessState(posture: DevicePosture) {
        Logger.info(TAG, "Posture status ${posture.claim}")
        val itemView = view?.findViewById<View>(viewIdForClaim(posture.claim))
        itemView?.run {
            showCollectingState(this)
            showTitle(posture, this)
            showPostureDate(posture, this)
            showDescription(posture, this)
            bindPostureState(posture, this)
            // Each posture shown asks the presenter to update the sync time once, so a response
            // with three postures updates it three times.
            refreshPresenter()
        }
    }

    /**
     * Error layout: the title stays, the date line shows the error text, the description is
     * hidden, and the alert icon replaces the progress bar.
     */
    private fun showErrorState(posture: DevicePosture) {
        val itemView = view?.findViewById<View>(viewIdForClaim(posture.claim))
        itemView?.run {
            findViewById<TextView>(R.id.txtPostureTitle).text = posture.title
            findViewById<TextView>(R.id.txtPostureDate).run {
                text = getString(R.string.posture_collection_error)
                setTextColor(Color.BLACK)
            }
            findViewById<TextView>(R.id.txtPostureDesc).visibility = View.GONE
            findViewById<ImageView>(R.id.imgPostureState).run {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_alert_outline)
            }
            refreshPresenter()
            findViewById<View>(R.id.prgPostureSyncing).visibility = View.INVISIBLE
        }
    }

    /**
     * In-progress layout: the icon is INVISIBLE so it keeps its space, the description is GONE,
     * and the progress bar is shown.
     */
    private fun showInProgressState(posture: DevicePosture) {
        val itemView = view?.findViewById<View>(viewIdForClaim(posture.claim))
        itemView?.run {
            findViewById<TextView>(R.id.txtPostureTitle).text = posture.title
            findViewById<TextView>(R.id.txtPostureDate).run {
                text = getString(R.string.posture_collection_in_progress)
                setTextColor(Color.BLACK)
            }
            findViewById<TextView>(R.id.txtPostureDesc).visibility = View.GONE
            findViewById<ImageView>(R.id.imgPostureState).visibility = View.INVISIBLE
            refreshPresenter()
            findViewById<View>(R.id.prgPostureSyncing).visibility = View.VISIBLE
        }
    }

    private fun showTitle(posture: DevicePosture, view: View) {
        val titleView = view.findViewById<TextView>(R.id.txtPostureTitle)
        titleView.text = posture.title
    }

    private fun showCollectingState(view: View) {
        view.findViewById<TextView>(R.id.txtPostureDesc).run {
            visibility = View.VISIBLE
        }
        // Hidden here, then set to INVISIBLE again by bindPostureState later in the success path.
        view.findViewById<View>(R.id.prgPostureSyncing).visibility = View.GONE

        view.findViewById<ImageView>(R.id.imgPostureState).run {
            visibility = View.VISIBLE
        }
    }

    private fun showPostureDate(posture: DevicePosture, view: View) {
        val dateView = view.findViewById<TextView>(R.id.txtPostureDate)
        val postureDate = posture.date
        Logger.info(TAG, "postureDate: $postureDate")
        // A non-empty date is turned into elapsed time by the presenter and placed in
        // posture_date. An empty date clears the text.
        if (postureDate.isNotEmpty()) {
            dateView.text =
                String.format(getString(R.string.posture_date), presenter!!.formatElapsedTime(postureDate))
            dateView.setTextColor(Color.BLACK)
        } else {
            dateView.text = ""
        }
    }

    private fun showDescription(posture: DevicePosture, view: View) {
        val descriptionView = view.findViewById<TextView>(R.id.txtPostureDesc)
        // Removes every "<Missing>" marker and the leading whitespace left behind. "<Missing>
        // Encrypted" becomes "Encrypted", and "<Missing>" alone becomes empty, which hides the
        // view.
        val text = posture.description.replace("<Missing>", "").trimStart()
        if (text.isNotEmpty()) {
            descriptionView.text = text
        } else {
            // Only hides the view. The next success pass makes it visible again through
            // showCollectingState.
            descriptionView.visibility = View.GONE
        }
    }

    private fun showCompliantIcon(view: View) {
        view.findViewById<ImageView>(R.id.imgPostureState)
            .setImageResource(R.drawable.ic_compliant_posture)
    }

    private fun showNonCompliantIcon(view: View) {
        view.findViewById<ImageView>(R.id.imgPostureState)
            .setImageResource(R.drawable.ic_posture_alert)
    }

    private fun showConfirmSyncDialog(devicePosturePresenter: DevicePostureContract.Presenter) {
        // The dialog has only a positive button. Pressing it launches the device policy app,
        // starts waiting on the presenter, and then dismisses the dialog.
        val builder = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
        builder.setMessage(R.string.posture_sync_dlg_msg)
            .setPositiveButton("Okay") { di, i ->
                launchDevicePolicyApp()
                devicePosturePresenter.waitForDeviceSyncToFinish()
                di.cancel()
            }

        val dialog = builder.create()
        dialog.show()
    }

    private fun bindPostureState(posture: DevicePosture, view: View) {
        val progressBar = view.findViewById<View>(R.id.prgPostureSyncing)
        progressBar.visibility = View.INVISIBLE
        // Only the exact string "Compliant" gets the compliant icon. Any other state, including a
        // different letter case, gets the alert icon.
        if (posture.state == "Compliant") {
            showCompliantIcon(view)
        } else {
            showNonCompliantIcon(view)
        }
    }

    private fun launchDevicePolicyApp() {
        Logger.info(TAG, "Launching Android Device Policy App")
        // Runs only while the fragment has a view. If the package is not installed,
        // getLaunchIntentForPackage returns null and nothing is launched.
        if (this.view != null) {
            val CLOUD_DPC_PACKAGE_NAME = "com.google.android.apps.work.clouddpc"
            val packageManager = view!!.context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(CLOUD_DPC_PACKAGE_NAME)
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Does nothing when the view or the button is absent.
     */
    private fun disableSyncButton() {
        this.view?.findViewById<Button>(R.id.btnPostureSync)?.run {
            isEnabled = false
        }
    }

    private fun refreshPresenter() {
        // Requires a presenter. It is reached from the button click and from each success or error
        // row.
        presenter!!.updateUILastPostureSyncTime()
    }

    private fun enableSyncButton() {
        this.view?.findViewById<Button>(R.id.btnPostureSync)?.run {
            isEnabled = true
        }
    }

    private fun showPostureByStatus(
        postureCollectionStatus: PostureCollectionStatus,
        posture: DevicePosture
    ) {
        // Any status other than SUCCESS or IN_PROGRESS is shown with the error layout.
        when (postureCollectionStatus) {
            PostureCollectionStatus.SUCCESS -> {
                showSuccessState(posture)
            }
            PostureCollectionStatus.IN_PROGRESS -> {
                showInProgressState(posture)
            }
            else -> {
                showErrorState(posture)
            }
        }
    }

    //endregion

    //region CUSTOM FUNCTIONS

    fun setPresenter(presenter: DevicePostureContract.Presenter) {
        // The presenter is supplied from outside. The fragment never creates one itself.
        this.presenter = presenter
    }

    /**
     * verifyWorkProfile decides the path. If it returns, the EMM sync is confirmed through a dialog. If it
     * throws, a regular sync runs and the button stays disabled until the completion broadcast
     * enables it again. Without a presenter nothing happens.
     */
    fun startPostureSync(view: View) {
        presenter?.apply {
            try {
                verifyWorkProfile()
                Logger.info(TAG, "Performing EMM posture sync")
                // In the EMM path nothing is synchronized until the user confirms the dialog.
                showConfirmSyncDialog(this)
            } catch (e: Exception) {
                Logger.info(TAG, "Performing regular posture sync")
                disableSyncButton()      //when SYNC is triggered
                synchronize()
                // In the regular path the presenter starts the sync and then waits. The button
                // stays disabled until the sync-complete broadcast arrives.
                waitForDeviceSyncToFinish()
            }
        }
    }

    /**
     * deviceInformation and installedApplications each map to their own row. Every other claim
     * type shares the sign-in method row.
     */
    private fun viewIdForClaim(type: PostureType): Int {
        return when (type) {
            PostureType.deviceInformation -> R.id.posture_device_information
            PostureType.installedApplications -> R.id.posture_device_apps
            else -> R.id.posture_sign_in_method
        }
    }

    //endregion
}
