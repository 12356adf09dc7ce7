// Stands in for JPush's cn.jpush.android.api.TagAliasCallback (not served): the result of a tag call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
