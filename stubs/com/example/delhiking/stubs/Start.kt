/*
 * The start: runs the stand-in server and the sign-in stand-in, launches MainActivity under
 * Robolectric and prints what the screen shows. Not a test (surefire's patterns skip it):
 *   mvn -q test -Dtest=Start [-Ddata=stubs/data.json] [-Dbase_url=http://localhost:8080/]
 *       [-Duser_id=1] [-Duser_name=Ravi] [-Dbet=07:50]
 * With bet (a 00-99 cell and an amount), it also plays that bet on the first playable market
 * and prints the launcher again.
 */
package com.example.delhiking.stubs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.delhiking.Api.ApiCall
import com.example.delhiking.Fragment.JantriFragemt
import com.example.delhiking.R
import com.example.delhiking.activity.GameActivity
import com.example.delhiking.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // tall enough to show every row
class Start {
    @Test
    fun start() {
        val server = StubServer(File(System.getProperty("data") ?: "stubs/data.json"), URI(ApiCall.BASE_URL).port).start()
        SignIn.signIn(RuntimeEnvironment.getApplication(), System.getProperty("user_id") ?: "1", System.getProperty("user_name") ?: "Ravi")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val markets = main.get().findViewById<RecyclerView>(R.id.marketrv)
        val comission = main.get().findViewById<RecyclerView>(R.id.comissionrv)
        val show = {
            waitFor { markets.adapter != null && comission.adapter != null }
            println("Markets:\n  " + rows(markets).joinToString("\n  "))
            println("Commission:\n  " + rows(comission).joinToString("\n  "))
            ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        }
        show()
        System.getProperty("bet")?.split(":")?.let { (cell, amount) ->
            (0 until markets.childCount).map { markets.getChildAt(it).findViewById<View>(R.id.play_button) }
                .first { texts(it) == listOf("Play") }.performClick()
            val game = Robolectric.buildActivity(GameActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
            val fragment = game.get().supportFragmentManager.findFragmentById(R.id.container) as JantriFragemt
            waitFor { loaded(fragment) }
            type(fragment, R.id.rcv1, cell.toInt(), amount)
            fragment.requireView().findViewById<View>(R.id.play).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            println("Bet $cell for $amount: ${ShadowToast.getTextOfLatestToast()}")
            ShadowToast.reset()
            main.pause().resume()
            comission.adapter = null
            show()
        }
        server.stop()
    }
}
