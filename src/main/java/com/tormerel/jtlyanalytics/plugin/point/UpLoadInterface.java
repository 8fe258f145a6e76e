/*
 * Defines the reporting calls an analytics channel offers: init with a Context, then login and
 * registration by account id, payment by ActionData and role changes by UserExtraData.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;

import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

public interface UpLoadInterface {
    void init(Context context);

    void loginPoint(Context context, String accountId);

    void registPoint(Context context, String accountId);

    void payPoint(Context context, ActionData data);

    void doPointRole(Context context, UserExtraData data);
}
