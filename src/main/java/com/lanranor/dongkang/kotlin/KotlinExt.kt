package com.lanranor.dongkang.kotlin

import android.view.View

/**
 * The call form setOnClickDelay(view) { ... } of the debounced click in ListenerKt.kt.
 */
fun setOnClickDelay(view: View, clickAction: () -> Unit) {
    view.setOnClickDelay(clickAction)
}
