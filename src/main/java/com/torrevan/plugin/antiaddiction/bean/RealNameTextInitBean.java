package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Request body of the tip texts: the text version the client asks for.
 */
public class RealNameTextInitBean extends MRequestBase {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
