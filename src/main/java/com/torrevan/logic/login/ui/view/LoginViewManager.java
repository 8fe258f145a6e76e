/*
 * Keeps the navigation state of the login screens: a stack of numeric login types, the container
 * activity that hosts them and the view it shows. showLoginType pushes a type and swaps in a view
 * from createViewForType, which also sets the container's type, privacy and base section
 * visibility for that type. navigateBack pops and rebuilds the previous type's view with no extra,
 * and exitLogin finishes the container and clears the stack. The stack is static while container
 * and currentView belong to the singleton, so setContainer must run before any method that builds
 * views or opens pages.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginUtils;

import java.util.Stack;

public class LoginViewManager {

    /**
     * The top of the stack is the current page type; the constructor clears it once when the
     * singleton is created.
     */
    private static Stack<Integer> typeStack = new Stack<>();
    private boolean isSwitching = false;
    private LoginContainerActivity container;
    private View currentView;

    private static class LoginViewManagerHolder {
        static LoginViewManager instance = new LoginViewManager();
    }

    private LoginViewManager() {
        typeStack.clear();
    }

    public static LoginViewManager getInstance() {
        return LoginViewManagerHolder.instance;
    }

    public void setContainer(LoginContainerActivity container) {
        this.container = container;
    }

    public LoginContainerActivity getContainer() {
        return container;
    }

    /**
     * The push comes first because pushLoginType removes the old view and sets back-button
     * visibility before the new view is attached.
     */
    public void showLoginType(int type, String extra) {
        pushLoginType(type);
        attachView(type, extra);
    }

    /**
     * currentView keeps its reference after removal; attachView replaces it on the next show.
     */
    private void removeCurrentView() {
        if (currentView == null) {
            return;
        }
        LoginContainerActivity container = this.container;
        if (container != null) {
            container.getContainerLayout().removeView(currentView);
        }
    }

    /**
     * Needs a non-null container; the new view fills the container layout.
     */
    private void attachView(int type, String extra) {
        currentView = createViewForType(type, extra);
        container.getContainerLayout().addView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void dismissDialog() {
        DialogManager.getInstance().finishAllDialog();
    }

    public void resetSwitching() {
        isSwitching = false;
    }

    private View createAliLoginView(String extra) {
        return new AliLoginView(container, extra);
    }

    private View createRegisterView(String extra) {
        return new RegisterView(container, extra);
    }

    private View createPhoneView(String extra) {
        return new PhoneNumberView(container, extra);
    }

    private View createVerifyCodeView(String extra) {
        return new CheckCodeView(container, extra);
    }

    private View createPasswordView(String extra) {
        return new PassWordView(container, extra);
    }

    private View createHistoryView(String extra) {
        return new HistoryView(container, extra);
    }

    /**
     * The context argument is not used; the dialog is built on SdkInitManager's activity.
     */
    void launchTouristLogin(Context context, String extra) {
        new TouristLoginDialog(SdkInitManager.getActivity(), extra);
    }

    void launchThirdPartyLogin(Activity context, String type, String extra) {
        new ThirdPartyLoginHelper(context, type, extra);
    }

    private View createOtherView(String extra) {
        return new OtherView(container, extra);
    }

    private View createCommonStateView(String extra) {
        return new CommonStateView(container, extra);
    }

    /**
     * Sets visibility per type. Example: type 9 shows the type section, makes the base section
     * invisible and keeps privacy visible. Types 11 and 13 hide privacy. Any unlisted type, such
     * as 1 or -1, gets the phone view, with the type section shown only when extra is empty. The
     * UI time is reported with false here, while the back and exit paths pass true.
     */
    public View createViewForType(int type, String extra) {
        View newView;
        int baseVisibility = View.VISIBLE;
        int typeVisibility = View.GONE;
        int privacyVisibility = View.VISIBLE;
        switch (type) {
            case 2: {
                newView = createPasswordView(extra);
                typeVisibility = View.VISIBLE;
                break;
            }
            case 4: {
                newView = createHistoryView(extra);
                break;
            }
            case 9: {
                newView = createAliLoginView(extra);
                typeVisibility = View.VISIBLE;
                baseVisibility = View.INVISIBLE;
                break;
            }
            case 10: {
                newView = createOtherView(extra);
                break;
            }
            case 11: {
                newView = createVerifyCodeView(extra);
                privacyVisibility = View.GONE;
                break;
            }
            case 12: {
                newView = createRegisterView(extra);
                break;
            }
            case 13: {
                newView = createCommonStateView(extra);
                privacyVisibility = View.GONE;
                break;
            }
            default: {
                if (TextUtils.isEmpty(extra)) {
                    typeVisibility = View.VISIBLE;
                }
                newView = createPhoneView(extra);
                break;
            }
        }
        // Applied after the view is built, so these settings decide the container's state for the
        // new page.
        container.setTypeVisibility(typeVisibility);
        container.setPrivacyVisibility(privacyVisibility);
        container.setBaseVisibility(baseVisibility);
        LoginUtils.reportUiTime(container, type, System.currentTimeMillis(), false);
        return newView;
    }

    /**
     * The current view is removed even when the stack is empty, as after showCurrentTypeAgain's pop;
     * a view of an earlier container is not in this one, so removing it does nothing.
     */
    private void pushLoginType(int type) {
        // Back visibility is set around the push. Example: pushing 1 onto an empty stack hides
        // back; pushing 11 next makes the size 2, so back shows.
        if (typeStack.isEmpty()) {
            if (container != null) {
                container.setBackVisibility(View.GONE);
            }
        }
        removeCurrentView();
        typeStack.push(type);
        if (typeStack.size() > 1) {
            if (container != null) {
                container.setBackVisibility(View.VISIBLE);
            }
        }
    }

    public void goBack() {
        navigateBack();
    }

    /**
     * The container is finished before the stack checks, so it closes even when the stack is
     * already empty. The exit report uses the top type, peeked before clearing.
     */
    public void exitLogin() {
        if (container != null) {
            container.finish();
        }
        if (LoginViewManager.typeStack == null) {
            return;
        } else if (LoginViewManager.typeStack.isEmpty()) {
            return;
        }
        Log.e("EDF", "loginStackClearSize==" + typeStack.size());
        LoginUtils.reportUiTime(container, typeStack.peek(), System.currentTimeMillis(), true);
        typeStack.clear();
        getInstance().resetSwitching();
    }

    /**
     * Example: stack [1,11] pops 11, leaving size 1, so back is hidden, the type section is shown
     * and type 1's view is rebuilt. Stack [1] pops to empty: back is hidden and the current view
     * stays. An empty stack finishes the container instead.
     */
    private void navigateBack() {
        if (LoginViewManager.typeStack == null || container == null) {
            return;
        }

        if (LoginViewManager.typeStack.isEmpty()) {
            container.finish();
            return;
        }
        final int beforeType = typeStack.peek();
        LoginUtils.reportUiTime(container, beforeType, System.currentTimeMillis(), true);
        Log.e("EDF", " backStack type before: " + beforeType);
        typeStack.pop();
        Log.e("EDF", " backStack type after: " + typeStack.size());
        if (typeStack.isEmpty()) {
            container.setBackVisibility(View.GONE);
            return;
        }
        if (typeStack.size() == 1) {
            container.setBackVisibility(View.GONE);
            container.setTypeVisibility(View.VISIBLE);
        }
        int type = typeStack.peek();
        Log.e("EDF", " backStack type : " + type);
        removeCurrentView();
        // The view is rebuilt with a null extra, so anything the earlier page received, such as a
        // prefilled phone number or bind mode, is not restored.
        attachView(type, null);

    }

    public boolean isTermsAccepted() {
        if (container == null) {
            return false;
        }
        return container.isPrivacyAgreed();
    }

    public boolean hasPreviousType() {
        return typeStack.size() > 1;
    }

    /**
     * An empty stack reads as type 1 here but as -1 in getTopType, so callers choose between a
     * default page and a "none" marker.
     */
    public int getCurrentType() {
        if (typeStack.isEmpty()) {
            return 1;
        }
        return typeStack.peek();
    }

    public int getTopType() {
        if (typeStack.isEmpty()) {
            return -1;
        }
        return typeStack.peek();
    }

    public void popType() {
        if (typeStack.isEmpty()) {
            return;
        }
        typeStack.pop();
    }

    /**
     * Pops and re-pushes the same type, so the stack size is unchanged and the view is rebuilt
     * with a null extra; on an empty stack this shows type 1.
     */
    public void showCurrentTypeAgain() {
        final int currentType = getCurrentType();
        if (!typeStack.isEmpty()) {
            typeStack.pop();
        }
        showLoginType(currentType, null);
    }

    /**
     * Started from the container, so it requires setContainer to have run.
     */
    public void openWebPage(String url) {
        Intent intent = new Intent(container, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        container.startActivity(intent);
    }

    public void launchLoginActivity(Context context, int type) {
        LoginUtils.reportUiTime(container, type, System.currentTimeMillis(), false);
        Intent intent = new Intent(context, LoginContainerActivity.class);
        intent.putExtra("loginType", type);
        // NEW_TASK allows starting the activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
