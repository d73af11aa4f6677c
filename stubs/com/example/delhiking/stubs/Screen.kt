/*
 * Helpers that drive the app's screens under Robolectric, for the start and the tests: wait for
 * the server's answers, read what a screen shows, type into the betting grid.
 */
package com.example.delhiking.stubs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.delhiking.Adapter.GridAdapter
import com.example.delhiking.Fragment.JantriFragemt
import com.example.delhiking.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, and its clock, until cond holds, for ten seconds at most. */
fun waitFor(cond: () -> Boolean): Boolean {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (cond()) return true
        Thread.sleep(50)
    }
    return false
}

/** The texts of every TextView (buttons and fields too) under v, in order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** One line a RecyclerView row, with its texts. */
fun rows(rv: RecyclerView): List<String> =
    (0 until rv.childCount).map { texts(rv.getChildAt(it)).joinToString(" | ") }

/** The fragment holds its balance and the limits of its three grids. */
fun loaded(f: JantriFragemt): Boolean =
    listOf(R.id.rcv1, R.id.rcv2, R.id.rcv3).all { grid(f, it).maxamount != 0 } &&
        JantriFragemt::class.java.getDeclaredField("wallet").apply { isAccessible = true }.getInt(f) != 0

fun grid(f: JantriFragemt, rv: Int) = f.requireView().findViewById<RecyclerView>(rv).adapter as GridAdapter

/** Types amount into the cell at position of the grid rv. */
fun type(f: JantriFragemt, rv: Int, position: Int, amount: String) =
    f.requireView().findViewById<RecyclerView>(rv).findViewHolderForAdapterPosition(position)!!
        .itemView.findViewById<EditText>(R.id.jan_enumber).setText(amount)
