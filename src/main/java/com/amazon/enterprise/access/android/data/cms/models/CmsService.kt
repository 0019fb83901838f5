/*
 * Declares Retrofit POST calls under cars/ for registration, negotiation, certificate renewal and
 * STS token retrieval. Each call sends and returns a raw Gson JsonObject, so converting to and
 * from the typed models happens outside this interface. Paths are resolved against the Retrofit
 * base URL.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CmsService {
    @POST("cars/register")
    fun postRegister(@Body body: JsonObject): Call<JsonObject>

    @POST("cars/negotiate")
    fun postNegotiate(@Body body: JsonObject): Call<JsonObject>

    @POST("cars/cap/renew")
    fun postRenew(@Body body: JsonObject): Call<JsonObject>

    @POST("cars/cap/sts")
    fun postStsToken(@Body body: JsonObject): Call<JsonObject>
}
