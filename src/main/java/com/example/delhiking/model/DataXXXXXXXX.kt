package com.example.delhiking.model

data class DataXXXXXXXX(
    val date: String,
    val commission_amnt: String
)
