/*
 * Decides whether the device counts as high-end and caches the answer in a static field, with an
 * integer preference that can force the result. Changing the preference clears the cache through
 * its listener, so the next isHiEndDevice call recomputes it.
 */
package com.talnemex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.R;
import com.talnemex.tools.preferences.IntPreference;
import com.talnemex.tools.preferences.TvPreference;

public class PlayerPreferences {
    private static final String PREF_IS_HI_END_DEVICE_CALCULATION_MODE = "pref_is_hi_end_device_calculation_mode";
    private static final long MIN_HI_END_MEMORY = 1_500_000_000L; // 1.5Gb

    private static Boolean mIsHiEndDevices;
    private static IntPreference mCalculationMode;

    /**
     * Computed on first use and then reused until the preference changes.
     */
    public static boolean isHiEndDevice() {
        if (mIsHiEndDevices == null) {
            mIsHiEndDevices = isHiEndDeviceInternal();
        }

        return mIsHiEndDevices;
    }

    public static IntPreference getCalculationModePreference() {
        if (mCalculationMode == null) {
            // The preference's default value is read from an integer resource.
            final int defaultMode = TvApplication.getInstance().getResources().getInteger(R.integer.is_hi_end_device);
            mCalculationMode = new IntPreference(PREF_IS_HI_END_DEVICE_CALCULATION_MODE,
                    defaultMode,
                    new TvPreference.OnPreferenceChangedListener() {
                        @Override
                        public void onPreferenceChanged() {
                            mIsHiEndDevices = null;
                        }
                    });
        }

        return mCalculationMode;
    }

    /**
     * Mode 0 forces false, mode 1 forces true and any other value measures memory. At or below API
     * 16 the answer is false, and from KitKat a low-RAM device is false. Otherwise total memory of
     * at least 1.5e9 bytes is needed: 2 GB gives true and 1 GB false.
     */
    private static boolean isHiEndDeviceInternal() {
        final int calculationMode = getCalculationModePreference().getValue();

        switch (calculationMode) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                break;
        }

        boolean result = false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            final ActivityManager activityManager = (ActivityManager) TvApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !activityManager.isLowRamDevice()) {
                final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                result = memoryInfo.totalMem >= MIN_HI_END_MEMORY;
            }
        }

        return result;
    }
}
