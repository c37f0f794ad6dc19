package com.talnemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageStatisticsTest {
    @Test
    public void countsTheSessionAndKeepsItThroughAParcel() {
        UsageStatistics stats = new UsageStatistics();
        for (int i = 0; i < 20; i++) {
            stats.add(i == 0 ? 0 : 1000, true);
        }
        assertTrue(stats.isHardUsage());

        Parcel parcel = Parcel.obtain();
        stats.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UsageStatistics copy = (UsageStatistics) UsageStatistics.CREATOR.createFromParcel(parcel);
        assertEquals(stats.getDate(), copy.getDate());
        assertTrue(copy.isHardUsage());

        UsageStatistics failing = new UsageStatistics();
        for (int i = 0; i < 3; i++) {
            failing.add(0, true);
        }
        assertFalse(failing.isHardUsage());
    }
}
