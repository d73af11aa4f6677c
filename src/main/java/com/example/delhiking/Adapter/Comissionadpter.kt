/*
 * Shows a list of commission entries, one result_chart_item row each, with the entry's date and
 * commission amount in two text views. Rows follow the list's order, and the row count is the
 * list's size.
 */
package com.example.delhiking.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.delhiking.R
import com.example.delhiking.model.CommissionData

class Comissionadpter(
    private val context: Context,
    private val list: List<CommissionData>
) : RecyclerView.Adapter<Comissionadpter.vh>() {

    class vh(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val date = itemView.findViewById<TextView>(R.id.item_date)
        val result = itemView.findViewById<TextView>(R.id.item_result)
        val cardview = itemview.findViewById<LinearLayout>(R.id.cardview)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): vh {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.result_chart_item, parent, false)
        return vh(itemView)
    }

    /**
     * Rows are filled from list[position] each time a holder is bound, so a recycled holder always
     * shows the new entry's values.
     */
    override fun onBindViewHolder(holder: vh, position: Int) {
        val pair = list[position]

        holder.date.text = pair.date
        holder.result.text = pair.commission_amnt
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
