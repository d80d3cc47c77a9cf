/*
 * Drives the section screens through Robolectric against the local Section table: the drawer's
 * section list, and SectionCreateActivity opened from the list's add button, from a tapped row, or
 * directly by intent. Each helper turns one UI step into one call. The main test then reads as
 * add, rename and delete in order, and checks each step both on the screen and in the database.
 */
package com.zalralix.ebkit.app;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ListView;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.view.DrawerActivity;
import com.zalralix.ebkit.view.SectionCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SectionTest extends AppTest {

    /**
     * Builds the editor from the intent the drawer started, so the extras the list put in it reach
     * the activity; setup runs it through to resumed.
     */
    private SectionCreateActivity open(Intent intent) {
        return Robolectric.buildActivity(SectionCreateActivity.class, intent).setup().get();
    }

    private static void save(SectionCreateActivity c, String name) {
        ((EditText) c.findViewById(R.id.section_name)).setText(name);
        c.findViewById(R.id.save_section).performClick();
    }

    /**
     * Fills an empty popup Menu by calling onCreateOptionsMenu directly, which gives the test the
     * items the editor would show without an action bar; the anchor view only satisfies the
     * PopupMenu constructor.
     */
    private static Menu menu(SectionCreateActivity c) {
        Menu m = new PopupMenu(c, c.findViewById(R.id.save_section)).getMenu();
        c.onCreateOptionsMenu(m);
        return m;
    }

    private static String row(ListView list, int i) {
        return ((Section) list.getAdapter().getItem(i)).getName();
    }

    @Test
    public void sectionsAreListedAddedRenamedAndDeleted() {
        loggedIn();
        // These two saves get ids 1 and 2 in that order, which the later findById checks with 2L
        // and 1L rely on.
        new Section("Front").save();
        new Section("Back").save();
        ActivityController<DrawerActivity> dc = drawer(R.id.nav_sections);
        DrawerActivity d = dc.get();
        ListView list = d.findViewById(R.id.section_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Back", row(list, 1));

        d.findViewById(R.id.add_section).performClick();
        SectionCreateActivity add = open(shadowOf(d).getNextStartedActivity());
        save(add, "Cold");
        assertTrue(add.isFinishing());
        // Pauses and resumes the drawer so it lists the new row as the third entry; the list view
        // is looked up again after the cycle.
        dc.pause().resume();
        list = d.findViewById(R.id.section_list);
        assertEquals("Cold", row(list, 2));

        // Row 1 is "Back", so the editor opens filled with that name, and saving overwrites row id
        // 2 instead of adding one, which keeps the count at 3.
        list.performItemClick(null, 1, 0);
        SectionCreateActivity edit = open(shadowOf(d).getNextStartedActivity());
        assertEquals("Back", ((EditText) edit.findViewById(R.id.section_name)).getText().toString());
        save(edit, "Back room");
        assertTrue(edit.isFinishing());
        assertEquals("Back room", Section.findById(Section.class, 2L).getName());
        assertEquals(3, Section.count(Section.class));

        list.performItemClick(null, 0, 0);
        SectionCreateActivity del = open(shadowOf(d).getNextStartedActivity());
        // Selecting the delete item from the filled menu removes row id 1 ("Front") and finishes
        // the editor, leaving 2 sections.
        del.onOptionsItemSelected(menu(del).findItem(R.id.section_del));
        assertTrue(del.isFinishing());
        assertNull(Section.findById(Section.class, 1L));
        assertEquals(2, Section.count(Section.class));
    }

    @Test
    public void emptyNameIsRefusedAndNewSectionHasNoDelete() throws Exception {
        // A section_id of 0 opens the editor for a new section: its menu has no delete item, and
        // an empty name is refused with a snackbar while the screen stays open and nothing is
        // saved.
        SectionCreateActivity c = open(new Intent(app, SectionCreateActivity.class).putExtra("section_id", 0));
        assertNull(menu(c).findItem(R.id.section_del));
        save(c, "");
        waitSnack(c, "Section name is required");
        assertFalse(c.isFinishing());
        assertEquals(0, Section.count(Section.class));
    }
}
