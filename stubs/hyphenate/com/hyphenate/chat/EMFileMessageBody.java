// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// a message body backed by a file: its local path and, once uploaded, its remote address. Nothing is
// uploaded here, so the remote address is the local file's Uri.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    protected final String localUrl;
    protected String remoteUrl;

    protected EMFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        remoteUrl = Uri.fromFile(file).toString();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
