@file:JvmName("JantriFragemtKt")

package com.example.delhiking.Fragment

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
