/*
 * Checks the c_2 store opened on "config": that a committed value is read back by the same and by
 * a new instance and is gone after remove, and that the copy with the newer "t" timestamp wins
 * when a new instance is opened.
 */
package com.business.linestool;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.ta.utdid2.b.a.c_2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The persistent configuration, kept locally and mirrored in a folder on external storage. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mountExternalStorage() {
        // Runs before each test, so every instance the tests open sees external storage as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private c_2 open() {
        // Each call builds a new instance over the same arguments, so it reads only what earlier
        // commits left behind.
        return new c_2(context, "utdid", "config", false, false);
    }

    @Test
    public void committedValueIsReadBackAlsoByANewInstanceAndRemoveDeletesIt() {
        c_2 config = open();
        config.putString("deviceId", "A1");
        config.commit();
        assertEquals("A1", config.getString("deviceId"));
        assertEquals("A1", open().getString("deviceId"));

        config.remove("deviceId");
        config.commit();
        // A removed key reads back as the empty string, not null.
        assertEquals("", open().getString("deviceId"));
    }

    @Test
    public void localAndExternalCopiesFollowTheNewerTimestamp() {
        c_2 config = open();
        config.putString("deviceId", "A1");
        config.commit();
        open();

        // The local copy is older than the external one: the external values come back.
        context.getSharedPreferences("config", 0).edit().putString("deviceId", "old").putLong("t", 1L).commit();
        // A stamp of 1 is older than any real commit time, so the new instance yields A1 through
        // a, not "old".
        assertEquals("A1", open().a.getString("deviceId", ""));

        // The local copy is newer: its values go to the external store.
        context.getSharedPreferences("config", 0).edit().putString("deviceId", "B2")
                .putLong("t", System.currentTimeMillis() + 3_600_000L).commit();
        // A stamp 3,600,000 ms (an hour) ahead of now makes the local copy newer, so B2 is what
        // a_5 returns.
        assertEquals("B2", open().a_5.getString("deviceId", ""));
    }
}
