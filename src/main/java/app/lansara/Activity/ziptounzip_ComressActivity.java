/*
 * Lists the zip and rar archives known to MediaStore, newest first, and lets the user share,
 * delete or extract each one. onCreate loads a Unity banner and initialises the shared Facebook ad
 * helper. It then runs the MediaStore query on a worker thread while the progress layout shows,
 * builds the adapter there, and attaches it on the UI thread. Extraction writes into a per-archive
 * folder under the base extract folder. It then shows an interstitial, and closing that opens a
 * dialog offering to browse the extract folder in ziptounzip_ExtractedActivity. Back starts
 * ziptounzip_HomeActivity.
 */
package app.lansara.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lansara.Adapter.ziptounzip_CompressAdapter;
import app.lansara.Model.ziptounzip_CompressModel;
import app.lansara.R;
import app.lansara.Utility.InterfaceFol.CommonItem;
import app.lansara.Utility.ziptounzip_Constants;
import app.lansara.Utility.ziptounzip_Utils;
import app.lansara.Utility.ziptounzip_fbad;

import com.facebook.ads.AdView;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.mahdi.mzip.rar.RarArchive;
import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.ArrayList;

public class ziptounzip_ComressActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ziptounzip_CompressAdapter ad_compress;
    /**
     * The worker thread fills this list before the adapter is attached. Afterwards, only the
     * delete handler on the UI thread removes rows.
     */
    ArrayList<ziptounzip_CompressModel> allcompress = new ArrayList<>();
    ImageView imgback;
    public Context context = this;
    LinearLayout layprogress;

    private AdView adView;

    UnityBannerListener bannerListener = new UnityBannerListener();
    BannerView bottomBanner, topBanner;
    LinearLayout topBannerView;
    LinearLayout bottomBannerView;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziptounzip_compress_file_list);

        // A 320 by 50 banner whose unit id comes from a string resource. It is added to its
        // container before load is called.
        bottomBanner = new BannerView(ziptounzip_ComressActivity.this, getResources().getString(R.string.u_banner), new UnityBannerSize(320, 50));
        bottomBanner.setListener(bannerListener);
        bottomBannerView = findViewById(R.id.banner_container);

        bottomBannerView.addView(bottomBanner);
        bottomBanner.load();

        // The shared helper is initialised here, before the extract handler calls
        // showFBInterstitialAd on the same instance.
        ziptounzip_fbad.getSharedInstance().initFB(ziptounzip_ComressActivity.this);

        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        new ziptounzip_Utils(context);
        // init must run first, because the next line uses layprogress, which init looks up.
        init();

        layprogress.setVisibility(View.VISIBLE);

        // The query and the adapter construction run off the main thread. setAdapter and hiding
        // the progress layout are posted back with runOnUiThread, because views may only be
        // touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri uri = MediaStore.Files.getContentUri("external");

                // Two placeholders are matched to the zip and rar MIME types from getMimeType.
                // Sorting by DATE_ADDED descending puts the most recently added archives first.
                Cursor cursor = getContentResolver().query(uri, null,
                        MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " +
                                MediaStore.Files.FileColumns.MIME_TYPE + " = ?",
                        new String[]{ziptounzip_Utils.getMimeType(".zip"),
                                ziptounzip_Utils.getMimeType(".rar")},
                        MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

                allcompress.clear();

                // An empty result skips the loop. The adapter is still built over the empty list,
                // so the grid shows nothing.
                if (cursor.moveToFirst()) {

                    do {
                        ziptounzip_CompressModel compressModel = new ziptounzip_CompressModel();

                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                        Long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                        compressModel.setPath(path);
                        compressModel.setDisplayName(name);
                        compressModel.setId(id);
                        compressModel.setSize(size);

                        allcompress.add(compressModel);
                    } while (cursor.moveToNext());

                }
                Log.e("AAA", "" + cursor.getCount());
                cursor.close();
                // An item click hands the row's model to onDialogOption. The more-click callback
                // does nothing.
                ad_compress = new ziptounzip_CompressAdapter(context, allcompress, new CommonItem() {
                    @Override
                    public void OnItemClick(int position, Object value) {
                        onDialogOption((ziptounzip_CompressModel) value);
                    }

                    @Override
                    public void OnMoreClick(int position, Object value) {

                    }
                });

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setAdapter(ad_compress);
                        layprogress.setVisibility(View.GONE);
                    }
                });

            }
        }).start();
    }

    public void onDialogOption(final ziptounzip_CompressModel compressModel) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ziptounzip_elviacoleman_dialog_option);

        // The path is read once, and share, delete and extract all act on it.
        final String path = compressModel.getPath();
        TextView btnextract = dialog.findViewById(R.id.btnextract);
        TextView btndelete = dialog.findViewById(R.id.btndelete);
        TextView btnshare = dialog.findViewById(R.id.btnshare);

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ziptounzip_Utils.shareAnyFile(context, path);
                dialog.dismiss();
            }
        });

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed from the list only when the file is gone.
                ziptounzip_Utils.deleteFile(path);
                // Success is judged by whether the file still exists after the call, not by a
                // return value.
                if (!new File(path).exists()) {
                    allcompress.remove(compressModel);
                    ad_compress.notifyDataSetChanged();
                }
                dialog.dismiss();

            }
        });

        btnextract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File baseFolder = ziptounzip_Utils.makeBaseFolder(context);
                File extractFolder = new File(baseFolder, ziptounzip_Constants.FolderExtract);
                extractFolder.mkdirs();

                // The subfolder name is the file name with its last extension stripped, plus
                // "_ext". For example, "photos.zip" extracts into "photos_ext" inside the extract
                // folder.
                String foldername = new File(path).getName();

                foldername = foldername.substring(0, foldername.lastIndexOf("."));

                File fextrFolder = new File(extractFolder, foldername + "_ext");

                // The extension is compared case-insensitively. Any extension other than zip or
                // rar runs neither branch.
                String ext = ziptounzip_Utils.getFileExtension(path);
                if (ext.equalsIgnoreCase("zip")) {
                    // Both zip and rar extraction run synchronously on the UI thread before the
                    // dialog is dismissed.
                    ZipArchive.unzip(path, fextrFolder.getAbsolutePath(), "");
                } else if (ext.equalsIgnoreCase("rar")) {
                    RarArchive.extractArchive(path, fextrFolder.getAbsolutePath());
                }

                dialog.dismiss();
                Log.e("AAA", "Complete");
                ziptounzip_Utils.Toast(context, "Unzip Succesfully");

                // onOpenFolderDialog is reached only through the ad helper's close callback.
                ziptounzip_fbad.getSharedInstance().showFBInterstitialAd(true, new ziptounzip_fbad.FBAdCloseListener() {
                    @Override
                    public void onAdClosed() {

                        onOpenFolderDialog();
                    }
                });
            }

        });

        dialog.show();
    }

    /**
     * Offers to browse the base extract folder as a whole, not the per-archive subfolder.
     */
    public void onOpenFolderDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ziptounzip_elviacoleman_dialog_openfolder);

        TextView btnok = dialog.findViewById(R.id.btnok);
        TextView btncancel = dialog.findViewById(R.id.btncancel);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File baseFolder = ziptounzip_Utils.makeBaseFolder(context);
                File extractFolder = new File(baseFolder, ziptounzip_Constants.FolderExtract);
                // Makes sure the folder exists before its path is passed on as the "path" extra.
                extractFolder.mkdirs();

                String path = extractFolder.getAbsolutePath();

                startActivity(new Intent(context, ziptounzip_ExtractedActivity.class).putExtra("path", path));

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void init() {
        layprogress = findViewById(R.id.layprogress);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void onBackPressed() {
        // Starts the home screen and finishes this activity before the default back handling runs.
        Intent intent=new Intent(this, ziptounzip_HomeActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();

    }

    /**
     * Receives the bottom banner's events. Only a load failure does anything, and it just logs.
     */
    private class UnityBannerListener implements BannerView.IListener {

        @Override
        public void onBannerLoaded(BannerView bannerView) {
        }

        @Override
        public void onBannerClick(BannerView bannerView) {

        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            Log.d("SupportTest", "Banner Error");
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {

        }
    }

}
