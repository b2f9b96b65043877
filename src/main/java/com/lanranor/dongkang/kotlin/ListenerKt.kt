/*
 * Adds a click handler that drops repeat taps, using ViewClickDelay to hold the last clicked
 * view's hash and time for all views. A tap on a different view runs at once; the same view runs
 * only after more than SPACE_TIME milliseconds.
 */
package com.lanranor.dongkang.kotlin

import android.view.View

fun View.setOnClickDelay(clickAction: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (this@setOnClickDelay.hashCode() != ViewClickDelay.hash) {
                ViewClickDelay.hash = this@setOnClickDelay.hashCode()
                ViewClickDelay.lastClickTime = System.currentTimeMillis()
                clickAction()
            } else if (System.currentTimeMillis() - ViewClickDelay.lastClickTime > ViewClickDelay.SPACE_TIME) {
                ViewClickDelay.lastClickTime = System.currentTimeMillis()
                clickAction()
            }
        }
    })
}
