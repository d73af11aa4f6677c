/*
 * Robolectric tests of the four jobs, run against a real StubServer on a free local port. setUp
 * seeds the server with three markets timed around now, the limits, two balances and a commission
 * rate. It then points ApiCall.BASE_URL at the server and signs in user 1, all before any activity
 * builds an ApiCall. Each test clicks and types into real views, uses waitFor to wait for the
 * asynchronous answers, then checks rows, toasts and the server's balances and bets.
 */
package com.example.delhiking

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.delhiking.Adapter.PlayGameAdapter
import com.example.delhiking.Api.ApiCall
import com.example.delhiking.Fragment.JantriFragemt
import com.example.delhiking.activity.GameActivity
import com.example.delhiking.activity.MainActivity
import com.example.delhiking.model.GameData
import com.example.delhiking.model.MarketData
import com.example.delhiking.stubs.SignIn
import com.example.delhiking.stubs.StubServer
import com.example.delhiking.stubs.loaded
import com.example.delhiking.stubs.rows
import com.example.delhiking.stubs.type
import com.example.delhiking.stubs.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are HH:mm times taken when the test instance is built: at 14:20, open is 13:20, close
     * is 15:20 and later is 16:20.
     */
    private val open = at(-1)
    private val close = at(1)
    private val later = at(2)
    private lateinit var server: StubServer
    private lateinit var game: GameActivity

    private fun at(hours: Int): String = SimpleDateFormat("HH:mm", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, hours) }.time)

    @Before
    fun setUp() {
        // Binding port 0 lets the system pick a free port, which is released again for the server
        // to bind.
        val port = ServerSocket(0).use { it.localPort }
        val data = File.createTempFile("data", ".json").apply {
            deleteOnExit()
            // Market 1 is open now; market 2 has the same hours but status 0; market 3 opens when
            // market 1 closes. The jodi limits are 10-500 and the haruf limits 5-100. The balances
            // are 1000 and 50, and the commission rate is 0.1.
            writeText(
                """{"markets": [
                  {"g_id": "1", "g_name": "Open", "open_time": "$open", "close_time": "$close", "status": "1"},
                  {"g_id": "2", "g_name": "Shut", "open_time": "$open", "close_time": "$close", "status": "0"},
                  {"g_id": "3", "g_name": "Later", "open_time": "$close", "close_time": "$later", "status": "1"}],
                "message": [{"haruf_maximum": "100", "haruf_mimimum": "5", "jodi_maximum": "500", "jodi_minimum": "10"}],
                "users": {"1": 1000, "2": 50}, "commission_rate": 0.1}"""
            )
        }
        server = StubServer(data, port).start()
        // Every ApiCall made after this line, including those the activities make, targets this
        // server.
        ApiCall.BASE_URL = "http://localhost:$port/"
        SignIn.signIn(app, "1", "Ravi")
    }

    @After
    fun tearDown() = server.stop()

    /** Runs block with the default zone set so that the clock reads nine in the morning. */
    private fun atNine(block: () -> Unit) {
        val zone = TimeZone.getDefault()
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset (45 - utcHour) % 24 - 12 spans -12 to +11. At 14 UTC it is 31 % 24 - 12 = -5,
        // so in GMT-05:00 the clock reads 9.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+03d:00".format((45 - utcHour) % 24 - 12)))
        try { block() } finally { TimeZone.setDefault(zone) }
    }

    /**
     * Starts GameActivity with the same extras the market list sends and keeps it for isFinishing
     * checks. The test fails unless the limits and the wallet load within ten seconds.
     */
    private fun game(from: String = open, to: String = close): JantriFragemt {
        val intent = Intent(app, GameActivity::class.java)
            .putExtra("id", "1").putExtra("time_from", from).putExtra("time_to", to)
        game = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        val fragment = game.supportFragmentManager.findFragmentById(R.id.container) as JantriFragemt
        assertTrue(waitFor { loaded(fragment) })
        return fragment
    }

    private fun play(fragment: JantriFragemt): String? {
        // The reset keeps an earlier toast from being read as this play's answer; the result is
        // null if no toast comes within ten seconds.
        ShadowToast.reset()
        fragment.requireView().findViewById<View>(R.id.play).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    // Job 1: markets
    @Test
    fun marketsShowTheirStateAndPlayOpensTheGame() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val markets = main.findViewById<RecyclerView>(R.id.marketrv)
        assertTrue(waitFor { markets.childCount == 3 })
        // Each row reads name | window | button. The button shows Play for status 1 inside the
        // window, Off for status 0 and Time out before the market opens.
        assertEquals(
            listOf("Open | $open-$close | Play", "Shut | $open-$close | Off", "Later | $close-$later | Time out"),
            rows(markets)
        )
        // Tapping Off starts nothing; tapping Play starts GameActivity with the market's id and
        // window.
        markets.getChildAt(1).findViewById<View>(R.id.play_button).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        markets.getChildAt(0).findViewById<View>(R.id.play_button).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("1", open, close), listOf("id", "time_from", "time_to").map { intent.getStringExtra(it) })
    }

    @Test
    fun marketRowsReadTwelveAmAsMidnightAndDropAnEarlierPlayListener() = atNine {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = PlayGameAdapter(main, listOf(MarketData("5", "Midnight", "12:00AM", "06:00PM", "1"),
            MarketData("6", "Noon", "12:00PM", "06:00PM", "1")))
        val holder = adapter.onCreateViewHolder(FrameLayout(main), 0)
        adapter.onBindViewHolder(holder, 0)
        // At nine, 12:00AM must mean midnight so that 00:00-18:00 contains now; 12:00PM is noon,
        // which has not come yet.
        assertEquals("Play", holder.playbutton.text.toString())
        adapter.onBindViewHolder(holder, 1)
        assertEquals("Time out", holder.playbutton.text.toString())
        // The second bind must drop the Play listener left by the first.
        holder.playbutton.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
    }

    // Job 2: betting grid
    @Test
    fun playSendsEveryBetTakesItOffTheBalanceAndCloses() {
        val fragment = game()
        // rcv1 position 7 is 07; rcv2 positions 0 and 1 are the digits 1 and 2; rcv3 position 2 is
        // the digit 3.
        type(fragment, R.id.rcv1, 7, "50")
        type(fragment, R.id.rcv2, 0, "20")
        type(fragment, R.id.rcv2, 1, "30")
        type(fragment, R.id.rcv3, 2, "40")
        // Retyping a cell replaces its bet and clearing a cell drops it, so the total is 50 + 20 +
        // 30 + 45 = 145.
        type(fragment, R.id.rcv3, 2, "45")
        type(fragment, R.id.rcv1, 8, "15")
        type(fragment, R.id.rcv1, 8, "")
        assertEquals("145", fragment.requireView().findViewById<TextView>(R.id.amt).text.toString())

        // The toast is the server's message with 1000 - 145 = 855 left, and success closes
        // GameActivity.
        assertEquals("4 bets of 145 played on game 1, balance 855", play(fragment))
        assertTrue(game.isFinishing)
        assertEquals(855, server.balances["1"])
        // Game_Type and group_type name the grid: rcv1 gives No No, rcv2 Yes No and rcv3 No Yes.
        // The bets are compared as a set, ignoring order.
        assertEquals(
            setOf("No No 07 50", "Yes No 1 20", "Yes No 2 30", "No Yes 3 45"),
            server.bets.map { "${it.Game_Type} ${it.group_type} ${it.digit} ${it.value}" }.toSet()
        )
    }

    @Test
    fun playRefusesAmountsOutsideTheLimitsOrTheBalance() {
        val fragment = game()
        // Cell 07 uses the 10-500 limits: 5 is too low and 501 too high, and each message names
        // the bound and the cell.
        type(fragment, R.id.rcv1, 7, "5")
        assertEquals("Please enter amount greater than 10 for 07", play(fragment))
        type(fragment, R.id.rcv1, 7, "501")
        assertEquals("Please enter amount less than 500 for 07", play(fragment))
        type(fragment, R.id.rcv1, 7, "400")
        // rcv2 uses the 5-100 limits, so 101 at position 4 (the digit 5) is refused.
        type(fragment, R.id.rcv2, 4, "101")
        assertEquals("Please enter amount less than 100 for 5", play(fragment))
        type(fragment, R.id.rcv2, 4, "")
        type(fragment, R.id.rcv1, 8, "400")
        // Three bets of 400 each pass the limits, but their 1200 exceeds the balance of 1000.
        // Nothing is recorded and the activity stays open.
        type(fragment, R.id.rcv1, 9, "400")
        assertEquals("Insufficient balance", play(fragment))
        assertFalse(game.isFinishing)
        assertTrue(server.bets.isEmpty())
    }

    @Test
    fun playReadsTwelveAmAsMidnightAndKeepsTheTotalWhenCellsAreBoundAgain() = atNine {
        val fragment = game("12:00AM", "06:00PM")
        val cells = fragment.requireView().findViewById<RecyclerView>(R.id.rcv1)
        // After every cell is rebound and position 7 is bound again, the total still shows only
        // the typed 50, and the balance becomes 950.
        cells.adapter!!.notifyDataSetChanged()
        assertTrue(waitFor { cells.findViewHolderForAdapterPosition(7) != null })
        type(fragment, R.id.rcv1, 7, "50")
        assertEquals("50", fragment.requireView().findViewById<TextView>(R.id.amt).text.toString())
        assertEquals("1 bets of 50 played on game 1, balance 950", play(fragment))
    }

    @Test
    fun playToastsTimeExceedRefusalsAndFailures() {
        // A window that opens in an hour is refused with Time Exceed.
        val late = game(close, later)
        type(late, R.id.rcv1, 7, "50")
        assertEquals("Time Exceed", play(late))

        val fragment = game()
        assertEquals("No bets to play", play(fragment))
        // With the server stopped, the toast carries the connection error, nothing is recorded and
        // the activity stays open.
        server.stop()
        type(fragment, R.id.rcv1, 7, "50")
        assertTrue(play(fragment)!!.startsWith("Failed to connect"))
        assertFalse(game.isFinishing)
        assertTrue(server.bets.isEmpty())
    }

    // Job 3: crossing list
    @Test
    fun crossingListAddsDeletesAndTotals() {
        // Started with no extras, so the fragment gets an empty id and empty times.
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val list = game.findViewById<RecyclerView>(R.id.crossrv)
        val total = game.findViewById<TextView>(R.id.crosstotal)
        // The last pair has no amount and is skipped.
        for ((number, amount) in listOf("12" to "10", "34" to "20", "56" to "30", "78" to "")) {
            game.findViewById<EditText>(R.id.crossnumber).setText(number)
            game.findViewById<EditText>(R.id.crossamount).setText(amount)
            game.findViewById<View>(R.id.crossadd).performClick()
        }
        waitFor { list.childCount == 4 }
        assertEquals(listOf("Number | Amount | Delete", "12 | 10 | X", "34 | 20 | X", "56 | 30 | X"), rows(list))
        assertEquals("60", total.text.toString())

        // The header's delete leaves the header in place; then the third child, 34, is removed, so
        // the total is 10 + 30 = 40.
        list.getChildAt(0).findViewById<View>(R.id.delete).performClick()
        list.getChildAt(2).findViewById<View>(R.id.delete).performClick()
        waitFor { list.childCount == 3 }
        assertEquals(listOf("Number | Amount | Delete", "12 | 10 | X", "56 | 30 | X"), rows(list))
        assertEquals("40", total.text.toString())
    }

    // Job 4: commission list
    @Test
    fun commissionListsTheUsersBetsByDate() {
        // REF and DP both hold the user; value and total_amount both hold the amount.
        fun bet(user: String, date: String, amount: String) =
            GameData("No", amount, "No", date, "1", "07", user, user, "", amount)
        server.bets += listOf(bet("1", "2026-12-01", "100"), bet("2", "2026-12-01", "30"),
            bet("1", "2026-12-02", "20"), bet("1", "2026-12-01", "50"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val comission = main.findViewById<RecyclerView>(R.id.comissionrv)
        // User 1's bets are grouped by date: (100 + 50) x 0.1 = 15.0 and 20 x 0.1 = 2.0. User 2's
        // bet of 30 is left out.
        assertTrue(waitFor { comission.childCount == 2 })
        assertEquals(listOf("2026-12-01 | 15.0", "2026-12-02 | 2.0"), rows(comission))
    }
}
