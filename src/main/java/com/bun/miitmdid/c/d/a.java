/*
 * Implements InnerIdSupplier around a stored Context and three string fields that start empty.
 * Every interface method and helper is declared native, so the support check, the OAID, VAID, AAID
 * and UDID getters, listener registration and shutdown all run outside Java.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;
import android.support.annotation.Keep;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

@Keep
public class a implements InnerIdSupplier
{
    @Keep
    private Context a;
    @Keep
    private boolean e = false;
    @Keep
    private String  b  = "";
    @Keep
    private String  c  = "";
    @Keep
    private String  d  = "";
    @Keep
    private SupplierListener f;

    @Keep
    public a(Context context)
    {
        this.a = context;
    }

    @Keep
    static native Context access$9700(a supplier);

    @Keep
    static native String access$9800(a supplier, String value);

    @Keep
    private native void b();

    @Keep
    static native void access$9900(a supplier);

    @Override
    @Keep
    public native boolean isSupported();

    @Override
    @Keep
    public native boolean a();

    @Override
    @Keep
    public native String getOAID();

    @Override
    @Keep
    public native String getVAID();

    @Override
    @Keep
    public native String getAAID();

    @Override
    @Keep
    public native String getUDID();

    @Override
    @Keep
    public native void a(SupplierListener listener);

    @Override
    @Keep
    public native void shutDown();
}
