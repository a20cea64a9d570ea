/*
 * Opens PostDescriptionActivity for a post id as user 501. The screen must ask for storage
 * permission before loading anything. Once permission is granted it must show the post's title,
 * its text in three views and its images, and share to an installed app while reporting the share
 * to the server. MediaStoreProvider is registered under the media store authority, so saving and
 * reading images work here: insert makes a temp file and returns its list index as the uri id, and
 * openFile opens that file by the same index. Other post ids cover a failing image, a missing
 * sharing app and an unknown post.
 */
package com.weldarel;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.weldarel.activity.PostDescriptionActivity;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post, its images and its sharing. */
@RunWith(RobolectricTestRunner.class)
public class PostDescriptionActivityTest {

    /** The phone's media store, which insertImage and getBitmap use: a file per inserted item. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A file's index in this list is the id in the uri that insert returned, which is how
         * openFile finds it again.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                files.add(File.createTempFile("media", ".jpg"));
                // The first insert gets id 0, the second id 1, and so on.
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
            } catch (IOException e) {
                // If no temp file can be made, insert returns null and no uri exists for the item.
                return null;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseId gives back the list index, and an id past the end of the list throws.
            // parseMode turns the mode string, such as "r" or "rw", into open flags.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Row lookups are not served; any query gets null.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every item reports itself as a JPEG image.
            return "image/jpeg";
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

    @Before
    public void setUp() {
        StandIn.start();
        // Registered before any activity exists, so media store calls from the screen reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        StandIn.storeLogin("501", "9876543210", "boothsamiti", "राम कुमार");
    }

    private Activity open(String postId) {
        Intent intent = new Intent(StandIn.context(), PostDescriptionActivity.class).putExtra(Constant.POST_ID, postId);
        return Robolectric.buildActivity(PostDescriptionActivity.class, intent).setup().get();
    }

    private Activity openGranted(String postId) {
        // Both permissions are granted before the activity is created, so it can go straight to
        // loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return open(postId);
    }

    @Test
    public void storagePermissionIsAskedBeforeLoading() {
        Activity post = open("601");
        // Only write storage is requested.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(post).getLastRequestedPermission().requestedPermissions);
        // The title stays empty because nothing loads without the permission.
        assertEquals("", StandIn.text(post, R.id.tv_title));
    }

    @Test
    public void postShowsItsTextAndImagesAndSharesToAnInstalledApp() {
        Activity post = openGranted("601");
        // One image child in the container means loading has finished.
        StandIn.waitFor(() -> ((LinearLayout) post.findViewById(R.id.ll_image)).getChildCount() == 1);
        assertEquals("स्वच्छता अभियान", StandIn.text(post, R.id.tv_title));
        // tv_desc is compared after trim because it may carry whitespace around the text; tv_desc1
        // must match exactly.
        assertEquals("स्वच्छता अभियान में भाग लें।", StandIn.text(post, R.id.tv_desc).trim());
        assertEquals("स्वच्छता अभियान में भाग लें।", StandIn.text(post, R.id.tv_desc1));
        // The WebView gets the HTML with its tags, while the text views show the plain text.
        assertEquals("<p><b>स्वच्छता अभियान</b> में भाग लें।</p>", shadowOf((android.webkit.WebView) post.findViewById(R.id.wv_desc)).getLastLoadData().data);
        assertTrue(StandIn.shown(post.findViewById(R.id.rl_media)));
        assertTrue(StandIn.touchable(post));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp is what lets the screen find the app.
        shadowOf(post.getPackageManager()).installPackage(whatsapp);
        // The count is taken before the click, so the new report is the entry at index before.
        int before = StandIn.server.shares().size();
        post.findViewById(R.id.iv_whatsapp).performClick();
        // The started intent is a chooser, and the actual share intent is carried inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/*", share.getType());
        // The report reaches the server after the click, so the test polls for it.
        StandIn.waitFor(() -> StandIn.server.shares().size() > before);
        JsonObject reported = StandIn.server.shares().get(before);
        assertEquals("601", reported.get("post_id").getAsString());
        assertEquals("whatsapp", reported.get("social_media").getAsString());
        assertEquals("501", reported.get("user_id").getAsString());
    }

    @Test
    public void failedImageIsSkippedAndTheRestShown() {
        Activity post = openGranted("603");
        // Post 603 has an image that fails to load; the screen must still become touchable again.
        StandIn.waitFor(() -> StandIn.touchable(post));
        assertFalse(StandIn.shown(post.findViewById(R.id.loader)));
        // The failed image is dropped and the other one is shown.
        assertEquals(1, ((LinearLayout) post.findViewById(R.id.ll_image)).getChildCount());
    }

    @Test
    public void missingAppIsReportedAndNothingIsShared() {
        Activity post = openGranted("602");
        StandIn.waitFor(() -> StandIn.text(post, R.id.tv_title).equals("योग दिवस"));
        // Post 602 has no media, so the media block stays hidden.
        assertFalse(StandIn.shown(post.findViewById(R.id.rl_media)));
        post.findViewById(R.id.iv_fb).performClick();
        // No facebook package is installed, so the screen names the missing app and starts
        // nothing.
        assertEquals("facebook app is not installed", StandIn.snackbar(post));
        assertNull(shadowOf(post).getNextStartedActivity());
    }

    @Test
    public void unknownPostShowsTheServersMessage() {
        Activity post = openGranted("999");
        // For unknown post 999 the server's own message is shown.
        assertEquals("Post not found", StandIn.snackbar(post));
    }
}
