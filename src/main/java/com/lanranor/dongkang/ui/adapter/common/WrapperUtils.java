package com.lanranor.dongkang.ui.adapter.common;

/**
 * The ui_new wrapper helpers (onAttachedToRecyclerView, SpanSizeCallback) under the name the ui
 * wrappers import.
 */
public class WrapperUtils extends com.lanranor.dongkang.ui_new.adapter.common.WrapperUtils {
}
