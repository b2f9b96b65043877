// Stand-in for Acp (com.mylhyl:acp), which Maven Central does not serve: the answer to a
// permission request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    /** Every permission asked for is granted. */
    void onGranted();

    /** Some were refused: the ones that are. */
    void onDenied(List<String> permissions);
}
