/*
 * Receives the outcome of ApiCall.commission: the parsed rows, or a failure text.
 */
package com.example.delhiking.Api

import com.example.delhiking.model.comissionmodel

interface comissionRes {
    fun onSuccess(comissionmodel: comissionmodel)
    fun onFailure(fail: String)
}
