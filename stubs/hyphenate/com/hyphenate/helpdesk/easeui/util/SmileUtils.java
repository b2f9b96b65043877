// Stand-in for the Hyphenate (Easemob) helpdesk EaseUI kit (com.hyphenate.helpdesk.easeui), which Maven Central does not serve:
// turns message text into displayable text. The kit's emoji pictures are not part of this build, so
// emoji codes stay as their text.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
