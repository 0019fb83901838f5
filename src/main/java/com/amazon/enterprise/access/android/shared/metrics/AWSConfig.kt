/*
 * Builds a Cognito caching credentials provider from the identity pool id and unauthenticated role
 * ARN read from Constants, in US West 2, and exposes it for AWS clients.
 */
package com.amazon.enterprise.access.android.shared.metrics

import android.content.Context

import com.amazon.enterprise.access.android.shared.utils.Constants
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Regions

/**
 * Setup AWS Credentials required to make API Calls to AWS from AEA Android
 */
internal class AWSConfig(contextIn: Context) {

    private val identityPoolId = Constants.Metrics.AWSData.identityPoolId()
    private val unauthRoleArn = Constants.Metrics.AWSData.unauthRoleArn()
    private val context = contextIn
    private val appContext = this.context

    /**
     * The two nulls leave the account id and authenticated role unset.
     */
    val credentialsProvider = CognitoCachingCredentialsProvider(
        appContext,
        null,
        identityPoolId,
        unauthRoleArn,
        null,
        Regions.US_WEST_2
    )
}
