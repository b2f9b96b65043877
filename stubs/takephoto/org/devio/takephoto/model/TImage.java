// Stand-in for TakePhoto (org.devio.takephoto), which Maven Central does not serve:
// one picture taken: where the original and the compressed copy are.
package org.devio.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private final String originalPath;
    private String compressPath;
    private boolean compressed;

    public static TImage of(String path) {
        return new TImage(path);
    }

    private TImage(String path) {
        originalPath = path;
        compressPath = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed copy; the original where no compression was asked for. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
