package com.example.delhiking.model

data class playgamemodelXX(
    val data: List<GameData>
)
