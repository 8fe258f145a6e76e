/*
 * Hosts the one-key login as an empty layout whose window attachment drives the shared
 * AKeyLoginView: attaching shows the auth page and detaching quits it. It also turns that
 * singleton's exit, back and fallback requests into LoginViewManager navigation calls.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AliLoginView extends LinearLayout {

    private AKeyLoginView loginView;
    private Context context;

    public AliLoginView(Context context, String json) {
        super(context);
        this.context = context;
        loginView = AKeyLoginView.getInstance(context);
        // Clears any earlier token failure so that the next attach tries the one-key login again.
        loginView.resetInitSuccess();
    }

    public void exitAKeyLogin(){
        LoginViewManager.getInstance().exitLogin();
    }

    public void backToOthers(){
        // The first popType drops the current entry. If getTopType then gives -1, nothing is
        // shown; otherwise that type is popped too and passed to showLoginType.
        LoginViewManager.getInstance().popType();
        int type = LoginViewManager.getInstance().getTopType();
        if(-1 == type) {
            return;
        }
        LoginViewManager.getInstance().popType();
        LoginViewManager.getInstance().showLoginType(type, null);
    }

    public void initFailed(){
        showPage(1, null);
    }

    public void showPage(int type, String json){
        LoginViewManager.getInstance().showLoginType(type, json);
    }

    public boolean isPageShown(){
        return LoginViewManager.getInstance().hasPreviousType();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("EDF", "onAttachedToWindow");
        if(null == context){
            return;
        }
        loginView.showAKeyLogin(context, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("EDF", "onDetachedFromWindow");
        loginView.quitAKeyLoginPage();
    }
}
