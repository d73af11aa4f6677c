/*
 * One bet, every field text. Gson writes these field names unchanged as JSON keys, so renaming a
 * field changes the request.
 */
package com.example.delhiking.model

data class GameData(
    val Game_Type: String,
    val value: String,
    val group_type: String,
    val date: String,
    val game_id: String,
    val digit: String,
    val REF: String,
    val DP: String,
    val DPName: String,
    val total_amount: String
)
