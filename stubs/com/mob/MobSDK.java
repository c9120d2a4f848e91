/*
 * Stand-in for the Mob SDK's MobSDK (not served here): it records the user's answer to the
 * privacy policy and runs the callback, if one is given.
 */
package com.mob;

public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Runnable callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.run();
        }
    }
}
