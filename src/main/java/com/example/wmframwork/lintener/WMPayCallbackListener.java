/*
 * Receives payment outcomes: success, an error with code and message, or a cancel.
 */
package com.example.wmframwork.lintener;

public interface WMPayCallbackListener {
    void paySuccess();

    void payError(int code, String message);

    void payCancel(String message);
}
