/*
 * The agent's two entry points: applying a configuration and recording an event with its
 * parameters.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

public interface TagentApi {
    void applyConfig(Context context, TagentConfig config);

    void recordEvent(String eventId, HashMap<String, String> params);
}
