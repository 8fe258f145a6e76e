/*
 * Callback interface that receives notice data as a single string.
 */
package com.example.wmframwork.lintener;

public interface WMNoticeListener {
    void onNotice(String data);
}
