package com.lanranor.dongkang.ui.classes;

/**
 * Sign-up page tab: the class's course outline, the HTML of argument "context".
 */
public class SinupCoureseFragment extends SinupIntroFragment {
}
