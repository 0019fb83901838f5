package com.amazon.enterprise.access.android.data.pdm

/**
 * Signing uses a key named by the caller, not key material; both calls suspend and need a
 * coroutine.
 */
@Suppress("TooManyFunctions")
interface PdmClient {
    /**
     * Dispatches the provided [body] to the given [endpoint], signed with [signingKeyName],
     * and returns the response.
     */
    suspend fun dispatch(
        endpoint: PdmEndpoint,
        body: String,
        signingKeyName: String,
    ): String

    /**
     * Signs a digest for the supplied [body] and [signingKeyName] combination.
     */
    suspend fun sign(body: String, signingKeyName: String): String
}
