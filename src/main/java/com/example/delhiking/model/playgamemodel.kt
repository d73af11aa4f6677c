/*
 * A bet list under the key data; StubServer parses gameplay bodies with it.
 */
package com.example.delhiking.model

data class playgamemodel(
    val data: List<GameData>
)
