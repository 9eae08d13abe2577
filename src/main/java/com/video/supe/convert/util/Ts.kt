/*
 * Shows toasts through a single Toast kept in the companion. The first call creates it with
 * App.getInstance(), and later calls reuse it by replacing its text and duration and resetting its
 * gravity to the bottom. The init block throws, so the class cannot be instantiated.
 */
package com.video.supe.convert.util

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.video.supe.convert.App

class Ts private constructor() {

    init {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object {

        private var toast: Toast? = null

        private fun showShort(context: Context, message: CharSequence) {
            show(context, message, Toast.LENGTH_SHORT)
        }

        @JvmStatic
        fun showShort(message: CharSequence) {
            showShort(App.getInstance(), message)
        }

        private fun showLong(context: Context, message: CharSequence) {
            show(context, message, Toast.LENGTH_LONG)
        }

        @JvmStatic
        fun showLong(message: CharSequence) {
            show(App.getInstance(), message, Toast.LENGTH_LONG)
        }

        private fun show(context: Context, message: CharSequence, duration: Int) {
            // Created only once. Every later message goes through this same object.
            if (toast == null) {
                toast = Toast.makeText(context, message, duration)
            }
            toast!!.setText(message)
            toast!!.duration = duration
            toast!!.setGravity(Gravity.BOTTOM, 0, 0)
            toast!!.show()
        }
    }
}
