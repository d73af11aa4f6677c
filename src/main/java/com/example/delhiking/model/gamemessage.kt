/*
 * Server message body; msg is null when the JSON lacks that key.
 */
package com.example.delhiking.model

class gamemessage(private val msg: String?) {
    fun getMsg(): String? = msg
}
