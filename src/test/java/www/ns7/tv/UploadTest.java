/*
 * Tests ActivityUpload's form end to end. Before each test it signs in through the Facebook login,
 * with the account taken from the facebook.account property, and reopens the upload form. Picked
 * images are served through MediaStoreProvider, whose single _data row points at a temporary file.
 * Tests fill the form, answer the picker with a result and submit, then check the toast, the
 * progress dialog and what the server recorded in uploads().
 */
package www.ns7.tv;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import newsserver.NewsServer;
import www.ns7.tv.view.ActivityUpload;
import www.ns7.tv.view.LoginActivity;
import www.ns7.tv.view.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppRunner {

    /** The media store as the picker's content Uri reaches it: one row whose _data is a file path, none without a path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so setup and tests can change the row the provider returns; null makes query
         * return an empty cursor.
         */
        static String path;

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the _data column is offered, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (path != null)
                cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ActivityController<MainActivity> main;
    ActivityUpload upload;
    File picture;
    /**
     * Known bytes, so the received file can be compared byte for byte.
     */
    final byte[] pictureBytes = "a picture of the flooded street".getBytes();

    /** Signed out, the header's upload row opens the login screen; signed in, the upload form. */
    @Before
    public void openUploadForm() throws Exception {
        // A real file in the temporary folder; its path goes into the provider's row.
        picture = tmp.newFile("street.jpg");
        Files.write(picture.toPath(), pictureBytes);
        MediaStoreProvider.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Signed out, this first click opens LoginActivity; the account is set before the Facebook
        // frame is clicked.
        main.get().findViewById(R.id.upload).performClick();
        System.setProperty("facebook.account", "{\"id\":\"fb2\",\"name\":\"Arun\",\"picture\":\"\"}");
        LoginActivity login = openedBy(main.get(), LoginActivity.class);
        login.findViewById(R.id.FrameFb).performClick();
        waitFor(login::isFinishing);

        // Now signed in, the same row opens the upload form, with the name filled from the
        // account.
        main.get().findViewById(R.id.upload).performClick();
        upload = openedBy(main.get(), ActivityUpload.class);
        assertEquals("Arun", text(R.id.name));
    }

    @After
    public void clearAccount() {
        System.clearProperty("facebook.account");
    }

    String text(int id) {
        return ((TextView) upload.findViewById(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) upload.findViewById(id)).setText(text);
    }

    void pickPicture() {
        pick("content://media/external/images/media/41");
    }

    void pick(String item) {
        // Clicking select must start an ACTION_PICK, which the test answers with RESULT_OK and the
        // item URI as data.
        upload.findViewById(R.id.select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(item)));
    }

    /**
     * Fills every field except the file; spinner position 2 is sent as Makkal Paarvai, as the
     * first test checks.
     */
    void fillForm(String title) {
        type(R.id.tittle, title);
        type(R.id.description, "Water up to the knees near the bus stand");
        type(R.id.mobile, "9876543210");
        ((Spinner) upload.findViewById(R.id.content_category)).setSelection(2);
    }

    String submit() {
        upload.findViewById(R.id.submit).performClick();
        // Returns the latest toast, which can be an earlier one if this submit showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theServerKeepsTheUploadedNewsAndItsFile() {
        // The nanoTime suffix lets this test find its own upload among any others the server
        // holds.
        String title = "Flooded street " + System.nanoTime();
        fillForm(title);
        pickPicture();
        assertEquals(picture.getAbsolutePath(), text(R.id.filename));

        submit();
        // The progress dialog shows while sending and is dismissed once the activity finishes.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        waitFor(upload::isFinishing);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("Upload successfully", ShadowToast.getTextOfLatestToast());

        NewsServer.Upload got = server.uploads().stream()
                .filter(u -> title.equals(u.field("title"))).findFirst().get();
        assertEquals("Arun", got.field("field_voicee_name"));
        assertEquals("Water up to the knees near the bus stand", got.field("body"));
        assertEquals("9876543210", got.field("field_voicee_identification"));
        assertEquals("Makkal Paarvai", got.field("field_content_category"));
        assertEquals("street.jpg", got.fileName());
        assertArrayEquals(pictureBytes, got.bytes());
    }

    @Test
    public void aRefusedUploadIsReportedAndKeepsTheForm() throws Exception {
        // An empty file makes the server refuse the upload: a failure toast, the form stays open
        // and nothing is recorded.
        Files.write(picture.toPath(), new byte[0]);
        String title = "Empty file " + System.nanoTime();
        fillForm(title);
        pickPicture();
        submit();
        waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertTrue(server.uploads().stream().noneMatch(u -> title.equals(u.field("title"))));
    }

    @Test
    public void anItemWithoutAPathPicksNoFile() {
        fillForm("Bridge");
        String none = text(R.id.filename);
        // First an authority no provider serves, then a media URI whose query returns no rows;
        // neither changes the filename field.
        pick("content://nowhere/items/7");
        MediaStoreProvider.path = null;
        pick("content://media/external/images/media/42");
        assertEquals(none, text(R.id.filename));
        assertEquals("File Required", submit());
    }

    @Test
    public void theFormIsCheckedInOrderBeforeAnythingIsSent() {
        // The name is cleared first, then fields are filled one at a time, so each submit shows
        // the next failing check: title, name, description, mobile present, mobile valid, file,
        // category.
        type(R.id.name, "");
        assertEquals("Title Required", submit());
        type(R.id.tittle, "Bridge");
        assertEquals("UserName Required", submit());
        type(R.id.name, "Arun");
        assertEquals("Description Required", submit());
        type(R.id.description, "Closed for repairs");
        assertEquals("Mobile No Required", submit());
        type(R.id.mobile, "98765");
        // 98765 is rejected with both a toast and an error on the field.
        assertEquals("Invalid mobile number", submit());
        assertEquals("Not Valid Number", ((EditText) upload.findViewById(R.id.mobile)).getError().toString());
        type(R.id.mobile, "9876543210");
        assertEquals("File Required", submit());
        pickPicture();
        assertEquals("Category Required", submit());
        // No failed submit reached the server, and the form is still open.
        assertFalse(upload.isFinishing());
        assertTrue(server.uploads().stream().noneMatch(u -> "Bridge".equals(u.field("title"))));
    }
}
