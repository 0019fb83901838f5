/*
 * Registers a device from an auth code by linking four registration steps (root detection, device
 * identifier registration, CSR generation, certificate registration) with setNext and then calling
 * process on the root detection step from a background coroutine. Step progress and the final
 * result reach the view on the main thread. On success it refreshes the AWS client credentials
 * provider and opens initial setup. On failure it submits an error metric and maps the exception
 * type to a user message. attachView must run before any other call, since every view access reads
 * the lateinit view.
 */
package com.amazon.enterprise.access.android.ui.registration

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.cms.InvalidRegistrationInformationException
import com.amazon.enterprise.access.android.guard.DeviceNotAllowedException
import com.amazon.enterprise.access.android.guard.RootedDeviceException
import com.amazon.enterprise.access.android.logging.AWSClientProvider
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseView
import com.amazon.enterprise.access.android.ui.registration.steps.CertificateRegistration
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration
import com.amazon.enterprise.access.android.ui.registration.steps.DeviceIdentifierRegistration
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationModel
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationRootDetection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegistrationPresenter(
    private val deviceIdentifierRegistration: DeviceIdentifierRegistration,
    private val csrGeneration: CsrGeneration,
    private val certificateRegistration: CertificateRegistration,
    private val registrationRootDetection: RegistrationRootDetection,
    private val preferencesHelper: PreferencesHelper,
    private val appServiceClient: AppServiceClient
) : RegistrationContract.Presenter {

    private val tag  = "RegistrationPresenter"
    /**
     * Set only by attachView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var registrationView : RegistrationContract.View

    override fun <T> attachView(view: BaseView<T>) {
        // A view that does not implement RegistrationContract.View fails here with
        // ClassCastException rather than later.
        this.registrationView = view as RegistrationContract.View
    }

    override fun onFaqClicked() {
        registrationView.openFaq()
    }

    override fun onAuthCodeReceived(authCode : String){

        Logger.e(tag,"Attempting to register device for authCode ", true)

        //Status updates from the registration steps are shown on the main thread
        val registrationModel = RegistrationModel(authCode) { progress, message ->
                GlobalScope.launch(Dispatchers.Main) {
                    registrationView.onMessageReceived(progress, message)
                }
        }

        GlobalScope.launch{
            try {
                // The links are set on every call before process, so the chain order is root
                // detection, then device identifier, then CSR, then certificate.
                registrationRootDetection.setNext(deviceIdentifierRegistration)
                deviceIdentifierRegistration.setNext(csrGeneration)
                csrGeneration.setNext(certificateRegistration)
                registrationRootDetection.process(registrationModel)

                //After successful registration, refresh the AWS client credentials provider
                AWSClientProvider.refreshCognitoCredentialsProvider(preferencesHelper, appServiceClient)
                withContext(Dispatchers.Main) {
                    registrationView.navigateToInitialSetup()
                }
            }
            catch (e : Exception) {
                Logger.d(tag,e.localizedMessage)
                // The failure metric is sent for every exception type, before the user message is
                // chosen.
                submitCmsActivationFailureMetric()
                if (e is InvalidRegistrationInformationException) {
                    withContext(Dispatchers.Main) {
                        registrationView.showErrorMessage(RegistrationContract.UserMessages.INVALID_CREDENTIALS)
                    }
                } else if(e is RootedDeviceException){
                    withContext(Dispatchers.Main) {
                        registrationView.showErrorMessage(RegistrationContract.UserMessages.REGISTRATION_FAILED)
                    }
                } else if(e is DeviceNotAllowedException) {
                    withContext(Dispatchers.Main) {
                        registrationView.showErrorMessage(RegistrationContract.UserMessages.DEVICE_NOT_ALLOWED)
                    }
                }
                else {
                    withContext(Dispatchers.Main) {
                        registrationView.showErrorMessage(RegistrationContract.UserMessages.REGISTRATION_FAILED)
                    }
                }
            }
        }
    }

    /**
     * Submitting CMS Activation failures as App metric
     */
    private fun submitCmsActivationFailureMetric(){
        Logger.d(tag, "Submitting CMS Activation Failure Metric")
        // Records one failure as an ERROR count of 1.0 under the CMS_ACTIVATION event.
        MetricGenerator.submitMetric(
            MetricType.APP, AppMetricInfo(
                MetricName.ERROR,
                1.0,
                MetricUnit.COUNT,
                EventName.CMS_ACTIVATION))
    }

}
