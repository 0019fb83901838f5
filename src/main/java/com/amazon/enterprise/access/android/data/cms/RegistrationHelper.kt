package com.amazon.enterprise.access.android.data.cms

import com.amazon.enterprise.access.android.data.cms.models.NegotiateRequest
import com.amazon.enterprise.access.android.data.cms.models.NegotiateResponse
import com.amazon.enterprise.access.android.data.cms.models.RegisterRequest
import com.amazon.enterprise.access.android.data.cms.models.RegisterResponse

/**
 * Registration helper object. This object wraps and exposes APIs to perform device
 * registration with CMS.
 */
interface RegistrationHelper {
    /**
     * Negotiates with CMS & returns the device identifier
     *
     * @param request negotiation request
     *
     * @return [NegotiateResponse] negotiation response
     */
    suspend fun negotiate(request: NegotiateRequest): NegotiateResponse

    /**
     * Registers with CMS & returns the device certificate using provided device identifier
     *
     * @param request registration information
     *
     * @return [RegisterResponse] registration response
     */
    suspend fun register(request: RegisterRequest): RegisterResponse
}
