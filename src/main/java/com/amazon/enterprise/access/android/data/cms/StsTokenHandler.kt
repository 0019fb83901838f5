/*
 * Declares the single suspending operation that supplies an STS token model.
 */
package com.amazon.enterprise.access.android.data.cms

import com.amazon.enterprise.access.android.data.cms.models.StsTokenModel

interface StsTokenHandler {
    suspend fun getStsToken(): StsTokenModel
}
