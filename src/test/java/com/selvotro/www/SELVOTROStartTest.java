/*
 * Checks that FTADConfig starts from the bundled asset, with debug on and an empty app key, and
 * that SELVOTRO.init writes its app key and debug flag into the same instance, which the test
 * already holds before init runs.
 */
package com.selvotro.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selvotro.www.models.FTADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config of ftad_config.json, overridden by init. */
@RunWith(RobolectricTestRunner.class)
public class SELVOTROStartTest {

    @Test
    public void theConfigComesFromTheAssetAndInitOverridesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FTADConfig config = FTADConfig.getInstance(host);
        assertTrue(config.getFTAD().isDebug());
        assertEquals("", config.getFTAD().getAppKey());
        SELVOTRO.init(host, "app-9", false);
        assertEquals("app-9", config.getFTAD().getAppKey());
        assertFalse(config.getFTAD().isDebug());
    }
}
