/*
 * Supplies the metrics sign-in settings, a Cognito identity pool id and an unauthenticated role
 * ARN, as static values read from the Metrics companion; @JvmStatic exposes them to Java callers
 * as plain static getters.
 */
package com.amazon.enterprise.access.android.shared.utils

class Constants {
    class Metrics {
        companion object {
            // Values are chosen per build stage; this build targets "prod".
            @JvmStatic
            val identityPoolId = when ("prod") {
                "bh", "prod" -> "us-west-2:IDENTITY_POOL_ID_PROD"
                "beta" -> "us-west-2:IDENTITY_POOL_ID_BETA"
                "gamma" -> "us-west-2:IDENTITY_POOL_ID_GAMMA"
                "alpha" -> "us-west-2:IDENTITY_POOL_ID_DEFAULT"
                else -> "us-west-2:IDENTITY_POOL_ID_DEFAULT"
            }
            /**
             * Switches on the same stage string as identityPoolId, so the pool id and the role
             * always come from matching branches; the alpha and else branches give the same role.
             */
            @JvmStatic
            val unauthenticatedRoleArn = when ("prod") {
                "bh", "prod" -> "arn:aws:iam::ACCOUNT_ID_PROD:role/CognitoLogsAndMetricsUnAuthenticatedRole_us-west-2"
                "beta" -> "arn:aws:iam::ACCOUNT_ID_BETA:role/CognitoLogsAndMetricsUnAuthenticatedRole_us-west-2"
                "gamma" -> "arn:aws:iam::ACCOUNT_ID_GAMMA:role/CognitoLogsAndMetricsUnAuthenticatedRole_us-west-2"
                "alpha" -> "arn:aws:iam::ACCOUNT_ID_DEFAULT:role/EnterpriseAccessMADServic-MetricsAndLogsPoolUnauth-1KD17PCMYFQE7"
                else -> "arn:aws:iam::ACCOUNT_ID_DEFAULT:role/EnterpriseAccessMADServic-MetricsAndLogsPoolUnauth-1KD17PCMYFQE7"
            }
        }
    }
}
