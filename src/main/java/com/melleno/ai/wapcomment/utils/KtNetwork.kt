package com.melleno.ai.wapcomment.utils

import android.content.Context
import android.net.ConnectivityManager

class KtNetwork {
    companion object {
        /**
         * true when a network is connected. A null context counts as no network.
         */
        @Suppress("DEPRECATION")
        fun isNetworkAvailable(context: Context?): Boolean {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
