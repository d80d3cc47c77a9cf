package com.zalralix.ebkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.view.LoginActivity;
import com.zalralix.ebkit.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, not a test: Robolectric starts SplashActivity under EbkitApp as a
 * launcher would and runs the main looper for ebkit.run.seconds (default 20), printing each
 * screen it reaches with the text it shows. The API base comes from ebkit.api.url. When
 * ebkit.user and ebkit.password are given, they are typed into the login screen and sent, as a
 * person would. At the end it prints the stored sections. Run by name: mvn -B test -Dtest=AppStart -Debkit.api.url=http://127.0.0.1:8089
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        String shown = "";
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("ebkit.run.seconds", 20);
        while (System.currentTimeMillis() < end) {
            String text = screen.get().getClass().getSimpleName() + ": " + texts(screen.get().getWindow().getDecorView());
            if (!text.equals(shown)) {
                System.out.println("[screen] " + text);
                shown = text;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen.pause().stop();
                if (screen.get().isFinishing()) {
                    screen.destroy();
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup();
                if (screen.get() instanceof LoginActivity && System.getProperty("ebkit.user") != null) {
                    logIn(screen.get());
                }
            }
            Thread.sleep(50);
        }
        List<String> sections = new ArrayList<>();
        for (Section section : Section.listAll(Section.class)) {
            sections.add(section.getName());
        }
        System.out.println("[data] sections: " + sections);
    }

    private void logIn(Activity login) {
        ((EditText) login.findViewById(R.id.username)).setText(System.getProperty("ebkit.user"));
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("ebkit.password", ""));
        ((Button) login.findViewById(R.id.login)).performClick();
    }

    private List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
