/*
 * Callback interface that hands back a county code result string.
 */
package com.example.wmframwork.lintener;

public interface WMCountyCode {
    void WMGetCountyCode(String result);
}
