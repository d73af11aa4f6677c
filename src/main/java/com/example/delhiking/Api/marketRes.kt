/*
 * Receives the outcome of ApiCall.markets: the parsed markets, or a failure text.
 */
package com.example.delhiking.Api

import com.example.delhiking.model.marketmodel

interface marketRes {
    fun onSuccess(marketmodel: marketmodel)
    fun onFailure(fail: String)
}
