/*
 * Sends JWT claim strings to an Amazon SQS queue with session credentials from an STS token, using
 * nested retries. submitClaim retries trySubmitClaim, which calls submitRegionalClaim, whose own
 * retry loop sends through getClient and checks the returned body hash. The token and client are
 * shared state. getClient reuses them until the token expires by NTP time, and a failed regional
 * submission replaces both before the outer retry runs again.
 */
package com.amazon.enterprise.access.android.claims

import com.amazon.enterprise.access.android.data.cms.StsTokenHandler
import com.amazon.enterprise.access.android.data.cms.models.StsTokenModel
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.Constants
import com.amazon.enterprise.access.android.utils.extensions.hash
import com.amazon.enterprise.access.android.utils.extensions.toDate
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.regions.Region
import com.amazonaws.services.sqs.AmazonSQSClient
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class SqsSubmissionClient(private val tokenHandler: StsTokenHandler) : ClaimSubmissionClient {
  private var client: AmazonSQSClient? = null
  private var sqsClient: AmazonSQSClient? = null
  private var token: StsTokenModel? = null
  private var tag = SqsSubmissionClient::class.java.simpleName

  /**
   * The region comes from the token, so each new token can point the client at a different region.
   */
  private fun generateNewClient(newToken: StsTokenModel): AmazonSQSClient {
    val newClient = AmazonSQSClient(
      BasicSessionCredentials(
        newToken.accessKeyId,
        newToken.secretAccessKey,
        newToken.sessionToken
      )
    )

    newClient.setRegion(Region.getRegion(newToken.region))
    return newClient
  }

  /**
   * runBlocking blocks the calling thread until the token handler returns.
   */
  private fun generateNewToken(): StsTokenModel? {
    return runBlocking {
      tokenHandler.getStsToken()
    }
  }

  private fun getClient(): AmazonSQSClient {
    // The cached client is reused only while a token exists and has not expired; otherwise a fresh
    // token and client replace both fields.
    return if(sqsClient != null && (token != null && !isTokenExpired(token!!))) {
      sqsClient!!
    } else {
      val newToken = generateNewToken()
      token = newToken
      val newClient = generateNewClient(token!!)
      sqsClient = newClient

      newClient
    }
  }

  private fun isTokenExpired(token: StsTokenModel): Boolean {
    // Expiry is judged against NTP time rather than the device clock.
    return token.expDateStr.toDate() < Date(NtpClientWrapper.currentNtpTimeMillis())
  }

  private suspend fun retry(
    times: Int = Constants.Claim.CLAIM_SUBMISSION_RETRY_TIMES_MAX,
    initialDelay: Long = Constants.Claim.INITIAL_DELAY_IN_MILLISECOND,
    maxDelay: Long = Constants.Claim.MAX_DELAY_IN_MILLISECOND,
    factor: Double = Constants.Claim.RETRY_FACTOR,
    action: suspend () -> Unit
  ) {
    var currentDelay = initialDelay
    // Makes times-1 guarded attempts, logging each failure and then waiting; the wait grows by
    // factor up to maxDelay, e.g. 1000 ms with factor 2 and cap 5000 gives 1000, 2000, 4000, 5000.
    repeat(times - 1) {
      try {
        return@retry action()
      } catch (e: Exception) {
        Logger.error(tag, "Exception occurred during retry: ${e.message}")
      }
      delay(currentDelay)
      currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }

    // This final attempt is unguarded, so its exception reaches the caller.
    action() // last attempt
  }

  private suspend fun submitRegionalClaim(jwtClaim: String) {
    try {
      Logger.verbose(tag, "Try submitting claim")

      retry {
        // token is read after getClient, which has just set it if needed.
        val response = getClient().sendMessage(token!!.queueName, jwtClaim)
        verifyMessageDelivery(response.mD5OfMessageBody, jwtClaim)
      }

      Logger.verbose(
        tag,
        "Regional claims submission to ${token!!.region} succeeded"
      )
    } catch (e: Exception) {
      Logger.error(
        tag,
        "Exception encountered during regional claim submission to ${token?.region}: ${e.message}"
      )
      // Any inner failure is rewrapped as a regional failure for trySubmitClaim to catch.
      throw RegionalClaimSubmissionFailureException()
    }
  }

  private suspend fun trySubmitClaim(jwtClaim: String) {
    try {
      submitRegionalClaim(jwtClaim)
      Logger.info(tag, "Successfully submitted claim to ${token!!.region}")
    } catch (e: RegionalClaimSubmissionFailureException) {
      Logger.error(
        tag,
        "Claim submission to ${token?.region} failed, try submit to another region"
      )
      // Replaces the token and client so the outer retry does not reuse the failed credentials.
      val newToken = generateNewToken()
      token = newToken
      sqsClient = generateNewClient(token!!)

      throw(ClaimSubmissionFailureException())
    }
  }

  private fun verifyMessageDelivery(messageBodyHash: String, jwtClaim: String) {
    // SQS reports the MD5 of the body it received; a case-insensitive mismatch throws, so the
    // inner retry resends.
    val expectedBodyHash = jwtClaim.hash("MD5")
    if(!messageBodyHash.equals(expectedBodyHash, ignoreCase = true))
      throw InvalidClaimSubmissionResponseException("Response Body Hash: $messageBodyHash is different than the expected hash: $expectedBodyHash")
  }

  override suspend fun submitClaim(jwtClaim: String) {
    // Send attempts can reach the outer retry count times the inner one.
    return retry {
      trySubmitClaim(jwtClaim)
    }
  }
}
