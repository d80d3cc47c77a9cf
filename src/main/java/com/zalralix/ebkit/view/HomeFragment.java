/*
 * Shows the signed-in user's employee id, store number and store name, and starts an app version
 * check each time the fragment resumes. onResume and setUserVisibleHint call checkProfile.
 * checkProfile sets the action bar title, then either sends the user to SplashActivity or fills
 * the three bound text views from PrefsManager values. checkAppVersion posts an AppVersionEvent
 * with status 1 on the app bus. checkVersion, an Otto subscriber, compares the installed
 * versionCode with the "release" in a status-3 event's JSON and opens an update dialog when the
 * server's number is higher. The views are bound in onCreateView and released in onDestroy.
 */
package com.zalralix.ebkit.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.AppVersionEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.employee_id_home)
    TextView empid;
    @BindView(R.id.store_number_home)
    TextView storenum;
    @BindView(R.id.store_name_home)
    TextView storename;
    /**
     * Root view inflated in onCreateView; kept so the binding stays tied to the same hierarchy.
     */
    private View v;
    private Unbinder unbinder;

    private String appRelease;
    private int release;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {


        HomeFragment fragment = new HomeFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.home, container, false);
        // The returned Unbinder is stored so onDestroy can clear the three view fields again.
        unbinder = ButterKnife.bind(this, v);


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile first, then the version request, so the title and user fields are filled before
        // any update dialog can appear.
        checkProfile();
        checkAppVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran, for example if the fragment was destroyed before its
        // view was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes only when the fragment becomes visible while resumed, so its views are bound;
        // becoming hidden does nothing, and onResume refreshes a fragment that is not resumed yet.
        if (isVisibleToUser && isResumed()) {

            checkProfile();

        }
    }

    private void checkProfile() {

        try {
            // The cast needs a DrawerActivity host with a support action bar; any failure, such as
            // a ClassCastException or a missing bar, is only printed, so the profile check below
            // still runs.
            DrawerActivity activity = (DrawerActivity) getActivity();
            activity.getSupportActionBar().setTitle("Home");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redirects only when both flags are false. Afterwards user_logged is false and
        // user_token_expired is true, so on the next call the condition fails and the else branch
        // fills the fields instead.
        if (PrefsManager.getBooleanValue(getContext(), "user_logged") == false && PrefsManager.getBooleanValue(getContext(), "user_token_expired") == false) {

            PrefsManager.setBooleanValue(getContext(), "user_logged", false);
            PrefsManager.setBooleanValue(getContext(), "user_token_expired", true);
            startActivity(new Intent(getContext(), SplashActivity.class));
        } else {

            // Each view shows the stored string for its key, as last saved by other parts of the
            // app.
            empid.setText(PrefsManager.getStringValue(getContext(), "user_employee_id"));
            storenum.setText(PrefsManager.getStringValue(getContext(), "user_selected_store_code"));
            storename.setText(PrefsManager.getStringValue(getContext(), "user_selected_store"));
        }

        // Runs on both branches, after the redirect has been started or the fields have been
        // filled.
        Utils.showAllPreferences(getContext());

    }

    private void checkAppVersion() {
        AppVersionEvent event = new AppVersionEvent(getContext());
        // Status 1 marks a request; checkVersion acts only on status 3, so a request that reaches
        // this subscriber is ignored.
        event.setStatus(1);
        EbkitApp.bus().post(event);
    }

    @Subscribe
    public void checkVersion(AppVersionEvent event) {

        // Example: installed versionCode 41 and JSON release "42" give 42 > 41, so the dialog is
        // shown; a release of "41" or lower shows nothing.
        if (event.getStatus() == 3) {

            PackageManager manager = getActivity().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
                int appRelease = info.versionCode;
                JSONObject json = event.getData();
                String latestVersion = json.getString("version");
                // The release arrives as a string and must parse as a decimal int; a missing
                // "version" or "release" key ends in the JSONException branch.
                int latestRelease = Integer.parseInt(json.getString("release"));
                if (latestRelease > appRelease) {

                    //show dialog
                    showAlertDialog(latestVersion, latestRelease);

                }


            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    private void showAlertDialog(String latestVersion, int latestRelease) {

        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The message joins versionName and versionCode with a dot, for example "2.3" and 41
        // become "2.3.41", and shows the latest release in the same form.
        String msg = "Your app version is running behind." + "\nCurrent Version: " + info.versionName + "." + info.versionCode + "\nLatest Release: " + latestVersion + "." + latestRelease + "\nPlease use Google Play to update or contact IT Department at\n555-555-0100 x 6.";

        // OK and cancel both just dismiss the dialog; it has no action that starts an update.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .create();
        // The title is set on the built dialog rather than on the builder, before show.
        dialog.setTitle("Update Required");
        dialog.show();

    }
}
