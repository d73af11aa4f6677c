/*
 * Receives the outcome of ApiCall.message through onSucess or onFailure.
 */
package com.example.delhiking.Api

import com.example.delhiking.model.messagemodel

interface messageRes {
    fun onSucess(messagemodel: messagemodel)
    fun onFailure(Failure: String)
}
