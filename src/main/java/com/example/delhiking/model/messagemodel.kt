/*
 * Limits answer: a list of Message entries, each limit as nullable text.
 */
package com.example.delhiking.model

data class messagemodel(
    val message: List<Message>
)

data class Message(
    val haruf_maximum: String?,
    val haruf_mimimum: String?,
    val jodi_maximum: String?,
    val jodi_minimum: String?
)
