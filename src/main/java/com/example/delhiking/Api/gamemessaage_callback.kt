/*
 * Receives the outcome of ApiCall.gameplay: the server's message, or a failure text.
 */
package com.example.delhiking.Api

import com.example.delhiking.model.gamemessage

interface gamemessaage_callback {
    fun onSuccess(gamemessage: gamemessage)
    fun onFailure(fail: String)
}
