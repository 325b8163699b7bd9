/*
 * Checks the four category lists behind the home screen's document, music, video and image cards
 * against a fixed set of files, all given the same 100 s time. It covers which files each list
 * takes, thumbnails, the case-insensitive search, and opening, sharing, compressing and deleting
 * through an item's dialog. Setup writes the files before each test and keeps the report for the
 * open, share and delete checks. The search helper waits on the adapter's item count, so each
 * search here must change that count.
 */
package app.lansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import app.lansara.Model.ziptounzip_AllFileAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;


public class CategoryListTest extends AppTest {
    /**
     * The document that the open, share and delete tests act on; with Notes.txt at position 0 it
     * is the documents list's second row.
     */
    private File report;

    @Before
    public void putFiles() throws Exception {
        report = file("Download/report.pdf", "a report", 100);
        file("Download/Notes.txt", "notes", 100);
        // A zip in the Download folder that no category list may show.
        file("Download/pack.zip", "not listed here", 100);
        file("Music/song.mp3", "la la", 100);
        file("Movies/clip.mp4", "frames", 100);
        file("Pictures/photo.png", "pixels", 100);
    }

    /**
     * Waits until the item count differs from the count before the text change; a search that left
     * the count unchanged would return only after waitFor's limit of about 5 s, with nothing
     * proven.
     */
    private static void search(Activity screen, String text) throws InterruptedException {
        int before = list(screen).getAdapter().getItemCount();
        ((EditText) screen.findViewById(R.id.edttext)).setText(text);
        waitFor(() -> list(screen).getAdapter().getItemCount() != before);
    }

    @Test
    public void eachCategoryListsOnlyItsOwnFiles() throws Exception {
        // Sizes are the UTF-8 byte counts of the texts written in setup, such as 8 B for "a
        // report"; documents take the .txt and .pdf files but not pack.zip.
        assertEquals(Arrays.asList("Notes.txt 5 B", "report.pdf 8 B"),
                rows(list(openFromHome(R.id.card_documents_file)), R.id.setsize));
        assertEquals(Collections.singletonList("song.mp3 5 B"),
                rows(list(openFromHome(R.id.card_music_file)), R.id.setsize));
        assertEquals(Collections.singletonList("clip.mp4 6 B"),
                rows(list(openFromHome(R.id.card_video_files)), R.id.setsize));
        assertEquals(Collections.singletonList("photo.png 6 B"),
                rows(list(openFromHome(R.id.card_image_file)), R.id.setsize));
    }

    /**
     * Native graphics mode gives bitmaps real pixels, so the thumbnail colors below can be read
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailIsTheImageItselfElseTheUnknownIcon() throws Exception {
        Bitmap red = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        // photo.png is replaced with a real 20 by 10 red PNG, while broken.gif holds text that
        // cannot decode and so must fall back to the unknown icon.
        try (FileOutputStream out = new FileOutputStream(new File(storage, "Pictures/photo.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file("Pictures/broken.gif", "not an image", 100);
        RecyclerView images = list(openFromHome(R.id.card_image_file));
        // broken.gif is row 0 and photo.png row 1; thumbnails arrive later, so both views are
        // polled until they hold a bitmap.
        ImageView unknown = item(images, 0).findViewById(R.id.setthumb);
        ImageView photo = item(images, 1).findViewById(R.id.setthumb);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && unknown.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFFFF0000, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(1, 1));
        assertEquals(0xFF9E9E9E, ((BitmapDrawable) unknown.getDrawable()).getBitmap().getPixel(1, 1));

        // A row bound again before its first file's icon lands keeps the second file's thumbnail.
        RecyclerView.Adapter adapter = images.getAdapter();
        // witness stays on row 0 only to tell when row 0's icon has been delivered; recycled is
        // bound to row 0 and at once rebound to row 1, so by the time witness has its icon, any
        // late delivery for row 0 has already reached recycled and must not have replaced the red
        // photo.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(images, 0);
        RecyclerView.ViewHolder witness = adapter.createViewHolder(images, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(witness, 0);
        adapter.bindViewHolder(recycled, 1);
        ImageView witnessThumb = witness.itemView.findViewById(R.id.setthumb);
        waitFor(() -> witnessThumb.getDrawable() instanceof BitmapDrawable);
        ImageView recycledThumb = recycled.itemView.findViewById(R.id.setthumb);
        assertEquals(0xFFFF0000, ((BitmapDrawable) recycledThumb.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        // REP matches report.pdf only if case is ignored; the empty search after it must bring
        // back both documents.
        Activity documents = openFromHome(R.id.card_documents_file);
        search(documents, "REP");
        assertEquals(Collections.singletonList("report.pdf 8 B"), rows(list(documents), R.id.setsize));
        search(documents, "");
        assertEquals(2, list(documents).getAdapter().getItemCount());
    }

    @Test
    public void searchMatchingNothingEmptiesTheList() throws Exception {
        Activity documents = openFromHome(R.id.card_documents_file);
        // A search with no match must leave an empty adapter rather than keep the old rows.
        search(documents, "budget");
        assertEquals(0, list(documents).getAdapter().getItemCount());
    }

    @Test
    public void openAndShareSendTheFileToOtherApps() throws Exception {
        Activity documents = openFromHome(R.id.card_documents_file);
        // Row 1 is report.pdf; the view intent must carry its file URI and the PDF type.
        choose(item(list(documents), 1), R.id.btnopenfile);
        Intent view = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(report), view.getData());
        assertEquals("application/pdf", view.getType());

        choose(item(list(documents), 1), R.id.btnshare);
        Intent send = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(report), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Images are shared through a chooser wrapping the send intent, unlike documents, which
        // are sent directly; the PNG type rides on the inner intent.
        Activity images = openFromHome(R.id.card_image_file);
        choose(item(list(images), 0), R.id.btnshare);
        Intent chooser = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sendImage = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(storage, "Pictures/photo.png")),
                sendImage.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", sendImage.getType());

        // From here Robolectric makes a start fail when no activity resolves the intent, and none
        // is registered, so the screen must answer with the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(item(list(documents), 1), R.id.btnopenfile);
        assertEquals("No handler for this type of file.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compressZipsTheChosenFile() throws Exception {
        Activity documents = openFromHome(R.id.card_documents_file);
        // The zip takes the full file name plus .zip and holds the file alone at its root.
        choose(item(list(documents), 1), R.id.btncompress);
        assertEquals(Collections.singletonList("report.pdf"),
                zipEntries(new File(storage, "Zipunzip/Compress/report.pdf.zip")));
        assertEquals("Compress Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileAndTheListRefreshesAfter4s() throws Exception {
        Activity documents = openFromHome(R.id.card_documents_file);
        // The file and its media scanner entry go at once, but the list keeps both rows until 4000
        // ms of main-looper time pass, then shows only Notes.txt, which must still be on disk.
        choose(item(list(documents), 1), R.id.btndelete);
        assertFalse(report.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(report.getAbsolutePath()));
        assertEquals(2, list(documents).getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList("Notes.txt 5 B"), rows(list(documents), R.id.setsize));
        assertTrue(new File(storage, "Download/Notes.txt").exists());

        // Calls the adapter's own delete on the last file, then re-runs the empty search, after
        // which the list must hold no items.
        ziptounzip_AllFileAdapter shown = (ziptounzip_AllFileAdapter) list(documents).getAdapter();
        shown.delete(new File(storage, "Download/Notes.txt"));
        search(documents, "");
        assertEquals(0, shown.getItemCount());
    }
}
