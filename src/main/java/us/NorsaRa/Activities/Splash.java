/*
 * Launch screen that animates twelve text views and a logo, alternating between top_anim and
 * bottom_anim. After a fixed delay it opens Home or Login depending on the login flag stored in
 * AppSession.
 */
package us.NorsaRa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import us.NorsaRa.Common.AppSession;
import us.NorsaRa.R;

public class Splash extends AppCompatActivity {

    Animation top_anim,bottom_anim;
    ImageView logo;
    TextView H1,H2,H3,H4,H5,H6,H7,H8,H9,H10,H11,H12;
    AppSession appSession;
    /**
     * Created on the main thread, so the delayed route runs there. onDestroy uses this same
     * handler to drop the route if it has not run yet.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appSession=new AppSession(this);

        top_anim = AnimationUtils.loadAnimation(this, R.anim.top_anim);
        bottom_anim = AnimationUtils.loadAnimation(this, R.anim.bottom_anim);

        H1 = findViewById(R.id.L1);
        H2 = findViewById(R.id.L2);
        H3 = findViewById(R.id.L3);
        H4 = findViewById(R.id.L4);
        H5 = findViewById(R.id.L5);
        H6 = findViewById(R.id.L6);
        H7 = findViewById(R.id.L7);
        H8 = findViewById(R.id.L8);
        H9 = findViewById(R.id.L9);
        H10 = findViewById(R.id.L10);
        H11 = findViewById(R.id.L11);
        H12 = findViewById(R.id.L12);


        logo = findViewById(R.id.logo);
        // Odd-numbered views and the logo use bottom_anim, and even-numbered views use top_anim.
        // Each of the two Animation objects is shared by several views.
        H1.setAnimation(bottom_anim);
        H2.setAnimation(top_anim);
        H3.setAnimation(bottom_anim);
        H4.setAnimation(top_anim);
        H5.setAnimation(bottom_anim);
        H6.setAnimation(top_anim);
        H7.setAnimation(bottom_anim);
        H8.setAnimation(top_anim);
        H9.setAnimation(bottom_anim);
        H10.setAnimation(top_anim);
        H11.setAnimation(bottom_anim);
        H12.setAnimation(top_anim);
        logo.setAnimation(bottom_anim);


        // After 4000 ms (4 s) a stored login goes straight to Home, otherwise to Login, and the
        // splash closes. No server check happens here.
        handler.postDelayed(() -> {
            if (appSession.isLogin()){
                goToMainActivity();
            }else {
                startActivity(new Intent(this,Login.class));
            }
            finish();
        },4000);
    }

    /**
     * A splash closed before the 4 s are up opens nothing.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Opens Home without finishing; finish() in the delayed task closes the splash.
     */
    public void goToMainActivity() {
        startActivity(new Intent(this, Home.class));
    }
}
