/*
 * All five calls go through send, which turns each Retrofit outcome into one of two lambdas and so
 * into the caller's callback object. Retrofit on Android runs these callbacks on the main thread.
 * The service is built from BASE_URL at construction, so BASE_URL must be set before an ApiCall is
 * created.
 */
package com.example.delhiking.Api

import com.example.delhiking.model.GameData
import com.example.delhiking.model.gamemessage
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The JSON server's calls. Each ends in its callback's success with the parsed body, or in
 * onFailure with the server's msg, the HTTP status, or the connection error.
 */
class ApiCall {
    private val service = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun message(callback: messageRes) =
        service.message().send({ callback.onSucess(it) }, { callback.onFailure(it) })

    /**
     * Only the wallet field reaches the callback, as text: {"wallet":"855"} gives "855".
     */
    fun walletcheck(pid: String, callback: walletamt) =
        service.walletcheck(pid).send({ callback.onSuccess(it.get("wallet").asString) }, { callback.onFailure(it) })

    fun gameplay(data: HashMap<String, List<GameData>>, callback: gamemessaage_callback) =
        service.gameplay(data).send({ callback.onSuccess(it) }, { callback.onFailure(it) })

    fun markets(callback: marketRes) =
        service.markets().send({ callback.onSuccess(it) }, { callback.onFailure(it) })

    fun commission(pid: String, callback: comissionRes) =
        service.commission(pid).send({ callback.onSuccess(it) }, { callback.onFailure(it) })

    private fun <T> Call<T>.send(success: (T) -> Unit, failure: (String) -> Unit) =
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                // A 2xx answer with no body counts as a failure, so success never receives null.
                if (response.isSuccessful && body != null) {
                    success(body)
                } else {
                    val error = response.errorBody()?.string()
                    // An error body that is absent, is not JSON or has no msg gives null here and
                    // falls back to the status code. A 400 carrying {"msg":"Insufficient balance"}
                    // yields that text; a bare 404 yields "Error 404".
                    val msg = runCatching { Gson().fromJson(error, gamemessage::class.java).getMsg() }.getOrNull()
                    failure(msg ?: "Error ${response.code()}")
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Also reached when a successful body cannot be parsed; a Throwable with no
                // message falls back to toString.
                failure(t.message ?: t.toString())
            }
        })

    companion object {
        /** The server's base URL: the system property base_url, else this machine. */
        var BASE_URL: String = System.getProperty("base_url") ?: "http://localhost:8080/"
    }
}
