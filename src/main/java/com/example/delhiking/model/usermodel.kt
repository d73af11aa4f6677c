/*
 * Signed-in user as stored in preferences: an id and a name, read through getters only.
 */
package com.example.delhiking.model

class usermodel(private val p_id: String, private val p_fname: String) {
    fun getPId(): String = p_id
    fun getPFName(): String = p_fname
}
