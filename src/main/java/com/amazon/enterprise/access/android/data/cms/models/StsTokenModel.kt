package com.amazon.enterprise.access.android.data.cms.models

/**
 * Represents a set of STS tokens and configuration.
 */
data class StsTokenModel(
    /**
     * The date at which the token expires, as a string.
     */
    val expDateStr: String,

    val accessKeyId: String,

    val secretAccessKey: String,

    val sessionToken: String,

    /**
     * The name of the queue.
     */
    val queueName: String,

    val region: String
)
