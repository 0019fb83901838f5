/*
 * Declares the entry points of a dependency graph: nine getters that hand out data, logging,
 * claims and setup objects, and nine inject methods that take a given activity or
 * ForesApplication. The interface holds no state; an implementation decides how each object is
 * built and whether repeated getter calls return the same instance.
 */
package com.amazon.enterprise.access.android.di.component;

import com.amazon.enterprise.access.android.ForesApplication;
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.logging.KinesisMetricsHelper;
import com.amazon.enterprise.access.android.logging.LogsScheduler;
import com.amazon.enterprise.access.android.logging.LogsSender;
import com.amazon.enterprise.access.android.pushnotification.DeviceModeStatusReceiver;
import com.amazon.enterprise.access.android.ui.base.AppRestartListener;
import com.amazon.enterprise.access.android.ui.base.BaseActivity;
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity;
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContainerActivity;
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity;
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;
import com.amazon.enterprise.access.android.ui.ondemand.OnDemandSyncCompleteListener;
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity;
import com.amazon.enterprise.access.android.ui.settings.FeedbackSubmissionActivity;
import com.amazon.enterprise.access.android.ui.settings.SettingsActivity;
import com.amazon.enterprise.access.android.ui.setup.InitialSetupActivity;

public interface DataComponent {

  /**
   * Getters take no arguments, so each object must be buildable from the graph alone, with no
   * per-call input.
   */
  PdmClientFacade getPdmClientFacade();

  OnDemandSyncCompleteListener getOnDemandSyncCompleteListener();

  KinesisMetricsHelper getKinesisMetricsHelper();

  AppRestartListener getAppRestartListener();

  PdmClaimsCommunicator getPdmClaimsCommunicator();

  DeviceModeStatusReceiver getDeviceModeStatusReceiver();

  LogsScheduler getLogsScheduler();

  LogsSender getLogsSender();

  AeaEmmWorkProfileVerifier getAeaEmmWorkProfileVerifier();

  /**
   * Each inject method returns nothing, so any effect lands on the object passed in, and the
   * caller must call it before that object uses what it expects to receive.
   */
  void injectContainerActivity(ContainerActivity fragment);

  void injectRegistrationActivity(RegistrationActivity fragment);

  void injectFeedbackSubmissionActivity(FeedbackSubmissionActivity fragment);

  void injectSettingsActivity(SettingsActivity fragment);

  void injectInitialSetupActivity(InitialSetupActivity fragment);

  void injectLaunchActivity(LaunchActivity fragment);

  void injectCustomTabsContainerActivity(CustomTabsContainerActivity fragment);

  void injectBaseActivity(BaseActivity fragment);

  /**
   * The only inject method here whose target type is not named as an activity; it takes the
   * application object.
   */
  void injectForesApplication(ForesApplication app);
}
