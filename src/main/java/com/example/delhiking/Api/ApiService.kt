/*
 * Declares the five endpoints that Retrofit implements for ApiCall. Paths are relative to
 * BASE_URL, p_id goes in the query string and the gameplay map is sent as the JSON body. Each
 * method returns an unstarted Call, which ApiCall enqueues.
 */
package com.example.delhiking.Api

import com.example.delhiking.model.GameData
import com.example.delhiking.model.comissionmodel
import com.example.delhiking.model.gamemessage
import com.example.delhiking.model.marketmodel
import com.example.delhiking.model.messagemodel
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @GET("message")
    fun message(): Call<messagemodel>

    @GET("wallet")
    fun walletcheck(@Query("p_id") pid: String): Call<JsonObject>

    @POST("gameplay")
    fun gameplay(@Body data: HashMap<String, List<GameData>>): Call<gamemessage>

    @GET("markets")
    fun markets(): Call<marketmodel>

    @GET("commission")
    fun commission(@Query("p_id") pid: String): Call<comissionmodel>
}
