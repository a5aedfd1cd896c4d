package com.torteren.update.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemProperties;

/**
 * Device values read from Build, the system properties, the configuration and the memory info.
 */
public class SysInfo {

    public static String build_Unknown() {
        return Build.UNKNOWN;
    }

    public static String build_Manufacturer() {
        return Build.MANUFACTURER;
    }

    public static String build_Hardware() {
        return Build.HARDWARE;
    }

    /**
     * The model with its maker's name in front, empty when the model is unknown.
     */
    public static String getDeviceModel() {
        if (Build.MODEL.equals(Build.UNKNOWN))
            return "";
        if (Build.MANUFACTURER.equals(Build.UNKNOWN) || Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase()))
            return Build.MODEL;
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceCodename() {
        return Build.DEVICE.equals(Build.UNKNOWN) ? "" : Build.DEVICE;
    }

    public static String getBuildPropPlatform() {
        return SystemProperties.get("ro.board.platform", "");
    }

    public static String getRILSerialNumber() {
        return SystemProperties.get("ril.serialnumber", "");
    }

    /**
     * 1 phone, 3 phablet, 4 tablet, 6 square watch, 7 round watch, 8 TV, as SystemDetailsActivity
     * numbers them; 0 when the configuration does not tell.
     */
    public static int getDeviceType(Context context) {
        Configuration config = context.getResources().getConfiguration();
        switch (config.uiMode & Configuration.UI_MODE_TYPE_MASK) {
            case Configuration.UI_MODE_TYPE_WATCH:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && config.isScreenRound() ? 7 : 6;
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return 8;
            case Configuration.UI_MODE_TYPE_NORMAL:
                switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        return 1;
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        return 3;
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        return 4;
                }
        }
        return 0;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemoryMB(Context context) {
        return memoryInfo(context).totalMem / (1024 * 1024);
    }

    public static long getAvailMemoryMB(Context context) {
        return memoryInfo(context).availMem / (1024 * 1024);
    }

    /**
     * The kernel keeps part of the RAM for itself, so the total is rounded up to the installed
     * size: a multiple of 256 MB below 1 GB, of 512 MB from there on; 0 for no total.
     */
    public static int getInstalledRAM_MB(long memTotalMB) {
        if (memTotalMB <= 0)
            return 0;
        long step = memTotalMB < 1024 ? 256 : 512;
        return (int) ((memTotalMB + step - 1) / step * step);
    }

    public static String decodeRAMType(String ramType) {
        return ramType == null || ramType.equals(Build.UNKNOWN) ? "" : ramType;
    }
}
