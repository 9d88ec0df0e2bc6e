/*
 * Checks that SysaRoPlatform reports BI, FTAD and FORADS as enabled, each with its module's
 * BuildConfig.SDK_VERSION. It also tests ClazzUtils, the reflection helper SysaRoPlatform reads
 * the parts with: type arguments come back from generic fields, parameters and return types, and a
 * jar is scanned for a package's classes.
 */
package com.sydatix.www.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydatix.www.utils.ClazzUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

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

    /** ClazzUtils, which SysaRoPlatform reads the parts with: type arguments and a package scan. */
    public static class Typed {
        /**
         * Typed's members exist only for their generic signatures; their bodies are never run.
         */
        public List<String> names;

        public void setNames(List<String> names) {
        }

        public Map<String, Integer> getCounts() {
            return null;
        }
    }

    @Test
    public void typeArgumentsOfAFieldAParameterAndAReturnComeAsClasses() {
        // The type arguments come back in declaration order: List<String> gives [String], and
        // Map<String, Integer> gives [String, Integer].
        assertArrayEquals(new Class[]{String.class}, ClazzUtils.getGenericFieldTypes(Typed.class, "names"));
        assertArrayEquals(new Class[]{String.class}, ClazzUtils.getMethodParameterTypes(Typed.class, "setNames"));
        assertArrayEquals(new Class[]{String.class, Integer.class}, ClazzUtils.getMethodReturnType(Typed.class, "getCounts"));
    }

    @Test
    public void aPackageScanOfAJarPassesOverAClassWithNoPackage() throws Exception {
        File jar = File.createTempFile("scan", ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The entries are empty. There is a class at the jar root, a directory entry, and one
            // class under demo.
            for (String name : new String[]{"Root.class", "demo/", "demo/A.class"}) {
                out.putNextEntry(new JarEntry(name));
                out.closeEntry();
            }
        }
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // A URLClassLoader with a null parent sees only this jar, so the scan's result cannot
        // include classes from the test classpath.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{jar.toURI().toURL()}, null));
        try {
            // Only demo.A comes back: the root class, which has no package, and the directory
            // entry are passed over.
            assertEquals(Collections.singletonList("demo.A"), ClazzUtils.getClazzName("demo", false));
        } finally {
            // Restored in finally, so a failed assertion still leaves later tests on the thread's
            // original loader.
            Thread.currentThread().setContextClassLoader(before);
        }
    }
}
