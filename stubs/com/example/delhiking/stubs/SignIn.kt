/*
 * Stand-in for the sign-in service, which is not rebuilt here: it stores the user that it is given
 * as the signed-in user, where the app reads it back.
 */
package com.example.delhiking.stubs

import android.content.Context
import com.example.delhiking.misc.CommonSharedPref
import com.example.delhiking.model.usermodel

object SignIn {
    fun signIn(context: Context, id: String, name: String) =
        CommonSharedPref(context).setuser(usermodel(id, name))
}
