package com.lanranor.dongkang.ui.exam;

import android.graphics.drawable.AnimationDrawable;

/**
 * The questionnaire screen under the name the nutrition pages start it by (from "data" with hqid,
 * from "sign" with eid, tid and price): the screen is ExamActivity; animationDrawable is the
 * frame animation ExamActivity1AnimationListener stops when an animation ends.
 */
public class ExamActivity1 extends ExamActivity {
    AnimationDrawable animationDrawable;
}
