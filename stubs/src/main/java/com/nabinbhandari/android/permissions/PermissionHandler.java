package com.nabinbhandari.android.permissions;

// Stand-in for the runtime-permission helper's PermissionHandler.
public abstract class PermissionHandler {
    // Every permission is granted.
    public abstract void onGranted();
}
