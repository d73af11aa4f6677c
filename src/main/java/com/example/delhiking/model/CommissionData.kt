/*
 * One commission row: a date and its commission amount, as text.
 */
package com.example.delhiking.model

data class CommissionData(
    val date: String,
    val commission_amnt: String
)
