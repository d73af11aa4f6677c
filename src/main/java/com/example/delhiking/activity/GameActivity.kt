/*
 * Betting screen that passes the launching intent's market id and time window to a new
 * JantriFragemt in the container. Next to it, the screen keeps a crossing list of number and
 * amount rows. The activity owns crossinglist, changes it itself and then notifies Crossingadapter
 * of the changed index. It registers as the adapter's delete and sum listener, and crosstotal
 * changes only through onSumUpdate.
 */
package com.example.delhiking.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.delhiking.Adapter.Crossingadapter
import com.example.delhiking.Fragment.JantriFragemt
import com.example.delhiking.R
import com.example.delhiking.model.crossingmodel

/**
 * Hosts JantriFragemt for the market that PlayGameAdapter opened, and the crossing list.
 */
class GameActivity : AppCompatActivity(), Crossingadapter.OnDeleteClickListener,
    Crossingadapter.OnSumUpdateListener {
    /**
     * Index 0 holds the header row, so the first real entry sits at index 1.
     */
    private val crossinglist = mutableListOf(crossingmodel("Number", "Amount"))
    private lateinit var crossingadapter: Crossingadapter
    private lateinit var crosstotal: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        val fragment = JantriFragemt()
        // Missing extras become empty strings, as when the activity is started with no extras.
        fragment.setgameid(
            intent.getStringExtra("id") ?: "",
            intent.getStringExtra("time_from") ?: "",
            intent.getStringExtra("time_to") ?: ""
        )
        // commit runs later, so the fragment's view exists only once the transaction has executed.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

        val crossnumber = findViewById<EditText>(R.id.crossnumber)
        val crossamount = findViewById<EditText>(R.id.crossamount)
        val crossrv = findViewById<RecyclerView>(R.id.crossrv)
        crosstotal = findViewById(R.id.crosstotal)
        crossingadapter = Crossingadapter(this, crossinglist)
        crossingadapter.setOnDeleteClickListener(this)
        crossingadapter.setOnSumUpdateListener(this)
        crossrv.layoutManager = LinearLayoutManager(this)
        crossrv.adapter = crossingadapter

        findViewById<Button>(R.id.crossadd).setOnClickListener {
            val number = crossnumber.text.toString()
            val amount = crossamount.text.toString()
            // If either field is empty, nothing is added; the amount stays text and is not checked
            // here.
            if (number.isNotEmpty() && amount.isNotEmpty()) {
                crossinglist.add(crossingmodel(number, amount))
                crossingadapter.notifyItemInserted(crossinglist.size - 1)
                // The total is recomputed after an add too: entries of 10, 20 and 30 show 60.
                onSumUpdate(crossingadapter.calculateSumAfterDeletion())
            }
        }
    }

    /**
     * Removes the row and notifies the adapter only; the shown total changes only through
     * onSumUpdate.
     */
    override fun onDeleteClick(position: Int) {
        crossinglist.removeAt(position)
        crossingadapter.notifyItemRemoved(position)
    }

    override fun onSumUpdate(sum: Int) {
        crosstotal.text = sum.toString()
    }
}
