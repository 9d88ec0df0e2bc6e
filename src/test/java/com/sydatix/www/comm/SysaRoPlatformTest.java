package com.sydatix.www.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SysaRoPlatformTest {

    @Test
    public void eachPartIsPresentWithItsBuildConfigVersion() {
        assertTrue(SysaRoPlatform.BI.isEnable());
        assertEquals(com.peldevo.www.BuildConfig.SDK_VERSION, SysaRoPlatform.BI.getVersion());
        assertTrue(SysaRoPlatform.FTAD.isEnable());
        assertEquals(com.selvotro.www.BuildConfig.SDK_VERSION, SysaRoPlatform.FTAD.getVersion());
        assertTrue(SysaRoPlatform.FORADS.isEnable());
        assertEquals(com.calrono.www.BuildConfig.SDK_VERSION, SysaRoPlatform.FORADS.getVersion());
    }
}
