package com.example.wmframwork.bean;

import android.app.Activity;

/**
 * The product the game pays for, as the page sends it.
 */
public class WMProductData {
    public Activity activity;
    public String productId;
    public String productName;
    public String productDesc;
    public String productPrice;
    public String balance;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String extension;
    public String basicPrice;
}
