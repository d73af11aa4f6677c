/*
 * Markets answer; Gson reads the market list from the JSON key data.
 */
package com.example.delhiking.model

data class marketmodel(
    val data: List<MarketData>
)
