/*
 * Drives the archives screen behind the home screen's compress card, using zip and RAR files
 * written to the emulated storage. It checks which files the screen lists and in what order, and
 * extraction into a folder per archive under Zipunzip/Extract. It also covers the dialog that can
 * then open the extract folder, sharing, deleting and the way back. The archives are built here,
 * through java.util.zip or byte by byte.
 */
package app.lansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.lansara.Activity.ziptounzip_ExtractedActivity;

public class ArchiveListTest extends AppTest {

    /**
     * The list's adapter can appear after setup returns, so this polls, up to 500 rounds of 10 ms,
     * until one is set; reading rows before then would see an empty list.
     */
    private Activity openArchives() throws Exception {
        Activity archives = openFromHome(R.id.card_compress_file);
        waitFor(() -> list(archives).getAdapter() != null);
        return archives;
    }

    private File zip(String path, String entry, String text) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        // Closing the stream finishes the entry and writes the central directory; without the
        // close the file would not open as a zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** A RAR 4 archive holding one stored (uncompressed) file. */
    private File rar(String path, String entry, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] name = entry.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(data);
        // The file header is exactly 32 bytes plus the name: the fixed fields put below add up to
        // 32, the same total is written as the header's size, and so the buffer is full when
        // withHeaderCrc reads its whole array.
        ByteBuffer file = ByteBuffer.allocate(32 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        // The first short is a zero placeholder for the header CRC; both size fields hold
        // data.length because the entry is stored, and the CRC32 of the content goes into the
        // header.
        file.putShort((short) 0).put((byte) 0x74).putShort((short) 0x8000)
                .putShort((short) (32 + name.length)).putInt(data.length).putInt(data.length)
                .put((byte) 0).putInt((int) crc.getValue()).putInt(0x50210000).put((byte) 20)
                .put((byte) 0x30).putShort((short) name.length).putInt(0x20).put(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00});
        // Written in order: the signature, the 13-byte main header, the file header, the raw
        // content, then the 7-byte end header, each header getting its CRC just before it is
        // written.
        out.write(withHeaderCrc(ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 0).put((byte) 0x73).putShort((short) 0).putShort((short) 13)));
        out.write(withHeaderCrc(file));
        out.write(data);
        out.write(withHeaderCrc(ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 0).put((byte) 0x7b).putShort((short) 0x4000).putShort((short) 7)));
        File rar = new File(storage, path);
        rar.getParentFile().mkdirs();
        Files.write(rar.toPath(), out.toByteArray());
        return rar;
    }

    /**
     * Computes CRC32 over the header from its third byte on and stores the low 16 bits
     * little-endian in the two leading bytes, which the builders left as zero; for the 7-byte end
     * header that covers bytes 2 to 6. It reads the whole backing array, so the buffer must be
     * allocated at exactly the header's size.
     */
    private static byte[] withHeaderCrc(ByteBuffer header) {
        byte[] bytes = header.array();
        CRC32 crc = new CRC32();
        crc.update(bytes, 2, bytes.length - 2);
        bytes[0] = (byte) crc.getValue();
        bytes[1] = (byte) (crc.getValue() >> 8);
        return bytes;
    }

    /**
     * Opens the dialog of the item at the given list position and taps its extract button.
     */
    private static void extract(Activity archives, int position) {
        choose(item(list(archives), position), R.id.btnextract);
    }

    @Test
    public void listsZipAndRarArchivesNewestFirst() throws Exception {
        // setLastModified takes milliseconds while file() takes seconds, so the times are 100 s,
        // 300 s and 200 s; notes.pdf, the newest at 400 s, must still be left out as not an
        // archive.
        zip("Download/old.zip", "a.txt", "a").setLastModified(100_000);
        rar("Music/new.rar", "b.txt", "b").setLastModified(300_000);
        // 2048 NUL chars encode to 2048 UTF-8 bytes, shown as 2KB, while the one-entry zips are
        // under 1024 bytes and show 0KB. mid.zip holds no zip structure, yet it is listed.
        File middle = file("mid.zip", new String(new char[2048]), 200);
        file("Download/notes.pdf", "not an archive", 400);
        assertEquals(Arrays.asList("new.rar 0KB", "mid.zip 2KB", "old.zip 0KB"),
                rows(list(openArchives()), R.id.setsize));
        // Listing must leave a file that is not a real zip in place.
        assertTrue(middle.exists());
    }

    @Test
    public void extractsAZipAndOffersToOpenTheExtractFolder() throws Exception {
        // The entry sits in a docs folder, so the path below checks that entry folders are kept
        // inside docs_ext, the archive's name without extension plus _ext.
        zip("Download/docs.zip", "docs/readme.txt", "read me");
        Activity archives = openArchives();
        extract(archives, 0);
        File readme = new File(storage, "Zipunzip/Extract/docs_ext/docs/readme.txt");
        assertEquals("read me", new String(Files.readAllBytes(readme.toPath()), StandardCharsets.UTF_8));
        assertEquals("Unzip Succesfully", ShadowToast.getTextOfLatestToast());

        // Kept after the success toast: this is the dialog that offers to open the extract folder.
        Dialog openFolder = ShadowDialog.getLatestDialog();
        // Drops starts queued earlier, so the null check below sees only what the cancel tap
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(openFolder.findViewById(R.id.btncancel));
        assertFalse(openFolder.isShowing());
        assertNull(shadowOf(archives).getNextStartedActivity());

        // Extracting the same archive again, over its existing folder, must bring the dialog back;
        // its OK button opens the browser at the Extract root, not at docs_ext.
        extract(archives, 0);
        Activity browser = tapAndFollow(archives, dialogButton(R.id.btnok));
        assertTrue(browser instanceof ziptounzip_ExtractedActivity);
        assertEquals(new File(storage, "Zipunzip/Extract").getAbsolutePath(),
                browser.getIntent().getStringExtra("path"));
    }

    @Test
    public void extractsARar() throws Exception {
        // A RAR made by rar() must extract like a zip, into a folder named after the archive plus
        // _ext.
        rar("Download/songs.rar", "lyrics.txt", "la la la");
        extract(openArchives(), 0);
        File lyrics = new File(storage, "Zipunzip/Extract/songs_ext/lyrics.txt");
        assertEquals("la la la", new String(Files.readAllBytes(lyrics.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void shareSendsTheArchiveAndDeleteRemovesFileAndRow() throws Exception {
        File keep = zip("keep.zip", "a.txt", "a");
        File gone = zip("gone.zip", "b.txt", "b");
        // gone.zip is made 10 s newer so it is row 0, the one that is shared and then deleted.
        gone.setLastModified(keep.lastModified() + 10_000);
        Activity archives = openArchives();
        choose(item(list(archives), 0), R.id.btnshare);
        Intent send = shadowOf(archives).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(gone), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The row must be gone right after the tap, with no wait for a delayed refresh.
        choose(item(list(archives), 0), R.id.btndelete);
        assertFalse(gone.exists());
        assertEquals(Collections.singletonList("keep.zip 0KB"), rows(list(archives), R.id.setsize));
    }

    @Test
    public void backReturnsToTheHomeScreen() throws Exception {
        // The helper needs a fresh screen twice, once for the back arrow and once for the back
        // key, hence a method reference rather than one screen.
        assertBackReturnsHome(this::openArchives);
    }
}
