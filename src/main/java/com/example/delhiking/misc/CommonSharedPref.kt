package com.example.delhiking.misc

import android.content.Context
import com.example.delhiking.model.usermodel
import com.google.gson.Gson

/** Keeps the signed-in user, as JSON, in the app's shared preferences. */
class CommonSharedPref(context: Context) {
    private val pref = context.getSharedPreferences("delhiking", Context.MODE_PRIVATE)

    fun setuser(user: usermodel) {
        pref.edit().putString("user", Gson().toJson(user)).apply()
    }

    fun getuser(): usermodel? {
        return pref.getString("user", null)?.let { Gson().fromJson(it, usermodel::class.java) }
    }
}
