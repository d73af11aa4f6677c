/*
 * Lists crossing entries as number, amount and a delete cell, with row 0 serving as a header. A
 * delete tap on any other row first reports that row's position to the delete listener. It then
 * totals the amounts of every row after the header and passes that sum to the sum listener.
 * Callers set both listeners through their setters, and a listener that was never set is skipped.
 */
package com.example.delhiking.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.delhiking.R
import com.example.delhiking.model.crossingmodel

class Crossingadapter(
    private val context: Context,
    private val list: List<crossingmodel>
) : RecyclerView.Adapter<Crossingadapter.vh>() {
    private var onDeleteClickListener: OnDeleteClickListener? = null
    private var onSumUpdateListener: OnSumUpdateListener? = null

    interface OnDeleteClickListener {
        fun onDeleteClick(position: Int)
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickListener) {
        onDeleteClickListener = listener

    }

    interface OnSumUpdateListener {
        fun onSumUpdate(sum: Int)
    }

    fun setOnSumUpdateListener(listener: OnSumUpdateListener) {
        onSumUpdateListener = listener
    }


    class vh(view: View) : RecyclerView.ViewHolder(view) {
        val numberTextView = view.findViewById<TextView>(R.id.number)
        val amountTextView = view.findViewById<TextView>(R.id.amount)
        val deleteTextView = view.findViewById<TextView>(R.id.delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): vh {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.crossingitem, parent, false)
        return vh(itemView)
    }

    override fun onBindViewHolder(holder: vh, position: Int) {
        val data = list[position]
        holder.numberTextView.text = data.number
        holder.amountTextView.text = data.amount

        // Row 0 acts as the header. Its delete cell reads "Delete", the other rows' "X", and the
        // click handler below ignores it.
        if (position == 0) {
            holder.deleteTextView.text = "Delete"
        } else {
            holder.deleteTextView.text = "X"
        }

        holder.deleteTextView.setOnClickListener {
            if (position != 0) {
                // adapterPosition is read at tap time rather than the position captured at bind.
                onDeleteClickListener?.onDeleteClick(holder.adapterPosition)
                // Calculate the updated sum excluding amounts for position 0 items
                val updatedSum = calculateSumAfterDeletion()
                onSumUpdateListener?.onSumUpdate(updatedSum)

            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Adds amount.toInt() over rows 1 to the end of the list as it stands when called, so the
     * header's amount never counts; with rows header, "10" and "25" it returns 35. A list of zero
     * or one rows gives 0, and an amount that is not an integer throws NumberFormatException.
     */
    fun calculateSumAfterDeletion(): Int {
        var total = 0
        if (list.size > 1) {
            (list.subList(1, list.size)).forEach {


                total += it.amount.toInt()
            }
        }
        return total

    }

    /**
     * Returns a new ArrayList holding the same items, so changes to the returned list do not
     * change the adapter's list.
     */
    fun getUpdatedList(): List<crossingmodel> {
        return ArrayList(list)
    }
}
