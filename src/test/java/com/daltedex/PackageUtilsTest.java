/*
 * Checks PackageUtils against Robolectric's package manager: an installed package's versionCode
 * comes back as text and its versionName as given, and an unknown package gives null for both.
 */
package com.daltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void versionsOfAnInstalledPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.host";
        info.versionCode = 42;
        info.versionName = "4.2";
        // Registers the package only with the shadow package manager, so lookups see it with no
        // real install.
        shadowOf(app.getPackageManager()).installPackage(info);

        assertEquals("42", PackageUtils.getVersionCode(app, "com.example.host"));
        assertEquals("4.2", PackageUtils.getVersionName(app, "com.example.host"));
    }

    @Test
    public void missingPackageHasNoVersion() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(PackageUtils.getVersionCode(app, "com.example.absent"));
        assertNull(PackageUtils.getVersionName(app, "com.example.absent"));
    }
}
