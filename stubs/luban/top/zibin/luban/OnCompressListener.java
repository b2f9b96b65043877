// Stand-in for Luban (top.zibin.luban), which Maven Central does not serve: told when compressing
// starts, and handed the compressed file or the failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
