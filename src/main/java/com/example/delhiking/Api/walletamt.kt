/*
 * Receives the outcome of ApiCall.walletcheck: the wallet as text, or a failure text.
 */
package com.example.delhiking.Api

interface walletamt {
    fun onSuccess(amt: String)
    fun onFailure(fail: String)
}
