// Stand-in for MSDialog (com.maple.msdialog), which Maven Central does not serve: the action sheet
// dialog type. The code only declares a field of this type and calls none of its members.
package com.maple.msdialog;

import android.app.Dialog;
import android.content.Context;

public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context);
    }
}
