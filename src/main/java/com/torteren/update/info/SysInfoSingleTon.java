package com.torteren.update.info;

import android.os.Build;

/**
 * Device values kept for the whole run once looked up.
 */
public class SysInfoSingleTon {

    private static SysInfoSingleTon instance;

    public String DB_Device_Model = "";
    /**
     * The RAM type as the device names it; nothing here can read it, so it stays unknown.
     */
    public String DB_RAM_Type = Build.UNKNOWN;

    public static SysInfoSingleTon getInstance() {
        if (instance == null)
            instance = new SysInfoSingleTon();
        return instance;
    }
}
