/*
 * Callback contract for passing a clicked view to a custom OnMyClick handler.
 */
package com.lanranor.dongkang.listener;

import android.view.View;

public interface MyOnClickListener {
    public void OnMyClick(View view);
}
