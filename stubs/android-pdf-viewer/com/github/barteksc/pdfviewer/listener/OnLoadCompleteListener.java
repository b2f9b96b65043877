// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which Maven Central does not serve:
// told the page count once the document is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
