/*
 * Base class for request bodies: each new instance takes its common parameters from
 * DeviceUtils.getCommonBean(), and setCommon can replace them later.
 */
package com.torrevan.baselib.data;

import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.utils.DeviceUtils;

public class MRequestBase {
    /**
     * 公共参数
     */
    private CommonBean common;

    public MRequestBase() {
        common = DeviceUtils.getCommonBean();
    }

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }
}
