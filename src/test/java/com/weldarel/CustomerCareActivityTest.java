/*
 * Runs the customer care screen under Robolectric with a ContentProvider registered under the
 * contacts authority, serving three contacts and their numbers from fixed tables. The test checks
 * that start-up asks for READ_CONTACTS only, that a granted result shows the loader, that the
 * loader later hides, and that getContacts yields one entry per phone number in provider order.
 */
package com.weldarel;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.weldarel.activity.CustomerCareActivity;
import com.weldarel.model.ContactModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer care: contacts are read behind the loader once READ_CONTACTS is granted. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareActivityTest {

    /** The phone's contacts: Asha with two numbers, Bina with none, Chetan with one. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Row i holds the numbers of the contact whose _ID is i + 1; the middle row is empty.
         */
        private static final String[][] NUMBERS = {{"9000000001", "9000000002"}, {}, {"9000000003"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any other URI is treated as the phone-number query for one contact, whose _ID is the
            // first selection argument.
            if (uri.equals(Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
                contacts.addRow(new Object[]{1, "Asha", 1});
                // HAS_PHONE_NUMBER 0 marks a contact with no numbers, and the expected list has no
                // entry for it.
                contacts.addRow(new Object[]{2, "Bina", 0});
                contacts.addRow(new Object[]{3, "Chetan", 1});
                return contacts;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER});
            // The _ID in args[0] is one-based, so _ID 1 reads NUMBERS[0]; an _ID outside 1 to 3
            // throws ArrayIndexOutOfBoundsException.
            for (String number : NUMBERS[Integer.parseInt(args[0]) - 1]) {
                phones.addRow(new Object[]{number});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void grantedContactsAreReadBehindTheLoader() {
        StandIn.start();
        // Registered before the activity starts, so every contacts query the screen makes reaches
        // this provider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        CustomerCareActivity screen = Robolectric.setupActivity(CustomerCareActivity.class);
        // The last permission request made during setup must be READ_CONTACTS alone.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked);

        // The grant is recorded before the callback, so a permission check inside the callback
        // sees it as granted.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The callback is driven by hand with request code 1 and a granted result for the same
        // permissions.
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // Right after the grant the loader is visible, so reading has started but not finished
        // inside the callback.
        assertTrue(StandIn.shown(screen.findViewById(R.id.loader)));
        StandIn.waitFor(() -> !StandIn.shown(screen.findViewById(R.id.loader)));
        assertFalse(StandIn.shown(screen.findViewById(R.id.loader)));

        List<String> read = new ArrayList<>();
        // getContacts is called again here and each result flattened to "name number"; three
        // entries show the numberless contact dropped and a two-number contact listed twice, in
        // provider order.
        for (ContactModel contact : screen.getContacts(screen)) {
            read.add(contact.contactName + " " + contact.mobileNumber);
        }
        assertEquals(Arrays.asList("Asha 9000000001", "Asha 9000000002", "Chetan 9000000003"), read);
    }
}
