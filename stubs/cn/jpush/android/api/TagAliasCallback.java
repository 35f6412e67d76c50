// Stand-in for JPush (cn.jpush.android), not served by any registry: result callback of alias/tag calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
