/*
 * Resolves the single SdkDelegate lazily by loading EdfSDKManager by name and invoking its static
 * getInstance reflectively, then caches it. A failure is logged, returns null and is retried on
 * the next call.
 */
package com.torrevan.logic.manager.locator;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.manager.SdkDelegate;

import java.lang.reflect.Method;

public class SdkDelegateLocator {

    private static SdkDelegate delegate;

    private SdkDelegateLocator() {}

    public static SdkDelegate getDelegate() {
        if (delegate == null) {
            try {
                Class delegateClass = Class.forName("com.torrevan.logic.manager.impl.EdfSDKManager");
                Method getInstanceMethod = delegateClass.getDeclaredMethod("getInstance");
                // For a static method the receiver passed to invoke is ignored.
                delegate = (SdkDelegate) getInstanceMethod.invoke(delegateClass);
            } catch (Exception e) {
                LogUtils.e("init modle error，" + " model name:" + "com.torrevan.logic.manager.impl.EdfSDKManager" + e);
            }
        }
        return delegate;
    }
}
