/*
 * Screen that creates a new Section, or renames or deletes an existing one. The section_id extra
 * read in onCreate selects the mode: 0 or absent means create, and a positive id means edit. On
 * every resume the stored name is loaded into the text field and the action bar is reset. The save
 * button and the delete menu item write to the Section table through its ORM calls and then close
 * the screen.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.utils.EbkitApp;

public class SectionCreateActivity extends BaseActivity implements View.OnClickListener {

    public ActionBar actionBar;

    @BindView(R.id.save_section)
    Button save;

    @BindView(R.id.section_name)
    EditText section;

    /**
     * Row id of the section being edited, where 0 means a new section is being created; every
     * check uses > 0, so a negative value also counts as create.
     */
    private int section_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_add);

        Intent intent   = getIntent();
        // Binding must follow setContentView so that the save button and the name field exist when
        // they are looked up.
        ButterKnife.bind(this);

        // Gets the section id
        section_id      = intent.getIntExtra("section_id", 0);
        Log.d("MenuCreate", "Section id is " + section_id);

        // setting onclick listener on save button
        save.setOnClickListener(this);

        // Will set the permanent actionbar
        actionBar = getSupportActionBar();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // Will set the values in the component
        checkSection();
        // Runs after checkSection, on every resume, so the title and the up arrow are set again
        // each time the screen returns.
        restoreActionBar();
    }

    /**
     * Runs on each resume, so returning to this screen reloads the stored name into the field and
     * replaces any unsaved typing.
     */
    private void checkSection() {
        if (section_id > 0) {
            // Edit mode only: the row is looked up by primary key, with the int id widened to long
            // for the ORM.
            Section sec = Section.findById(Section.class, (long) section_id);
            section.setText(sec.getName());
        }
    }

    // setting the action bar title and view id
    public void restoreActionBar() {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Section");
    }

    // Creating a menu that will be available in this activity only.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item is only added in edit mode, so a new section cannot be deleted from
        // here.
        if (section_id > 0) {
            MenuItem section_delete  = menu.add(0, R.id.section_del, 1, "Add Section");
            MenuItemCompat.setShowAsAction(section_delete, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            section_delete.setIcon(R.drawable.ic_delete);
        }

        return true;
    }

    // Setting the event when the menu is clicked on the action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The up arrow just closes the screen without saving.
            case android.R.id.home:
                finish();
                break;
            case R.id.section_del:
                // Deletes the stored row and closes the screen; both handled cases still go on to
                // the superclass call below.
                Section sec = Section.findById(Section.class, (long) section_id);
                sec.delete();
                finish();
                Log.d("Section", "Section delete has been clicked");
        }

        // Reached for every item, including the two handled above, so those also return the
        // superclass's result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Log.d("ButtonClick", "Save button has been clicked");

        String section_name = section.getText().toString();

        // Only an exactly empty name is rejected; a name made of spaces passes and is saved.
        if (!section_name.equals("")) {
            // Edit mode overwrites the name on the existing row; otherwise a new row is inserted
            // with this name.
            if (section_id > 0) {
                Section db = Section.findById(Section.class, (long) section_id);
                db.name = section_name;
                db.save();
            } else {
                Section db = new Section(section_name);
                db.save();
            }

            // The screen closes only after a save; an empty name keeps it open and shows a message
            // instead.
            finish();
        } else {
            String msg = getString(R.string.section_name_required);
            showNotification(msg);
        }
    }

    private void showNotification(String message) {
        // Posts the message as a NotificationEvent on the app-wide bus, tagged SUCCESS and light,
        // rather than showing it directly.
        EbkitApp.bus().post(new NotificationEvent(SectionCreateActivity.this,
                NotificationEvent.SUCCESS).setMessage(message).setLight(true));
    }
}
