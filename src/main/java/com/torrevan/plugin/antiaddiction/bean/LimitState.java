/*
 * Wraps a single anti-addiction state string with plain accessors; nothing checks its content, and
 * it reads as null until set.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class LimitState {
    private String antiAddictState;

    public String getAntiAddictState() {
        return antiAddictState;
    }

    public void setAntiAddictState(String antiAddictState) {
        this.antiAddictState = antiAddictState;
    }
}
