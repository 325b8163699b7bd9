/*
 * Hosts a stack of folder-list fragments in one container, starting at the folder passed in the
 * "path" extra, with a Unity banner at the bottom. Each fragment gets a callback that calls
 * callFrag on a folder tap. callFrag adds a fragment for that folder on top and records the
 * transaction on the back stack under the path. Leaving this screen always opens a new home
 * activity.
 */
package app.lansara.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.lansara.R;
import app.lansara.Utility.InterfaceFol.CommonItem;
import app.lansara.Utility.ziptounzip_Utils;

import com.facebook.ads.AdView;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

public class ziptounzip_ExtractedActivity extends AppCompatActivity {
    LinearLayout topBannerView, bottomBannerView;
    BannerView topBanner, bottomBanner;
    Context context = ziptounzip_ExtractedActivity.this;

    ImageView imgback;
    private AdView adView;
    UnityBannerListener bannerListener = new UnityBannerListener();
    private FragmentTransaction fragmentTransaction;
    FrameLayout layfragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziptounzip_elviacoleman_extracted_file_list);

        imgback = findViewById(R.id.imgback);

        // The banner's placement id comes from a string resource; it is sized 320 by 50, added to
        // the bottom container and loaded right away.
        bottomBanner = new BannerView(this, getResources().getString(R.string.u_banner), new UnityBannerSize(320, 50));
        bottomBanner.setListener(bannerListener);
        bottomBannerView = findViewById(R.id.banner_container);
        bottomBannerView.addView(bottomBanner);
        bottomBanner.load();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        new ziptounzip_Utils(context);

        // init has to run before the fragment transaction, because the container id is read from
        // layfragment.
        init();

        String path = getIntent().getStringExtra("path");
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment calls OnItemClick only for directories, so this callback always receives a
        // folder and opens it one level deeper.
        ziptounzip_ExtactedFragment elviaColemanExploreNewFragment = new ziptounzip_ExtactedFragment(path, new CommonItem() {

            @Override
            public void OnItemClick(int pos1, Object dataClass) {
                File currentFile = (File) dataClass;
                callFrag(currentFile.getAbsolutePath());
            }

            @Override
            public void OnMoreClick(int pos1, Object dataClass) {

            }
        });

        // The path is used as the fragment tag, which lets a folder's fragment be found by its
        // path. A recreated screen has its folder fragments back from the fragment manager, so the
        // root is added only on a fresh start, and the restored ones get the callback again.
        if (savedInstanceState == null) {
            fragmentTransaction.add(layfragment.getId(), elviaColemanExploreNewFragment, path);
        } else {
            // The cast relies on every fragment in this manager being a folder-list fragment; only
            // the callback is handed over, since the restored fragments keep their paths in their
            // arguments.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                ((ziptounzip_ExtactedFragment) fragment).onMyCommonItem = elviaColemanExploreNewFragment.onMyCommonItem;
            }
        }
        // Committed in both branches; after a restore the transaction holds nothing.
        fragmentTransaction.commit();
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The new fragment is added over the current one rather than replacing it, so the parent
     * folder's fragment stays underneath. Tapping "docs" in the root folder adds a fragment tagged
     * with ".../docs" and a back stack entry of the same name.
     */
    public void callFrag(String path) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Each level gets its own callback that calls callFrag again, so folders can be opened to
        // any depth.
        ziptounzip_ExtactedFragment elviaColemanExploreNewFragment = new ziptounzip_ExtactedFragment(path, new CommonItem() {

            @Override
            public void OnItemClick(int pos1, Object dataClass) {
                File currentFile = (File) dataClass;
                callFrag(currentFile.getAbsolutePath());
            }

            @Override
            public void OnMoreClick(int pos1, Object dataClass) {

            }
        });
        fragmentTransaction.add(layfragment.getId(), elviaColemanExploreNewFragment, path);
        fragmentTransaction.addToBackStack(path);
        fragmentTransaction.commit();
    }

    private void init() {
        layfragment = findViewById(R.id.layfragment);
    }


    /**
     * The home activity finished itself when it opened this screen, so a new one is started before
     * this activity finishes.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(context, ziptounzip_HomeActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    /**
     * Only a failed banner load is logged; the other banner events are ignored.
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
