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
        long currentTime = System.currentTimeMillis();
        int errCode = initSdkHelper(context);
        currentTime = System.currentTimeMillis() - currentTime;
        LogUtils.d("return value: " + String.valueOf(errCode));
    }

    private int initSdkHelper(Context context) {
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
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        String idstext = "support: " + (isSupport ? "true" : "false") + "\n";
        idstext += "OAID: " + oaid + "\n";
        idstext += "VAID: " + vaid + "\n";
        idstext += "AAID: " + aaid + "\n";
        LogUtils.e("OnSupport idstext： " + idstext);
        DeviceIds.getInstance().saveIds(oaid, vaid, aaid);
    }
}
