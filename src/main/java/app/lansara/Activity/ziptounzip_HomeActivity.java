/*
 * Home screen with six cards leading to the compress screen, the extracted-files list and four
 * media lists. Each card first asks the shared ziptounzip_fbad helper to show an interstitial, and
 * navigates only inside that helper's onAdClosed callback. On creation the screen also registers
 * and starts Unity Ads, loads a bottom banner and checks storage read permission. The compress and
 * extracted cards finish this activity, while the media cards leave it on the stack.
 */
package app.lansara.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.lansara.R;
import app.lansara.Utility.ziptounzip_Constants;
import app.lansara.Utility.ziptounzip_Utils;
import app.lansara.Utility.ziptounzip_fbad;

import com.facebook.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

public class ziptounzip_HomeActivity extends AppCompatActivity {

    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    private AdView adView;

    ImageView back1;
    CardView card_compress_file, card_extracted_file, card_documents_file, card_image_file, card_music_file, card_video_files;

    LinearLayout topBannerView, bottomBannerView;
    BannerView topBanner, bottomBanner;
    UnityBannerListener bannerListener = new UnityBannerListener();
    UnityAdsListener adsListener = new UnityAdsListener();


    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context makes view inflation pass through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziptounzip_activity_home);

        bottomBanner = new BannerView(this, getResources().getString(R.string.u_banner), new UnityBannerSize(320, 50));
        bottomBanner.setListener(bannerListener);
        bottomBannerView = findViewById(R.id.banner_container);
        bottomBannerView.addView(bottomBanner);
        bottomBanner.load();



        // The listener is registered before initialize so it gets the callbacks from start-up; the
        // last argument turns test mode off.
        UnityAds.addListener(adsListener);
        UnityAds.initialize(ziptounzip_HomeActivity.this, getResources().getString(R.string.unityadsid), false);

        // The shared ad helper is initialized here, before any card click can ask it to show an
        // interstitial.
        ziptounzip_fbad.getSharedInstance().initFB(ziptounzip_HomeActivity.this);

        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ziptounzip_HomeActivity.this.finish();
            }
        });

        card_compress_file = findViewById(R.id.card_compress_file);
        card_extracted_file = findViewById(R.id.card_extracted_file);
        card_documents_file = findViewById(R.id.card_documents_file);
        card_image_file = findViewById(R.id.card_image_file);
        card_music_file = findViewById(R.id.card_music_file);
        card_video_files = findViewById(R.id.card_video_files);

        // Asks for storage read access as the screen opens; the request runs asynchronously and
        // the cards are wired up without waiting for the answer.
        checkPermission(ziptounzip_HomeActivity.this);

        card_extracted_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ziptounzip_fbad.getSharedInstance().showFBInterstitialAd(true, new ziptounzip_fbad.FBAdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // The extracted folder under the base folder is created before launch, so
                        // the list screen has a folder to read; its absolute path travels as the
                        // "path" extra.
                        File file = new File(ziptounzip_Utils.makeBaseFolder(ziptounzip_HomeActivity.this), ziptounzip_Constants.FolderExtract);
                        file.mkdirs();
                        startActivity(new Intent(ziptounzip_HomeActivity.this, ziptounzip_ExtractedActivity.class).putExtra("path", file.getAbsolutePath()));
                        ziptounzip_HomeActivity.this.finish();
                    }
                });

            }
        });
        card_compress_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ziptounzip_fbad.getSharedInstance().showFBInterstitialAd(true, new ziptounzip_fbad.FBAdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // A Unity interstitial for the u_inter placement is requested, and the
                        // compress screen is started straight after.
                        UnityAds.show(ziptounzip_HomeActivity.this, getResources().getString(R.string.u_inter));
                        startActivity(new Intent(ziptounzip_HomeActivity.this, ziptounzip_ComressActivity.class));
                        ziptounzip_HomeActivity.this.finish();
                    }
                });
            }
        });
        card_documents_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ziptounzip_fbad.getSharedInstance().showFBInterstitialAd(true, new ziptounzip_fbad.FBAdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // Each media card sends a different "cur" value: documents 0, music 1,
                        // video 2 and images 3.
                        startActivity(new Intent(ziptounzip_HomeActivity.this, ziptounzip_AllActivity.class).putExtra("cur",0));
                    }
                });
            }
        });
        card_image_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ziptounzip_fbad.getSharedInstance().showFBInterstitialAd(true, new ziptounzip_fbad.FBAdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        UnityAds.show(ziptounzip_HomeActivity.this, getResources().getString(R.string.u_inter));
                        startActivity(new Intent(ziptounzip_HomeActivity.this, ziptounzip_AllActivity.class).putExtra("cur",3));
                    }
                });
            }
        });
        card_music_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ziptounzip_fbad.getSharedInstance().showFBInterstitialAd(true, new ziptounzip_fbad.FBAdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(ziptounzip_HomeActivity.this, ziptounzip_AllActivity.class).putExtra("cur",1));
                    }
                });
            }
        });
        card_video_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ziptounzip_fbad.getSharedInstance().showFBInterstitialAd(true, new ziptounzip_fbad.FBAdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        UnityAds.show(ziptounzip_HomeActivity.this, getResources().getString(R.string.u_inter));
                        startActivity(new Intent(ziptounzip_HomeActivity.this, ziptounzip_AllActivity.class).putExtra("cur",2));
                    }
                });
            }
        });
    }

    /**
     * Runtime permissions exist only from API 23, so older devices return true. On newer ones it
     * returns true when read access is already granted. Otherwise it shows the rationale dialog if
     * the system advises one, or requests the permission directly, and returns false in both
     * cases.
     */
    public boolean checkPermission(final Context context) {

        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", context, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat
                            .requestPermissions(
                                    (Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Both the direct request and the rationale dialog use this code, so any result handler sees
     * one code for read access.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * With msg "External storage", the message reads "External storage permission is necessary";
     * Yes requests the given permission again, and dismissing the cancelable dialog requests
     * nothing.
     */
    public void showDialog(final String msg, final Context context, final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    private static final int PERMISSION_REQUEST_CODE = 200;

    private void requestPermission() {

        ActivityCompat.requestPermissions(ziptounzip_HomeActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission_group.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ziptounzip_HomeActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** Home is made again on each return, so each one takes its ads listener back. */
    @Override
    protected void onDestroy() {
        UnityAds.removeListener(adsListener);
        super.onDestroy();
    }

    /**
     * Every callback is empty; the listener is only registered in onCreate and removed in
     * onDestroy.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

        }
    }

    /**
     * Only a failed banner load is logged.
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
