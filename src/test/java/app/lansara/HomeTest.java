/*
 * Checks the home screen: its storage permission request, the rationale dialog after a denial, the
 * screen each card starts with the extras it passes, and the back arrow. Each step starts a new
 * home screen, so flags set on the package manager or application before a start decide what that
 * start does.
 */
package app.lansara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.lansara.Activity.ziptounzip_AllActivity;
import app.lansara.Activity.ziptounzip_ComressActivity;
import app.lansara.Activity.ziptounzip_ExtractedActivity;
import app.lansara.Activity.ziptounzip_HomeActivity;

public class HomeTest extends AppTest {

    @Test
    public void asksForStoragePermissionWithARationaleAfterADenial() {
        ziptounzip_HomeActivity home = start(ziptounzip_HomeActivity.class);
        // Without a rationale flag the first start asks for read access at once and shows no
        // dialog.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the rationale flag set, a new start must not ask directly but show an alert, whose
        // positive button makes the request with the screen's own request code.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        home = start(ziptounzip_HomeActivity.class);
        assertNull(shadowOf(home).getLastRequestedPermission());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        tap(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ziptounzip_HomeActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestCode);

        // Once the application holds the permission, checkPermission on another home screen must
        // report true.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(start(ziptounzip_HomeActivity.class).checkPermission(home));
    }

    @Test
    public void eachCardOpensItsScreen() {
        // The four category cards all start AllActivity and differ only in the cur extra, 0 to 3
        // in this order; the default of -1 makes a missing extra fail.
        int[] categories = {R.id.card_documents_file, R.id.card_music_file, R.id.card_video_files,
                R.id.card_image_file};
        for (int cur = 0; cur < categories.length; cur++) {
            ziptounzip_HomeActivity home = start(ziptounzip_HomeActivity.class);
            tap(home.findViewById(categories[cur]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(ziptounzip_AllActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(cur, next.getIntExtra("cur", -1));
        }

        ziptounzip_HomeActivity home = start(ziptounzip_HomeActivity.class);
        // The compress card starts its screen and also finishes home, which the category cards are
        // not checked for.
        tap(home.findViewById(R.id.card_compress_file));
        assertEquals(ziptounzip_ComressActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        home = start(ziptounzip_HomeActivity.class);
        // The extracted card passes the Extract folder's absolute path, and that folder must exist
        // as a directory afterwards.
        tap(home.findViewById(R.id.card_extracted_file));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ziptounzip_ExtractedActivity.class.getName(), next.getComponent().getClassName());
        File extract = new File(storage, "Zipunzip/Extract");
        assertEquals(extract.getAbsolutePath(), next.getStringExtra("path"));
        assertTrue(extract.isDirectory());
    }

    @Test
    public void backArrowClosesTheHomeScreen() {
        ziptounzip_HomeActivity home = start(ziptounzip_HomeActivity.class);
        assertFalse(home.isFinishing());
        tap(home.findViewById(R.id.back1));
        assertTrue(home.isFinishing());
    }
}
