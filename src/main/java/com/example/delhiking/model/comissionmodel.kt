/*
 * Commission answer; Gson reads its rows from the JSON key data.
 */
package com.example.delhiking.model

data class comissionmodel(
    val data: List<CommissionData>
)
