/*
 * Checks the browser behind the home screen's extracted card over a fixed tree under
 * Zipunzip/Extract: two files, a folder holding two files and an empty folder. Each open folder's
 * list lives in a fragment tagged with the folder's absolute path, which the list helper looks up,
 * so a test can read any stacked folder. The tests cover order and the count or size shown,
 * opening folders and files, recreation, and compressing and deleting through a row's more button.
 */
package app.lansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.lansara.Activity.ziptounzip_ExtractedActivity;
import app.lansara.Activity.ziptounzip_HomeActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;


public class FolderBrowserTest extends AppTest {
    private File extract;

    @Before
    public void putFiles() throws Exception {
        extract = new File(storage, "Zipunzip/Extract");
        file("Zipunzip/Extract/beta.txt", "beta", 100);
        file("Zipunzip/Extract/Zeta.TXT", "z", 100);
        file("Zipunzip/Extract/Alpha/one.txt", "one", 100);
        file("Zipunzip/Extract/Alpha/two.pdf", "two", 100);
        // gamma_ext stays empty, so its row must show 0 files.
        new File(extract, "gamma_ext").mkdirs();
    }

    private FragmentActivity openBrowser() throws Exception {
        return (FragmentActivity) openFromHome(R.id.card_extracted_file);
    }

    /**
     * Hides AppTest.list; the folder's fragment must already be added, else findFragmentByTag
     * gives null and this throws.
     */
    private static RecyclerView list(FragmentActivity browser, File folder) {
        return browser.getSupportFragmentManager().findFragmentByTag(folder.getAbsolutePath())
                .getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void listsChildrenByNameIgnoringCaseWithCountsAndSizes() throws Exception {
        // Names sort ignoring case with folders mixed in, so the beta.txt file comes before the
        // gamma_ext folder; the setcount view holds a file count for folders and a byte size for
        // files.
        assertEquals(Arrays.asList("Alpha 2 files", "beta.txt 4 B", "gamma_ext 0 files", "Zeta.TXT 1 B"),
                rows(list(openBrowser(), extract), R.id.setcount));
    }

    @Test
    public void tappingAFolderStacksItsListAndTappingAFileOpensIt() throws Exception {
        FragmentActivity browser = openBrowser();
        // Row 0 is Alpha; tapping it must push a back-stack entry named with Alpha's path and add
        // Alpha's own list.
        tap(item(list(browser, extract), 0));
        FragmentManager fragments = browser.getSupportFragmentManager();
        File alpha = new File(extract, "Alpha");
        assertEquals(alpha.getAbsolutePath(), fragments.getBackStackEntryAt(0).getName());
        assertEquals(Arrays.asList("one.txt 3 B", "two.pdf 3 B"), rows(list(browser, alpha), R.id.setcount));

        // Row 1 of Alpha is two.pdf; tapping a file starts a view intent instead of stacking a
        // list.
        tap(item(list(browser, alpha), 1));
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(alpha, "two.pdf")), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void rotatingKeepsOneListPerOpenFolderAndTheirTaps() throws Exception {
        // Built by hand from the home screen's intent so the path extra is present and the
        // controller is kept for recreate.
        ziptounzip_HomeActivity home = start(ziptounzip_HomeActivity.class);
        tap(home.findViewById(R.id.card_extracted_file));
        ActivityController<ziptounzip_ExtractedActivity> screen = Robolectric.buildActivity(
                ziptounzip_ExtractedActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        tap(item(list(screen.get(), extract), 0));
        // After recreation there must be two fragments, root and Alpha, with no copies, and a tap
        // on the restored root list must still work, adding a third.
        FragmentActivity browser = screen.recreate().get();
        assertEquals(2, browser.getSupportFragmentManager().getFragments().size());
        tap(item(list(browser, extract), 0));
        assertEquals(3, browser.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void compressZipsTheChosenFileOrFolder() throws Exception {
        FragmentActivity browser = openBrowser();
        // Files are reached through the row's more button; beta.txt is row 1 and zips as
        // beta.txt.zip.
        choose(item(list(browser, extract), 1).findViewById(R.id.btnmore), R.id.btncompress);
        assertEquals(Collections.singletonList("beta.txt"),
                zipEntries(new File(storage, "Zipunzip/Compress/beta.txt.zip")));

        tap(item(list(browser, extract), 0).findViewById(R.id.btnmore));
        // For a folder the dialog relabels its extract button as Compress; the zip, Alpha.zip,
        // holds a directory entry for Alpha plus both its files.
        assertEquals("Compress", dialogButton(R.id.btnextract).getText().toString());
        tap(dialogButton(R.id.btnextract));
        assertEquals(Arrays.asList("Alpha/", "Alpha/one.txt", "Alpha/two.pdf"),
                zipEntries(new File(storage, "Zipunzip/Compress/Alpha.zip")));
    }

    @Test
    public void deleteRemovesAFolderWithItsFilesOrAFileFromDiskAndGrid() throws Exception {
        FragmentActivity browser = openBrowser();
        // Alpha still holds two files, so deleting must remove a non-empty folder; beta.txt then
        // moves up to row 0.
        choose(item(list(browser, extract), 0).findViewById(R.id.btnmore), R.id.btndelete);
        assertFalse(new File(extract, "Alpha").exists());

        choose(item(list(browser, extract), 0).findViewById(R.id.btnmore), R.id.btndelete);
        assertFalse(new File(extract, "beta.txt").exists());
        assertEquals(Arrays.asList("gamma_ext 0 files", "Zeta.TXT 1 B"),
                rows(list(browser, extract), R.id.setcount));
    }

    @Test
    public void backReturnsToTheHomeScreen() throws Exception {
        assertBackReturnsHome(this::openBrowser);
    }
}
