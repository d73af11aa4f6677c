/*
 * Stand-in for the app's JSON server, which is not part of this project: a plain JDK HTTP server
 * on this machine. Its state lives in memory, seeded from a data file (markets, the limits, the
 * users' opening balances and a commission rate); bets are kept until it stops.
 */
package com.example.delhiking.stubs

import com.example.delhiking.model.CommissionData
import com.example.delhiking.model.GameData
import com.example.delhiking.model.comissionmodel
import com.example.delhiking.model.gamemessage
import com.example.delhiking.model.playgamemodel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Each handler registered through route returns a status and a body that route sends as JSON, and
 * any RuntimeException it throws becomes a 400 with a gamemessage. A gameplay request debits
 * balances only when every bet names one known user whose balance covers the total; the bets it
 * keeps feed commission, summed per date and multiplied by rate.
 */
class StubServer(dataFile: File, port: Int) {
    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), JsonObject::class.java)
    private val rate = data.get("commission_rate").asDouble
    val balances = data.getAsJsonObject("users").entrySet().associate { it.key to it.value.asInt }.toMutableMap()
    val bets = ArrayList<GameData>()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        route("/message") { 200 to JsonObject().apply { add("message", data.get("message")) } }
        route("/markets") { 200 to JsonObject().apply { add("data", data.get("markets")) } }
        route("/wallet") { ex ->
            val balance = balances[param(ex, "p_id")]
            if (balance == null) 404 to gamemessage("Unknown user")
            else 200 to JsonObject().apply { addProperty("wallet", balance.toString()) }
        }
        route("/gameplay") { ex ->
            val list = gson.fromJson(ex.requestBody.reader().readText(), playgamemodel::class.java)?.data.orEmpty()
            val user = list.firstOrNull()?.DP
            val balance = balances[user]
            val total = list.sumOf { it.total_amount.toInt() }
            when {
                list.isEmpty() -> 400 to gamemessage("No bets to play")
                balance == null || list.any { it.DP != user } -> 404 to gamemessage("Unknown user")
                total > balance -> 400 to gamemessage("Insufficient balance")
                else -> {
                    balances[user!!] = balance - total
                    bets.addAll(list)
                    200 to gamemessage("${list.size} bets of $total played on game ${list[0].game_id}, balance ${balance - total}")
                }
            }
        }
        route("/commission") { ex ->
            val rows = bets.filter { it.REF == param(ex, "p_id") }.groupBy { it.date }
                .map { (date, dated) -> CommissionData(date, (rate * dated.sumOf { it.total_amount.toInt() }).toString()) }
            200 to comissionmodel(rows)
        }
    }

    private fun route(path: String, answer: (HttpExchange) -> Pair<Int, Any>) {
        server.createContext(path) { ex ->
            val (code, body) = try {
                answer(ex)
            } catch (e: RuntimeException) {
                400 to gamemessage("Bad request: ${e.message}")
            }
            val bytes = gson.toJson(body).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    private fun param(ex: HttpExchange, name: String): String? =
        ex.requestURI.query?.split("&")?.map { it.split("=", limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
