package app.lansara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.lansara.Activity.ziptounzip_HomeActivity;

import host.MediaStoreProvider;

/** What the tests share: the host's media store, files on the emulated storage, taps on screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected File storage;

    @Before
    public void registerMediaStore() {
        // Runs before each test, so the app's MediaStore queries under the "media" authority reach
        // the host's provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        storage = Environment.getExternalStorageDirectory();
    }

    /** Writes a file under the emulated external storage, with a modification time in seconds. */
    protected File file(String path, String text, long seconds) throws IOException {
        File file = new File(storage, path);
        // Creates any missing folders; the false result when they already exist is ignored.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // setLastModified takes milliseconds, so 100 seconds becomes 100000.
        file.setLastModified(seconds * 1000);
        return file;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start and resume, so the screen's views exist on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Taps the view and starts the screen that the tap asked for, as the host would. */
    protected static Activity tapAndFollow(Activity from, View view) throws ClassNotFoundException {
        tap(view);
        return follow(from);
    }

    /** Starts the screen that the last one asked for, as the host would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        // Precondition: the screen has started one. getNextStartedActivity consumes it, and when
        // nothing was started it returns null and getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The same intent is passed on, so the new screen reads its extras.
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Starts the home screen and opens the screen behind one of its cards. */
    protected static Activity openFromHome(int card) throws ClassNotFoundException {
        ziptounzip_HomeActivity home = start(ziptounzip_HomeActivity.class);
        return tapAndFollow(home, home.findViewById(card));
    }

    protected static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets other threads work until the condition holds, running the main looper meanwhile. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms cap the wait at about 5 seconds. On timeout it returns quietly, and
        // the caller's next assertion is what fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected static TextView dialogButton(int id) {
        // Precondition: a dialog has been shown; the most recent one is used.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps the item (or its more button) and then the button of the dialog that it opens. */
    protected static void choose(View item, int buttonId) {
        tap(item);
        tap(dialogButton(buttonId));
    }

    protected static List<String> zipEntries(File zip) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            // Sorting keeps the assertions independent of the order in which entries are stored.
            return Collections.list(file.entries()).stream().map(ZipEntry::getName).sorted()
                    .collect(Collectors.toList());
        }
    }

    /** The back arrow and the back key each start the home screen and close the screen. */
    protected static void assertBackReturnsHome(Callable<Activity> open) throws Exception {
        Activity screen = open.call();
        assertTrue(tapAndFollow(screen, screen.findViewById(R.id.imgback)) instanceof ziptounzip_HomeActivity);
        assertTrue(screen.isFinishing());

        screen = open.call();
        screen.onBackPressed();
        assertEquals(ziptounzip_HomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The list's item at the position, bound by the list's own adapter. */
    protected static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call makes and binds a new holder that is not attached to the list, so its
        // listeners and thumbnail loads belong to that view alone.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each item's name and the text below it, as the list shows them. */
    protected static List<String> rows(RecyclerView list, int detailId) {
        List<String> rows = new ArrayList<>();
        // A list that has no adapter yet gives no rows instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View item = item(list, i);
            rows.add(((TextView) item.findViewById(R.id.setname)).getText() + " "
                    + ((TextView) item.findViewById(detailId)).getText());
        }
        return rows;
    }
}
