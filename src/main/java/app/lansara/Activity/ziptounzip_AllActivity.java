/*
 * Lists the device's files of one category (documents, audio, video or images), chosen by the
 * integer "cur" extra, in a two-column grid that the search box filters as the user types.
 * onCreate binds the views, picks the extension array for the mode and calls setadapters.
 * setadapters turns each extension into a MIME type, queries MediaStore for matching files sorted
 * by title, and rebuilds the adapter from the shared allfile list. Tapping an item opens
 * onDialogFileop, whose buttons open, share, zip or delete the file. Deleting clears the search
 * text and reruns setadapters four seconds later.
 */
package app.lansara.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lansara.Model.ziptounzip_AllFileAdapter;
import app.lansara.Model.ziptounzip_CompressModel;
import app.lansara.R;
import app.lansara.Utility.InterfaceFol.CommonItem;
import app.lansara.Utility.ziptounzip_Constants;
import app.lansara.Utility.ziptounzip_Utils;

import com.facebook.ads.AdView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.ArrayList;

public class ziptounzip_AllActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView imgback;
    EditText edttext;
    LinearLayout layprogress;
    ziptounzip_AllFileAdapter ad_allFile;
    /**
     * Rows backing the adapter. setadapters clears and refills this list on every query, so it
     * always holds the latest MediaStore result.
     */
    ArrayList<ziptounzip_CompressModel> allfile = new ArrayList<>();
    /**
     * This initializer runs during construction, so context is the activity itself. It is handed
     * to the utilities, the adapter and the dialogs.
     */
    Context context = this;

    /**
     * Extension sets, one per mode: 0 documents, 1 audio, 2 video, 3 images. Each entry that
     * resolves to a MIME type becomes one query argument.
     */
    private static final String[] sdoc = {"pdf", "doc", "docx", "ppt", "pptx", "xlsx", "xls", "txt",
            "odt", "rtf"};
    private static final String[] smp3 = {"mp3", "acc", "au", "mid", "ra", "snd", "wma", "wav"};
    private static final String[] smp4 = {"mp4", "avi", "mpg", "mov", "wmv"};
    private static final String[] simg = {"bmp", "eps", "jpg", "pict", "png", "psd", "psd", "gif"};
    /**
     * category of files to list, passed in the "cur" extra
     */
    private int mode;
    /**
     * Set from mode in onCreate. It is left unassigned when the extra is outside 0 to 3.
     */
    String[] currentExt;

    private AdView adView;


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziptounzip_all_file_page);

        // Stores the context that deleteFile hands to the media scanner.
        new ziptounzip_Utils(context);

        // init must run before resize and the text listener, because both use edttext, which init
        // looks up.
        init();
        resize();

        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edttext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text to the adapter's filter, so setting the
                // text to "" resets the filter.
                ad_allFile.getFilter().filter(s.toString());
            }
        });

        Intent intent = getIntent();
        // When the extra is missing, mode falls back to 0, the document list.
        mode = intent.getIntExtra("cur", 0);


        if (mode == 0) {
            currentExt = sdoc;
        } else if (mode == 1) {
            currentExt = smp3;
        } else if (mode == 2) {
            currentExt = smp4;
        } else if (mode == 3) {
            currentExt = simg;
        }

        setadapters();


    }


    private void resize() {
        // Scales the search box through the shared utility, using the fixed values 162 and 950.
        ziptounzip_Utils.setsize(context, edttext, 162, 950);
    }


    /**
     * Builds a selection with one "mime_type = ? OR" clause per resolvable extension and joins the
     * matching MIME types with ":", so split yields the arguments in the same order. For two
     * extensions with MIME types A and B, t becomes "A:B" and the args become {A, B}.
     */
    public void setadapters() {
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = "";
        String t = "";
        for (int i = 0; i < currentExt.length; i++) {
            String mime = ziptounzip_Utils.getMimeTypeext(currentExt[i]);
            // An extension with no known MIME type is skipped and adds no placeholder.
            if (mime == null) {
                continue;
            }

            // Only the last index omits the ":" separator and the trailing " OR ".
            if (i == currentExt.length - 1) {
                t += mime;
                selection += MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
            } else {
                t += mime + ":";
                selection += MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR ";
            }
        }

        Cursor cursor = null;

        try {
            // A query exception is logged and leaves cursor null, which the next branch treats
            // like an empty result.
            cursor = getContentResolver().query(uri, null, selection, t.split(":"),
                    MediaStore.Files.FileColumns.TITLE + " ASC");
        } catch (Exception e) {
            Log.e("AAA", "cursor error : " + e);
        }

        // The list is cleared before the branch, so both the empty path and the filled path start
        // from a fresh list.
        allfile.clear();

        // With no rows, the adapter is still built over the now-empty list. This clears the grid
        // and gives the search watcher an adapter to filter.
        if (cursor == null || !cursor.moveToFirst()) {

            Log.e("AAA", "" + (cursor == null ? 0 : cursor.getCount()));
            if (cursor != null) {
                cursor.close();
            }
            ad_allFile = new ziptounzip_AllFileAdapter(context, mode, allfile, new CommonItem() {
                @Override
                public void OnItemClick(int position, Object value) {
                    onDialogFileop(position, value);

                }

                @Override
                public void OnMoreClick(int position, Object value) {

                }
            });
            recyclerView.setAdapter(ad_allFile);
            return;
        }


        // Runs at least once; moveToFirst above already proved there is a row.
        do {
            ziptounzip_CompressModel compressModel = new ziptounzip_CompressModel();

            // Columns are looked up by name for each row. DATA holds the absolute path that
            // onDialogFileop later wraps in a File.
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
            Long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

            compressModel.setPath(path);
            compressModel.setDisplayName(name);
            compressModel.setId(id);
            compressModel.setSize(size);

            allfile.add(compressModel);

        } while (cursor.moveToNext());

        Log.e("AAA", "" + cursor.getCount());
        cursor.close();
        // The adapter is recreated rather than notified, so any earlier filter state is dropped
        // with it.
        ad_allFile = new ziptounzip_AllFileAdapter(context, mode, allfile, new CommonItem() {
            @Override
            public void OnItemClick(int position, Object value) {
                onDialogFileop(position, value);
            }

            @Override
            public void OnMoreClick(int position, Object value) {

            }
        });
        recyclerView.setAdapter(ad_allFile);


    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        edttext = findViewById(R.id.edttext);
        layprogress = findViewById(R.id.layprogress);


    }

    /**
     * Shows the per-file action dialog; value must be a ziptounzip_CompressModel whose path is
     * non-null.
     */
    public void onDialogFileop(final int position, Object value) {
        // The path is captured once as a File. All four buttons act on this same file.
        final File file = new File(((ziptounzip_CompressModel) value).getPath());
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ziptounzip_dialog_fileop);

        TextView btnopenfile = dialog.findViewById(R.id.btnopenfile);
        TextView btnshare = dialog.findViewById(R.id.btnshare);

        btnopenfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ziptounzip_Utils.openFile(ziptounzip_AllActivity.this, file.getAbsolutePath());
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ziptounzip_Utils.shareAnyFile(context, file.getAbsolutePath());
            }
        });

        TextView btncompress = dialog.findViewById(R.id.btncompress);
        btncompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates the base folder and its compress subfolder before zipping. mkdirs just
                // returns false when they already exist.
                File baseFolder = ziptounzip_Utils.makeBaseFolder(context);
                baseFolder.mkdirs();
                File compressFolder = new File(baseFolder, ziptounzip_Constants.FolderCompress);
                compressFolder.mkdirs();

                // The zip is named after the file: "X" becomes "X.zip" inside the compress folder.
                File fZip = new File(compressFolder, file.getName() + ".zip");

                // Zipping runs synchronously on the UI thread, so the dialog stays open until it
                // returns.
                ZipArchive.zip(file.getAbsolutePath(), fZip.getAbsolutePath(), "");

                // Asks the media scanner to index the new zip, so MediaStore queries that select
                // by the zip MIME type can list it.
                MediaScannerConnection.scanFile(ziptounzip_AllActivity.this,
                        new String[]{fZip.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });

                ziptounzip_Utils.Toast(context, "Compress Successfully");
                dialog.dismiss();
            }
        });

        TextView btndelete = dialog.findViewById(R.id.btndelete);
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress layout stays visible until the delayed reload hides it.
                layprogress.setVisibility(View.VISIBLE);
                ziptounzip_Utils.deleteFolder(file);

                dialog.dismiss();
                // Clearing the search box fires afterTextChanged, which filters the current
                // adapter with an empty string.
                edttext.setText("");
                // The list is queried again after 4000 ms, so the rebuilt grid reflects
                // MediaStore's state at that later moment. The Handler is created on the main
                // thread, so runOnUiThread runs its block immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setadapters();
                                layprogress.setVisibility(View.GONE);
                            }
                        });

                    }
                }, 4000);
            }
        });

        dialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
