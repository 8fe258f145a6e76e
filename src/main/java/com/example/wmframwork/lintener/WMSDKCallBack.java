/*
 * Generic callback that delivers an integer result with a JSON object payload.
 */
package com.example.wmframwork.lintener;

import org.json.JSONObject;

public interface WMSDKCallBack {
    void callBack(int result, JSONObject jsonObject);
}
