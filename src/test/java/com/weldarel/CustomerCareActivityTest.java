package com.weldarel;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.weldarel.activity.CustomerCareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 customer care: contacts are read behind the loader once READ_CONTACTS is granted. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareActivityTest {

    @Test
    public void grantedContactsAreReadBehindTheLoader() {
        StandIn.start();
        Activity screen = Robolectric.setupActivity(CustomerCareActivity.class);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked);

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(StandIn.shown(screen.findViewById(R.id.loader)));
        StandIn.waitFor(() -> !StandIn.shown(screen.findViewById(R.id.loader)));
        assertFalse(StandIn.shown(screen.findViewById(R.id.loader)));
    }
}
