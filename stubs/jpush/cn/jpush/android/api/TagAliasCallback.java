// Stand-in for the JPush SDK (cn.jpush.android), which Maven Central does not serve:
// the outcome of setting the push alias (code 0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
