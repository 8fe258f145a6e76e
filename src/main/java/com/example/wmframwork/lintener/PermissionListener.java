package com.example.wmframwork.lintener;

import java.util.List;

/**
 * 权限监听
 */
public interface PermissionListener {
    //权限获取方法
    void onGranted();

    //授权权限
    void onGranted(List<String> grantedPermission);

    //拒绝权限
    void onDenied(List<String> deniedPermission);
}
