/*
 * Lists markets with their open and close times and a button whose state depends on the current
 * time and the market status. Each bind parses the open and close strings into today's times. The
 * button shows "Time out" when now is outside that window and "Off" when status is "0". Otherwise
 * it shows "Play" and opens GameActivity with the market id and both times.
 */
package com.example.delhiking.Adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.example.delhiking.R
import com.example.delhiking.activity.GameActivity
import com.example.delhiking.model.MarketData
import com.google.android.material.button.MaterialButton

import java.util.Calendar

class PlayGameAdapter(
    private val context: Context,
    private val list: List<MarketData>
) : RecyclerView.Adapter<PlayGameAdapter.Vh>() {

    class Vh(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val marketname = itemView.findViewById<TextView>(R.id.marketname)
        val time = itemView.findViewById<TextView>(R.id.time)
        val playbutton = itemView.findViewById<MaterialButton>(R.id.play_button)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        val inflator = LayoutInflater.from(context)
        val itemview = inflator.inflate(R.layout.myplaygame, parent, false)
        return Vh(itemview)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Context.getColor needs API level 23, which this annotation marks.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: Vh, position: Int) {
        val data = list[position]
        val from = data.open_time
        val to = data.close_time
        val status = data.status
        val id = data.g_id
        val marketn = data.g_name
        holder.time.text = "$from-$to"
        holder.marketname.text = marketn
        // Clears any listener left from an earlier bind, so a reused holder shown as "Time out" or
        // "Off" does nothing on tap.
        holder.playbutton.setOnClickListener(null)

         if (!intime(from, to)){
             holder.playbutton.setBackgroundColor(context.getColor(R.color.yellow))
             holder.playbutton.text = "Time out"

         }else if(status == "0") {
            holder.playbutton.setBackgroundColor(context.getColor(R.color.yellow))
            holder.playbutton.text = "Off"
        } else {
            holder.playbutton.setBackgroundColor(context.getColor(R.color.blue))
            holder.playbutton.text = "Play"

            holder.playbutton.setOnClickListener {
                val intent = Intent(context, GameActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("time_from", from)
                intent.putExtra("time_to", to)

                context.startActivity(intent)
            }
        }

    }

    /**
     * When open is before close, now must fall strictly between them. Otherwise the window wraps
     * past midnight, and now counts if it is after open or before close. Example: "10:00PM" to
     * "02:00AM" gives 22:00 and 02:00, so 23:30 is active while 12:00 noon is not.
     */
    private fun intime(from: String, to: String): Boolean {
        val currentTime = Calendar.getInstance()
        val openTime = parseTime(from)
        val closeTime = parseTime(to)
        var isActive = false

        if (openTime.before(closeTime)) {
            if (currentTime.after(openTime) && currentTime.before(closeTime)) {
                isActive = true
            }
        } else {
            if (currentTime.after(openTime) || currentTime.before(closeTime)) {
                isActive = true
            }
        }
        return isActive
    }

    private fun parseTime(timeString: String): Calendar {
        // The result keeps today's date and the current seconds and milliseconds, since only hour
        // and minute are set.
        val calendar = Calendar.getInstance()
        val timeParts = timeString.split(":")
        val hour = timeParts[0].toInt()
        // The minute is the text after the first colon with any AM or PM suffix cut off, so
        // "03:15PM" gives 15.
        val minute = timeParts[1].substringBefore("AM").substringBefore("PM").toInt()

        // PM adds 12 to every hour except 12, so "03:15PM" becomes 15:15, and "12:xxAM" is hour 0.
        // Text without AM or PM keeps its hour.
        val adjustedHour = if (timeString.contains("PM", ignoreCase = true) && hour != 12) {
            hour + 12
        } else if (timeString.contains("AM", ignoreCase = true) && hour == 12) {
            0
        } else {
            hour
        }

        calendar.set(Calendar.HOUR_OF_DAY, adjustedHour)
        calendar.set(Calendar.MINUTE, minute)
        return calendar
    }
}
