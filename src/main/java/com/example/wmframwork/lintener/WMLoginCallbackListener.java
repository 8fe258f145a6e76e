/*
 * Receives login outcomes: success with WMUserData, and cancellation, error, logout and exit-game
 * messages.
 */
package com.example.wmframwork.lintener;

import com.example.wmframwork.bean.WMUserData;

public interface WMLoginCallbackListener {
    void loginSuccess(WMUserData userData);

    void loginCancess(String message);

    void loginError(String message);

    void logoutSuccess(String message);

    void exitGame(String message);
}
