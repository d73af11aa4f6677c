/*
 * Shows a betting screen with three number grids and submits the entered amounts as one play
 * request. onCreateView builds a 10-column grid labelled "00" to "99" and two one-row grids
 * labelled "1" to "10", each with its own GridAdapter that shares the amt total view. It also
 * starts a wallet balance lookup whose result lands in wallet. Tapping play checks the balance and
 * each adapter's limits, turns every entered amount into a GameData row tagged by grid and, if the
 * current time is inside the window given to setgameid, sends the rows through ApiCall.gameplay.
 */
@file:JvmName("JantriFragemtKt")

package com.example.delhiking.Fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.delhiking.Adapter.GridAdapter
import com.example.delhiking.Api.ApiCall
import com.example.delhiking.Api.gamemessaage_callback
import com.example.delhiking.Api.walletamt
import com.example.delhiking.R
import com.example.delhiking.misc.CommonSharedPref
import com.example.delhiking.model.GameData
import com.example.delhiking.model.gamemessage
import com.example.delhiking.model.playgamemodel
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * Bundle keys that newInstance writes and onCreate reads back into param1 and param2.
 */
internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"

class JantriFragemt : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var amt: TextView
    private lateinit var jantarirv: RecyclerView
    private lateinit var andarrv: RecyclerView
    private var gridAdapter: GridAdapter? = null
    private lateinit var baharrv: RecyclerView
    /**
     * Balance from the wallet lookup started in onCreateView; it stays 0 until that callback
     * arrives and is set to 0 on failure.
     */
    private var wallet = 0
    private var gameid: String = ""
    private lateinit var play: MaterialButton
    /**
     * Start and end of the allowed play window, set by setgameid and parsed by parseTime as
     * hour:minute with an optional AM or PM suffix.
     */
    private var from: String = ""
    private var to: String = ""

    // Handles windows that wrap past midnight (open time later than close time)
    private fun intime(from: String, to: String): Boolean {
        // All three calendars carry today's date, so only the time of day decides the result.
        val currentTime = Calendar.getInstance()
        val openTime = parseTime(from)
        val closeTime = parseTime(to)

        // Same-day window: now must lie strictly between open and close, so for "10:00AM" to
        // "6:00PM", 14:00 passes and 19:00 fails.
        return if (openTime.before(closeTime)) {
            currentTime.after(openTime) && currentTime.before(closeTime)
        } else {
            // Wrapping window: now only needs to be after open or before close, so for "10:00PM"
            // to "2:00AM", 23:30 and 01:00 pass while 15:00 fails.
            currentTime.after(openTime) || currentTime.before(closeTime)
        }
    }

    private fun parseTime(timeString: String): Calendar {
        // Starts from the current moment and overwrites only hour and minute, so the date, seconds
        // and milliseconds are those of now.
        val calendar = Calendar.getInstance()
        val parts = timeString.split(":")
        var hour = parts[0].toInt()
        // PM adds 12 except at 12 PM, and 12 AM becomes 0, so "02:30PM" gives hour 14 and
        // "12:15AM" gives hour 0; with no suffix the hour is taken as 24-hour.
        if (timeString.contains("PM", ignoreCase = true) && hour != 12) {
            hour += 12  // Convert 12-hour format PM to 24-hour format
        } else if (timeString.contains("AM", ignoreCase = true) && hour == 12) {
            hour = 0  // 12AM is midnight
        }
        calendar[Calendar.HOUR_OF_DAY] = hour
        // Strips the suffix from the second part, so "30PM" becomes "30" and is set as minute 30.
        calendar[Calendar.MINUTE] =
            parts[1].substringBefore("AM").substringBefore("PM").toInt()  // Extract minutes
        return calendar
    }

    /**
     * Stores the game id and play window used when play is tapped; intime parses from and to only
     * at that point, so they must be set before then.
     */
    fun setgameid(gamid: String, from: String, to: String) {
        gameid = gamid
        this.from = from
        this.to = to
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    fun getGridAdapter(): GridAdapter? {
        return gridAdapter
    }

    /**
     * onCreateView replaces whatever adapter was set here with a new one each time the view is
     * created.
     */
    fun setGridAdapter(gridAdapter: GridAdapter?) {
        this.gridAdapter = gridAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root: View = inflater.inflate(R.layout.fragment_jantri_fragemt, container, false)

        jantarirv = root.findViewById(R.id.rcv1)
        andarrv = root.findViewById(R.id.rcv2)

        baharrv = root.findViewById(R.id.rcv3)
        play = root.findViewById(R.id.play)
        amt = root.findViewById(R.id.amt)

        val pref = CommonSharedPref(requireContext())
        // Asynchronous balance fetch for the stored user; the callback only updates wallet, which
        // the play handler reads later, and getuser() must not be null here.
        ApiCall().walletcheck(pref.getuser()!!.getPId(), object : walletamt {
            override fun onSuccess(amt: String) {
                wallet = amt.toInt()
            }

            override fun onFailure(fail: String) {
                wallet = 0
            }

        })

        val numberList = ArrayList<String>()

        // Builds the 100 two-digit labels "00" to "99" (7 becomes "07"), shown 10 per row by the
        // grid below.
        for (i in 0..99) {
            val formattedNumber = "%02d".format(i) // Format number to have leading zero
            numberList.add(formattedNumber)
        }

        val layoutManager = GridLayoutManager(requireContext(), 10)


        jantarirv.layoutManager = layoutManager

        // amt is passed to all three adapters, so one TextView serves as the shared total that
        // play reads.
        gridAdapter = GridAdapter(requireContext(), numberList, amt, false, jantarirv)
        var minimumbettingamount: Int = 0
        var maximumbettingamount: Int = 0
        var amthm_jantari_string: HashMap<String, String> = HashmapIntString(gridAdapter!!.getAmthm())
        gridAdapter!!.setminmax(minimumbettingamount, maximumbettingamount)

        jantarirv.adapter = gridAdapter

        val numberList2 = ArrayList<String>()

        // Labels "1" to "10" fill exactly one row of the 10-column grid; the third grid gets an
        // identical list.
        for (i in 1..10) {
            val number = i.toString()
            numberList2.add(number)
        }

        val layoutManager2 = GridLayoutManager(requireContext(), 10)
        andarrv.layoutManager = layoutManager2
        // The fourth argument is true for the two one-row grids and false for the 100-number grid.
        var  gridAdapter2 = GridAdapter(requireContext(), numberList2, amt, true, andarrv)
        var minimumbettingamount2: Int = 0
        var maximumbettingamount2: Int = 0
        gridAdapter2.setminmax(minimumbettingamount2, maximumbettingamount2)

        var amthm_ander_string: HashMap<String, String> = HashmapIntString(gridAdapter2.getAmthm())
        andarrv.adapter = gridAdapter2

        val numberList3 = ArrayList<String>()

        for (i in 1..10) {
            val number = i.toString()
            numberList3.add(number)
        }

        val layoutManager3 = GridLayoutManager(requireContext(), 10)
        baharrv.layoutManager = layoutManager3
        var  gridAdapter3 = GridAdapter(requireContext(), numberList3, amt, true, baharrv)
        // Reuses the second grid's limit variables, so both one-row grids get the same minimum and
        // maximum.
        gridAdapter3.setminmax(minimumbettingamount2, maximumbettingamount2)
        baharrv.adapter = gridAdapter3
        // Read once here and used for the DP, DPName and REF fields of every GameData row built on
        // play.
        val user = CommonSharedPref(requireContext()).getuser()
        play.setOnClickListener {
            Log.d("jantari",gridAdapter!!.getAmthm().toString())
            Log.d("jantari_ander",gridAdapter2.getAmthm().toString())
            Log.d("jantari_bahar",gridAdapter3.getAmthm().toString())

            // The total comes from the text of amt, not from summing the adapters' maps.
            var totalamt = amt.text.toString().toInt()
            // Checks run in order and stop at the first problem: balance first, then each grid's
            // checkminmax, where any non-empty string is shown as the message.
            if (wallet < totalamt) {
                Toast.makeText(activity, "Insufficient balance", Toast.LENGTH_SHORT).show()
            } else if (gridAdapter!!.checkminmax() != "") {
                Toast.makeText(activity, gridAdapter!!.checkminmax(), Toast.LENGTH_SHORT).show()
            } else if (gridAdapter2.checkminmax() != "") {
                Toast.makeText(activity, gridAdapter2.checkminmax(), Toast.LENGTH_SHORT).show()
            } else if (gridAdapter3.checkminmax() != "") {
                Toast.makeText(activity, gridAdapter3.checkminmax(), Toast.LENGTH_SHORT).show()
            } else {
                // The blocking dialog and hidden play button prevent a second tap while the
                // request is prepared and sent; every later branch dismisses the dialog and shows
                // the button again.
                val dialog = Dialog(requireActivity())
                dialog.setContentView(R.layout.progressbar)
                dialog.setCancelable(false)
                dialog.show()
                play.visibility=View.GONE

                var list:ArrayList<GameData> = ArrayList()
                // Each entry of the first grid's map becomes one row with Game_Type and group_type
                // both "No"; the key is the chosen number and the amount is sent as both value and
                // total.
                for ((key,value) in gridAdapter!!.getAmthm()){
                    var myvalue:String = value.toString()
                    var extravalue:String = value.toString()
                    var mydate = getCurrentDate()
                    var gameidm = gameid
                    var Game_Type="No"
                    var group_type="No"
                    var digit=key
                    var DP = user!!.getPId()
                    var DPName = user.getPFName()
                    var REF = user.getPId()

                    var totalamountm = extravalue
                    list.add(GameData(Game_Type,myvalue,group_type,mydate,gameidm,digit,REF,DP,DPName,totalamountm))
                }

                // Second-grid rows are marked Game_Type "Yes" and group_type "No".
                for ((key,value) in gridAdapter2.getAmthm()){
                    var myvalue:String = value.toString()
                    var extravalue:String = value.toString()
                    var mydate = getCurrentDate()
                    var gameidm = gameid
                    var Game_Type="Yes"
                    var group_type="No"
                    var digit=key
                    var DP = user!!.getPId()
                    var DPName = user.getPFName()
                    var REF = user.getPId()
                    var totalamountm = extravalue
                    list.add(GameData(Game_Type,myvalue,group_type,mydate,gameidm,digit,REF,DP,DPName,totalamountm))
                }
                // Third-grid rows are marked Game_Type "No" and group_type "Yes", which keeps the
                // three grids distinguishable inside the one list.
                for ((key,value) in gridAdapter3.getAmthm()){
                    var myvalue:String = value.toString()
                    var extravalue:String = value.toString()
                    var mydate = getCurrentDate()
                    var gameidm = gameid
                    var Game_Type="No"
                    var group_type="Yes"
                    var digit=key
                    var DP = user!!.getPId()
                    var DPName = user.getPFName()
                    var REF = user.getPId()
                    var totalamountm = extravalue
                    list.add(GameData(Game_Type,myvalue,group_type,mydate,gameidm,digit,REF,DP,DPName,totalamountm))
                }
                // The JSON built from playgamemodel is only logged; the request body is the data
                // map, which holds the same list under "data".
                var model = playgamemodel(list)

                var json = Gson().toJson(model)
                var data:HashMap<String,List<GameData>> = HashMap()
                data.put("data",list)
                Log.d("json_jantari", json)
              // The window is checked only after the list is built, against the clock at the
              // moment of the tap.
              if(!(intime(from,to))) {
                  dialog.dismiss()
                  play.visibility=View.VISIBLE
                  Toast.makeText(requireActivity(), "Time Exceed", Toast.LENGTH_SHORT).show()
              }else {

                        ApiCall().gameplay(data, object : gamemessaage_callback {
                            override fun onSuccess(gamemessage: gamemessage) {
                                Toast.makeText(
                                    activity,
                                    gamemessage.getMsg(),
                                    Toast.LENGTH_SHORT
                                ).show()
                                // On success the hosting activity is finished after the server
                                // message is shown.
                                activity!!.finish()
                                dialog.dismiss()
                                play.visibility=View.VISIBLE
                            }
                            override fun onFailure(fail: String) {
                                Toast.makeText(activity, fail, Toast.LENGTH_SHORT).show()
                                dialog.dismiss()
                                play.visibility=View.VISIBLE
                            }

                        })
                    }

            }

        }
        return root
    }

    /**
     * Copies each entry with its Int turned into text, so 50 becomes "50"; the source map is left
     * as it was.
     */
    private fun HashmapIntString(amthm: HashMap<String, Int>): HashMap<String, String> {
       var hm:HashMap<String,String> = HashMap()
        for((key,value) in amthm){
            hm.put(key,value.toString())
        }
        return hm
    }

    /**
     * Formats today's date with the pattern yyyy-MM-dd; java.time needs API 26, so below that the
     * formatting branch is skipped.
     */
    fun getCurrentDate(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val currentDateTime = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            return currentDateTime.format(formatter)
        }
        return ""
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment JantriFragemt.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            JantriFragemt().apply {
                // Arguments set here survive fragment re-creation and are read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
