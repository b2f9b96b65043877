// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player), which Maven Central does not serve:
// the player's options, by name.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer options by key; setting a key again replaces its value, and unset keys read as the given
 * default.
 */
public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_DELAY_OPTIMIZATION = "delay-optimization";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";

    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }
}
