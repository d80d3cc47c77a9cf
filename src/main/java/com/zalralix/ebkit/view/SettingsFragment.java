/*
 * Settings screen with one switch that mirrors the enable_barcode_reader preference. Each resume
 * copies the stored value into the switch, and each toggle writes the switch state back through
 * PrefsManager.
 */
package com.zalralix.ebkit.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.preferences.PrefsManager;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.barcode_enable)
    Switch barcode_enable;

    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.settings, container, false);

        // Butter knife binding
        ButterKnife.bind(this, v);

        // The listener is attached before setSwitchBoxes first runs in onResume, so when that call
        // changes the switch state, onCheckedChanged also runs and stores the value just read.
        barcode_enable.setOnCheckedChangeListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception is printed and skipped, for example when the host is not a DrawerActivity,
        // so the switch is still refreshed below.
        try {
            DrawerActivity activity = (DrawerActivity) getActivity();
            activity.getSupportActionBar().setTitle(getString(R.string.settings));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSwitchBoxes();
    }

    /**
     * To set switch boxes with correct settings
     */
    private void setSwitchBoxes() {
        // Read on each resume, so a value changed elsewhere shows when the screen comes back.
        boolean barcode_enable_status = PrefsManager.getBooleanValue(getContext(), "enable_barcode_reader");

        if(barcode_enable_status) {
            barcode_enable.setChecked(true);
        } else {
            barcode_enable.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the switch itself rather than the isChecked argument; inside this callback both
        // already hold the new state.
        if(barcode_enable.isChecked()) {
            PrefsManager.setBooleanValue(getContext(), "enable_barcode_reader", true);
        } else {
            PrefsManager.setBooleanValue(getContext(), "enable_barcode_reader", false);
        }
    }
}
