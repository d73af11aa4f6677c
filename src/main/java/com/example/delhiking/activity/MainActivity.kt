/*
 * Launcher screen listing the markets and the signed-in user's commission rows. onCreate only
 * gives the two RecyclerViews their layout managers. Their adapters arrive on every resume from
 * two independent ApiCall requests. Each callback installs a fresh adapter or toasts the failure
 * text, in whichever order the requests finish.
 */
package com.example.delhiking.activity

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.delhiking.Adapter.Comissionadpter
import com.example.delhiking.Adapter.PlayGameAdapter
import com.example.delhiking.Api.ApiCall
import com.example.delhiking.Api.comissionRes
import com.example.delhiking.Api.marketRes
import com.example.delhiking.R
import com.example.delhiking.misc.CommonSharedPref
import com.example.delhiking.model.comissionmodel
import com.example.delhiking.model.marketmodel

class MainActivity : AppCompatActivity() {
    private lateinit var marketrv: RecyclerView
    private lateinit var comissionrv: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        marketrv = findViewById(R.id.marketrv)
        comissionrv = findViewById(R.id.comissionrv)
        marketrv.layoutManager = LinearLayoutManager(this)
        comissionrv.layoutManager = LinearLayoutManager(this)
    }

    // Loaded on every resume, so the commission rows follow the bets placed in GameActivity.
    override fun onResume() {
        super.onResume()
        ApiCall().markets(object : marketRes {
            override fun onSuccess(marketmodel: marketmodel) {
                // Until this answer arrives, the list has no adapter and shows no rows.
                marketrv.adapter = PlayGameAdapter(this@MainActivity, marketmodel.data)
            }

            override fun onFailure(fail: String) {
                Toast.makeText(this@MainActivity, fail, Toast.LENGTH_SHORT).show()
            }
        })
        // A user must have been saved through CommonSharedPref first; with none, getuser returns
        // null and the !! throws on resume.
        ApiCall().commission(CommonSharedPref(this).getuser()!!.getPId(), object : comissionRes {
            override fun onSuccess(comissionmodel: comissionmodel) {
                comissionrv.adapter = Comissionadpter(this@MainActivity, comissionmodel.data)
            }

            override fun onFailure(fail: String) {
                Toast.makeText(this@MainActivity, fail, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
