/*
 * Chooses which of two options, "a" or "b", to serve on each call. Within a cycle the first option
 * is returned a set number of times and then the second, and the split moves by a variant step
 * between cycles. The caller passes in the counts and split, and the updated values are written
 * back to shared preferences. The caller must reload them before the next call.
 */
package com.bk.callcounterdemo;

import android.content.Context;

public class Russell_ParamCounter {
    static int loop = 0;
    static Context aContext;
    public Russell_ParamCounter(Context _c) {
        aContext = _c;
    }
    /**
     * Returns the default "a" when both counters have already reached their limits. With priority
     * 0, v1 is filled against fix1 first. With any other priority, v1 is filled against fix2 and
     * the labels swap, so the first slot answers "b".
     */
    public static String counterCal(int v1, int v2, int fix1, int fix2, int priority, int variant, boolean vReset){
        //     Reading from SharedPreference    //
        String aorb = "a";
        int p1 = fix1;
        int p2 = fix2;
        // The cycle length comes from the stored fixed params rather than from fix1 and fix2, so
        // the total stays the same while the split shifts between cycles.
        int total = Russell_PreferenceManager.getFixParam1() + Russell_PreferenceManager.getFixParam2();
        if (priority == 0){
            p1 = fix1;
            p2 = fix2;
        } else {
            p1 = fix2;
            p2 = fix1;
        }
        if (v1 < p1){
            if (priority == 0){
                aorb = "a";
            } else {
                aorb = "b";
            }
            v1++;
            Russell_PreferenceManager.setVarV1(v1);
        } else if (v2 < p2){
            if (priority == 0){
                aorb = "b";
            } else {
                aorb = "a";
            }
            v2++;
            Russell_PreferenceManager.setVarV2(v2);
        }

        // Example: fix1=3, fix2=2, priority 0, variant 1. The calls return a, a, a, b, b. On the
        // fifth call v1+v2=5, so with vReset true the split becomes 2 and 3 and both counters
        // restart at 0.
        if (v1 + v2 == total){
            if (vReset) {
                p1 = p1 - variant;
                p2 = p2 + variant;
                // The shift is undone once it would push the first count below zero, and vReset is
                // cleared, so later cycles keep the last split.
                if (p1 < 0){
                    Russell_PreferenceManager.setVReset(false);
                    p1 = p1 + variant;
                    p2 = p2 - variant;
                }
            } else {
                v1 = 0;
                v2 = 0;
                Russell_PreferenceManager.setVarParam1(p1);
                Russell_PreferenceManager.setVarParam2(p2);
                Russell_PreferenceManager.setVarV1(v1);
                Russell_PreferenceManager.setVarV2(v2);
            }
            v1 = 0;
            v2 = 0;
            Russell_PreferenceManager.setVarParam1(p1);
            Russell_PreferenceManager.setVarParam2(p2);
            Russell_PreferenceManager.setVarV1(v1);
            Russell_PreferenceManager.setVarV2(v2);
        }

        return aorb;
    }
}
