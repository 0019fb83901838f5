/*
 * Declares the contract for launch strategies: each implementation supplies launch, and default
 * methods cover the shared steps of recording a launch entry, checking device posture and fetching
 * service data. verifyPosture signals that the on-demand flow is needed by throwing
 * RequiresPostureAssessmentException. It logs and rethrows that exception and any other failure,
 * so callers must handle both.
 */
package com.amazon.enterprise.access.android.ui.launch.strategies

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.launch.LaunchContract.Presenter
import com.amazon.enterprise.access.android.ui.launch.LaunchContract.View
import com.amazon.enterprise.access.android.ui.launch.steps.RequiresPostureAssessmentException
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper
import java.util.Date

interface LaunchStrategy {

  suspend fun launch(presenter: Presenter, view: View)

  suspend fun writeLaunchInfo(
    appDatabaseHelper: AppDatabaseHelper,
    isoDatetimeFormatter: IsoDatetimeFormatter
  ) {
    Logger.info(getStrategyName(), "Writing launch information to database")

    val provider = appDatabaseHelper.obtainAppContentProvider()
    // Creation and update time share the same timestamp
    val timestamp = isoDatetimeFormatter.format(Date())
    provider.insertOrUpdate(AppEntry(
      key = "app_launch",
      value = "true",
      creationTime = timestamp,
      updateTime = timestamp
    ))

    Logger.info(getStrategyName(), "Successfully written launch information to database")
  }

  suspend fun verifyPosture(postureAssessmentHelper: PostureAssessmentHelper) {
    Logger.info(getStrategyName(), "Verifying posture status")
    try {
      val result = postureAssessmentHelper.runAssessment()
      // The first posture whose state is not exactly "Compliant" ends the check, and an empty data
      // list passes without throwing.
      for (posture in result.devicePostureDetails.data) {
        if (posture.state != "Compliant") {
          Logger.info(getStrategyName(), "Requesting launch of ondemand")
          // launch on-demand flow
          throw RequiresPostureAssessmentException()
        }
      }
    } catch (e: RequiresPostureAssessmentException) {
      Logger.warning(getStrategyName(), "Requires posture assessment")
      throw e
    } catch (e: Exception) {
      Logger.error(getStrategyName(), "Error while retrieving posture status: ${e.message}")
      throw e
    }
  }

  suspend fun loadServices(dataProvider: DataProvider) {
    // The fetched values are not used here
    dataProvider.getServiceCatalog()
    dataProvider.getTopServices()
  }

  /**
   * This resolves at runtime to the implementing class, so logs from the default methods carry the
   * concrete strategy's name.
   */
  fun getStrategyName(): String = javaClass.simpleName
}
