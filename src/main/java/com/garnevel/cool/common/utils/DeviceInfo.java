/*
 * Returns the device's model name as the system build reports it.
 */
package com.garnevel.cool.common.utils;

import android.os.Build;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }
}
