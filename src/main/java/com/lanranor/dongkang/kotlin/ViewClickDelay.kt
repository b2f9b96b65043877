/*
 * Global holder for click throttling: last view hash, last time, gap.
 */
package com.lanranor.dongkang.kotlin

//控件防点击
object ViewClickDelay {
    var hash: Int = 0
    var lastClickTime: Long = 0L
    var SPACE_TIME: Long = 1000L
}
