package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's callback of a tag or alias change (JPush for Android is not served).
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
