/*
 * Builds one row per label in list, each with an amount field, and keeps a running total in the
 * openGameTotalAmount text view. Each field's text watcher stores the entered amount in amthm
 * under the row's label. It also shifts the total by the new value minus the old one. setminmax
 * loads amount limits through ApiCall into maxamount and minimumAmount, choosing haruf or jodi
 * limits by isHaruf, and checkminmax tests amthm against those limits.
 */
package com.example.delhiking.Adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.delhiking.Api.ApiCall
import com.example.delhiking.Api.messageRes
import com.example.delhiking.R
import com.example.delhiking.model.messagemodel

class GridAdapter(
    context: Context,
    list: List<String>,
    openGameTotalAmount: TextView,
    isHaruf: Boolean,
    recyclerView: RecyclerView
) :
    RecyclerView.Adapter<GridAdapter.VH>() {
    var context: Context
    var list: List<String>
    var openGameTotalAmount: TextView
    var maxamount: Int = 0
    var minimumAmount: Int = 0
    var totalAmount_digit: Int
    var isHaruf: Boolean
    var current = 0
    private var amthm: HashMap<String, Int> = HashMap()
    var recyclerView: RecyclerView


    /**
     * Only starts the request; maxamount and minimumAmount keep their current values until
     * onSucess runs.
     */
    fun setminmax(minimumAmount: Int, maxamount: Int) {
        val apiCall = ApiCall()
        apiCall.message(messageRes)
    }


    /**
     * Reads the limits from the first entry of message, and a null limit becomes 0.
     */
    var messageRes: messageRes = object : messageRes {
        override fun onSucess(messagemodel: messagemodel) {
            Log.d("setminmax",messagemodel.message[0].haruf_maximum.toString())

            if (isHaruf) {
                maxamount =
                    if (messagemodel.message[0].haruf_maximum != null) messagemodel.message[0].haruf_maximum!!.toInt() else 0
                minimumAmount = if (messagemodel.message[0].haruf_mimimum != null)
                    messagemodel.message[0].haruf_mimimum!!.toInt() else 0
            } else {
                maxamount =
                    if (messagemodel.message[0].jodi_maximum != null)
                        messagemodel.message[0].jodi_maximum!!.toInt() else 0
                minimumAmount = if (messagemodel.message[0].jodi_minimum != null)
                    messagemodel.message[0].jodi_minimum!!.toInt() else 0
            }

        }

        override fun onFailure(Failure: String) {

        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var listCounting = itemView.findViewById<TextView>(R.id.listCounting)

        var jan_enumber = itemView.findViewById<EditText>(R.id.jan_enumber)
        var watcher: TextWatcher? = null
    }

    init {

        this.context = context
        this.list = list
        this.openGameTotalAmount = openGameTotalAmount
        // The total text must already hold an integer when the adapter is built, since it is
        // parsed here.
        this.totalAmount_digit = openGameTotalAmount.text.toString().toInt()
        this.isHaruf = isHaruf
        this.recyclerView = recyclerView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.jantari_counting_row,
            parent, false
        )

        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, p: Int) {


        // This position is captured by the watcher below and used as the label key for every edit.
        val position = holder.adapterPosition

        holder.listCounting.text = list[position]
        // An empty field at bind time means this label has no amount, so any stored amount is
        // dropped.
        if (holder.jan_enumber.text.toString().length == 0) {

                amthm.remove(list[position])
        }

        // A holder bound again drops its earlier watcher, so one edit changes the total once.
        holder.jan_enumber.removeTextChangedListener(holder.watcher)
        holder.watcher = object : TextWatcher {
            // Holds the field's value from before the current edit, so that value can be taken
            // back out of the total.
            var previousvalue: Int = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (s.toString().length != 0) {
                    previousvalue = s.toString().toInt()
                    Log.d("Grid_adapter", "" + previousvalue)

                } else {
                        amthm.remove(list[position])

                }


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {

                if (s.toString().length == 0) {
                    amthm.remove(list.get(position))
                    totalAmount_digit =
                        openGameTotalAmount.text.toString().toInt() - previousvalue
                    previousvalue = 0


                }else {
                    // Example: with total text 100 and the field going from 20 to 25,
                    // previousvalue is 20 and the new total is 100 + 25 - 20 = 105. Clearing the
                    // field instead subtracts its last value.
                    amthm.put(list.get(position), s.toString().toInt())
                    totalAmount_digit =
                        openGameTotalAmount.text.toString().toInt() + s.toString().toInt() - previousvalue
                }

                openGameTotalAmount.setText("" + totalAmount_digit)


            }
        }
        holder.jan_enumber.addTextChangedListener(holder.watcher)


    }

    fun getAmthm(): HashMap<String, Int> = amthm

    /**
     * Returns the message for the first entry, in amthm's iteration order, that is above maxamount
     * or below minimumAmount. It returns an empty string when every entry fits. With maxamount
     * 500, an amount of 501 fails and 500 passes.
     */
    fun checkminmax():String{

        var res = ""
        for ((key, value) in amthm.entries) {
            if(value>=maxamount+1){
                res =  "Please enter amount less than $maxamount for $key"
                break
            }else if (value<minimumAmount){
                res = "Please enter amount greater than $minimumAmount for $key"
                break
            }


        }

        return res

    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position and a field's text stays with its label.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
