package com.zalralix.ebkit.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.events.AuthTokenEvent;
import com.zalralix.ebkit.preferences.PrefsManager;

import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;

/**
 * First screen: seeds defaults on first launch, shows the version, then routes to login or the
 * drawer based on stored flags.
 */
public class SplashActivity extends BaseActivity {

    private static final boolean dev = Utils.devmode;
    private static final String TAG = "MyApp";

    @BindView(R.id.version)
    TextView codenumber;

    @BindView(R.id.progress_description)
    TextView description;

    @BindView(R.id.build_type)
    TextView buildtype;

    @BindView(R.id.logo)
    ImageView logo_img;

    @BindView(R.id.dev_container)
    LinearLayout dev_ct;

    AuthTokenEvent event;
    protected boolean _active = true;

    protected int _splashTime = 2000;
    private Animation animationFadeIn;
    private Animation animationFadeOut;
    private Integer memberID;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);

        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        // Runs in onCreate, before onAttachedToWindow calls checkToken, so the first-run flags
        // exist before they are read.
        checkFirstInstall();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        showVersionNumber();
        // Runs after showVersionNumber, so its status text replaces "Checking Account
        // Information...".
        checkToken();
    }



    /**
     * Will check if the app is opening first time
     * Will reset the settings if opening first time
     * In this sequence the default sections will also be created
     */
    private void checkFirstInstall() {
        boolean app_opened_before = PrefsManager.getBooleanValue(this, "app_opened_before");

        if(!app_opened_before) {
            // A fresh install starts with an expired token, logged out, and with the barcode
            // reader enabled.
            PrefsManager.setBooleanValue(this, "app_opened_before", true);
            PrefsManager.setBooleanValue(this, "user_token_expired", true);
            PrefsManager.setBooleanValue(this, "user_logged", false);
            PrefsManager.setBooleanValue(this, "enable_barcode_reader", true);
            createSections();
        }
    }

    /**
     * Creating default Section
     * Count is used to increment Section name
     */
    private void createSections() {
        // Creates six sections, "Section 1" through "Section 6".
        for(int a=1; a<7; a++) {
            Section section = new Section("Section " + a);
            section.save();
        }
    }

    /**
     * Showing the version number
     */
    private void showVersionNumber() {
        // for version of the applications
        PackageInfo pInfo;
        try {
            logo_img.startAnimation(animationFadeIn);
            description.setText("Checking Account Information...");
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int codeNumber = pInfo.versionCode;
            String version = pInfo.versionName;
            buildtype.setVisibility(View.VISIBLE);
            // For example, versionName "1.2" with versionCode 5 shows "Version 1.2.5".
            codenumber.setText("Version " + version.toString() + "." + codeNumber);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * First check the token has expired
     */
    private void checkToken() {
        description.setText("Connecting to Server...");
        boolean token_status = PrefsManager.getBooleanValue(this, "user_token_expired");

        // With an expired token, routing continues only when an AuthTokenEvent with status 3
        // reaches processTokenLogin.
        if(token_status) {
            AuthTokenEvent authEvent = new AuthTokenEvent(this, 1);
            EbkitApp.bus().post(authEvent);
        } else {
            // thread for displaying the SplashScreen
            final Thread splashTread = new Thread() {
                @Override
                public void run() {
                    // Gives this background thread its own Looper, since checkLogin runs on it.
                    Looper.prepare();
                    try {
                        int waited = 0;
                        // Waits up to 3500 ms in 100 ms steps, which is 35 sleeps; clearing
                        // _active ends the wait early.
                        while(_active && (waited < 3500)) {
                            sleep(100);
                            if(_active) {
                                waited += 100;
                            }
                        }
                    } catch(InterruptedException e) {
                        // do nothing
                    } finally {
                        // Inside finally, so routing still happens if the sleep is interrupted;
                        // a splash screen that was closed meanwhile routes nowhere.
                        if(!isFinishing()) {
                            checkLogin();
                        }
                    }
                }
            };
            splashTread.start();
        }
    }

    @Subscribe
    public void processTokenLogin(AuthTokenEvent event) {
        // Any other status is ignored, and the splash screen stays up.
        if (event.getStatus() == 3) {
            checkLogin();
        }
    }

    /**
     * Will be called to check if the user is logged in
     * Based on that score the app will be redirected to corresponding activities
     */
    private void checkLogin() {
        boolean user_logged = PrefsManager.getBooleanValue(SplashActivity.this, "user_logged");
        if(user_logged) {
            moveToDrawerActivity();
        } else {
            moveToLoginActivity();
        }
    }

    /**
     * Moving to login activity
     */
    private void moveToLoginActivity() {
        Intent registerIntent = new Intent(SplashActivity.this, LoginActivity.class);
        SplashActivity.this.startActivity(registerIntent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    /**
     * Moving to dashboard activity
     */
    private void moveToDrawerActivity() {
        Intent intent = new Intent(SplashActivity.this, DrawerActivity.class);
        SplashActivity.this.startActivity(intent);
        finish();
    }
}
