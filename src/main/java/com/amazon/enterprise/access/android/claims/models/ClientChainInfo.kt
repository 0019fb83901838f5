/*
 * Identifies one device in a claim's client chain by its ID.
 */
package com.amazon.enterprise.access.android.claims.models

class ClientChainInfo(val deviceID: String)
