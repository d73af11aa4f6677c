/*
 * One crossing row: a number and an amount, both kept as text.
 */
package com.example.delhiking.model

data class crossingmodel(
    val number: String,
    val amount: String
)
