// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve:
// keeps read access to a document picked through the storage access framework.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /** The picked Uri, with its read permission kept where the provider grants it persistently. */
    public static Uri ensureUriPermission(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && (intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            context.getContentResolver().takePersistableUriPermission(uri,
                    intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }
}
