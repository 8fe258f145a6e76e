/*
 * Requests device identifiers from the MSA SDK and forwards them to storage. startIdRequest
 * initializes the SDK helper with this object as the callback. The SDK then calls OnSupport, which
 * logs the OAID, VAID and AAID and hands them to DeviceIds.saveIds.
 */
package com.torrevan.logic.login.thirdparty;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.torrevan.baselib.log.LogUtils;

/**
 * msa id 监听器
 */
public class MsaIdListener implements IIdentifierListener {

    public void startIdRequest(Context context) {
        int errCode = initSdkHelper(context);
        LogUtils.d("return value: " + errCode);
    }

    private int initSdkHelper(Context context) {
        // Stays 0 when InitSdk throws, so an exception and a 0 return are logged the same way.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errCode;
    }

    @SuppressWarnings("unused")
    private int initMdidSdk(Context context) {
        int errCode;
        MdidSdk sdk = new MdidSdk();
        errCode = sdk.InitSdk(context, this);
        return errCode;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Without a supplier there are no identifiers to read, so nothing is saved.
        if (supplier == null) {
            return;
        }

        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        String idsText = "support: " + (isSupport ? "true" : "false") + "\n";
        idsText += "OAID: " + oaid + "\n";
        idsText += "VAID: " + vaid + "\n";
        idsText += "AAID: " + aaid + "\n";
        LogUtils.e("OnSupport idstext： " + idsText);
        // Saved even when isSupport is false; saveIds skips any blank values.
        DeviceIds.getInstance().saveIds(oaid, vaid, aaid);
    }
}
