/*
 * One market as returned by markets; Gson fills the fields by these exact names.
 */
package com.example.delhiking.model

data class MarketData(
    val g_id: String,
    val g_name: String,
    val open_time: String,
    val close_time: String,
    val status: String
)
