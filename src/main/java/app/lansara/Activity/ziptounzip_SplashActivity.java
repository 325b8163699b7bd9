/*
 * Shows the splash layout, then after 2500 ms starts the home activity and finishes itself so that
 * back from home does not return here.
 */
package app.lansara.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.lansara.R;

public class ziptounzip_SplashActivity extends AppCompatActivity {

    TextView txt_app_name;
    ImageView img_logo;
    CardView card_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziptounzip_activity_splash);

        // The no-argument Handler posts to the looper of the thread that calls onCreate, which is
        // the main thread, so the activity can be started from run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ziptounzip_SplashActivity.this,ziptounzip_HomeActivity.class));
                finish();
            }
        },2500);
    }
}
