package com.meltanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void c2dMessagePermissionIsDeclaredAndUsed() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // This Manifest is the app's own generated class in this package, not android.Manifest.
        PermissionInfo permission = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // Signature protection means only apps signed with the same key can hold it.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
        String[] used = pm.getPackageInfo("com.meltanex", PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Declaring it is not enough; the app must also request it.
        assertTrue(Arrays.asList(used).contains(Manifest.permission.C2D_MESSAGE));
    }
}
