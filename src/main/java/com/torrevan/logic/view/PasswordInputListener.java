/*
 * Callbacks for the number pad opening and closing and for the four-digit entry finishing.
 */
package com.torrevan.logic.view;

/**
 * @Description 密码输入事件监听
 */

public interface PasswordInputListener {
    public abstract void onKeyboardShown();
    public abstract void onKeyboardDismissed();
    public abstract void onPasswordComplete();
}
