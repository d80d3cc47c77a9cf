/*
 * A click posts a LoginEvent with the typed text on the app's bus, and its result comes back to
 * loginResult. There, status 3 records the login and posts a StoresEvent, whose result in turn
 * reaches storesResult, where status 3 opens DrawerActivity and closes this screen. Status 4 at
 * either step turns the button back on, and any other status changes nothing.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.LoginEvent;
import com.zalralix.ebkit.events.StoresEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;

/**
 * Sends the user's credentials; after a successful login it syncs the user's stores and opens the
 * drawer. A failed login is shown by the endpoint's notification and the screen stays.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login)
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ButterKnife.bind(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays off while the two requests run, so repeated taps send no second login; only a
        // status 4 enables it again.
        login.setEnabled(false);
        LoginEvent event = new LoginEvent(this);
        event.setUsername(username.getText().toString());
        event.setPassword(password.getText().toString());
        EbkitApp.bus().post(event);
    }

    @Subscribe
    public void loginResult(LoginEvent event) {
        switch (event.getStatus()) {
            case 3:
                // Set before the stores request, so the flag stays set even if that request then
                // fails.
                PrefsManager.setBooleanValue(this, "user_logged", true);
                EbkitApp.bus().post(new StoresEvent(this));
                break;
            case 4:
                login.setEnabled(true);
                break;
        }
    }

    @Subscribe
    public void storesResult(StoresEvent event) {
        switch (event.getStatus()) {
            case 3:
                startActivity(new Intent(this, DrawerActivity.class));
                // Finishing removes the login screen from the back stack.
                finish();
                break;
            case 4:
                login.setEnabled(true);
                break;
        }
    }
}
