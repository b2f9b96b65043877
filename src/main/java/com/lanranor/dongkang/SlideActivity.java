/*
 * Declares an AppCompatActivity subclass with no members of its own.
 */
package com.lanranor.dongkang;

import android.support.v7.app.AppCompatActivity;

public class SlideActivity extends AppCompatActivity {
}
