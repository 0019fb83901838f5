package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;
import com.amazon.enterprise.access.android.ui.settings.DevicePostureContract;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesDevicePosturePresenterFactory {
  /**
   * The provider name says DevicePosturePresenter, but the module method it calls is
   * createDevicePresenter. Search by that name when tracing it.
   */
  public static DevicePostureContract.Presenter provideDevicePosturePresenter(DataModule instance,
      PostureAssessmentHelper postureAssessmentHelper,
      AeaEmmWorkProfileVerifier workProfileVerifier) {
    return b_2.c(instance.createDevicePosturePresenter(postureAssessmentHelper, workProfileVerifier));
  }
}
