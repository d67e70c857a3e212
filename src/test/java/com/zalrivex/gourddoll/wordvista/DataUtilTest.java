/*
 * Robolectric checks of DataUtil's stored values and files. Typed values fall back to the caller's
 * default until written, and the app-level flags and level have their own defaults. File reads
 * return null rather than throwing when the file, name or context is missing.
 */
package com.zalrivex.gourddoll.wordvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {
    /**
     * Robolectric starts each test with a fresh application, so nothing stored by one test is seen
     * by the next.
     */
    private final Context context = Robolectric.buildActivity(LaunchActivity.class).setup().get();

    @Test
    public void typedValuesKeepDefaultsUntilStored() {
        assertEquals("none", DataUtil.getString(context, "name", "none"));
        assertEquals(5L, DataUtil.getLong(context, "coins", 5L));
        assertTrue(DataUtil.isAppFirstLaunch(context));
        // 50 is what DataUtil returns before any level is set.
        assertEquals(50, DataUtil.getAppBackStartGameLevel(context));

        DataUtil.putString(context, "name", "Ann");
        // 2^40 is 1099511627776, beyond int range, so it proves the full long is kept.
        DataUtil.putSLong(context, "coins", 1L << 40);
        DataUtil.putInt(context, "hints", 3);
        DataUtil.putFloat(context, "volume", 0.5f);
        DataUtil.putBoolean(context, "sound", false);
        DataUtil.setAppLaunched(context);
        DataUtil.setAppBackStartGameLevel(context, 12);

        assertEquals("Ann", DataUtil.getString(context, "name", "none"));
        assertEquals(1L << 40, DataUtil.getLong(context, "coins", 5L));
        assertEquals(3, DataUtil.getInt(context, "hints", 0));
        assertEquals(0.5f, DataUtil.getFloat(context, "volume", 1f), 0f);
        assertFalse(DataUtil.getBoolean(context, "sound", true));
        assertFalse(DataUtil.isAppFirstLaunch(context));
        assertEquals(12, DataUtil.getAppBackStartGameLevel(context));
    }

    @Test
    public void filesAreReplacedAndMissingOrBadReadsGiveNull() {
        DataUtil.writeToFile(context, "progress.json", "{\"level\":10}");
        // The second write replaces the file's contents rather than appending to them.
        DataUtil.writeToFile(context, "progress.json", "{\"level\":3}");
        assertEquals("{\"level\":3}", DataUtil.readFromFile(context, "progress.json"));

        assertNull(DataUtil.readFromFile(context, "missing.json"));
        assertNull(DataUtil.readFromFile(context, ""));
        assertNull(DataUtil.readFromFile(null, "progress.json"));
    }
}
