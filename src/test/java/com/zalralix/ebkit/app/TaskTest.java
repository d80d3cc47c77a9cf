/*
 * Exercises the store task flow: the drawer's task list fetched for store 101, and
 * CaptureActivity, which submits a comment and an optional photo for one task. Fetched tasks
 * replace the stored ones and are listed by due date. Failed fetches or submits show a snackbar
 * and keep the screen. The tasks helper is the shared setup, with a two-task reply and one older
 * stored task, and it returns once the list is shown.
 */
package com.zalralix.ebkit.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Task;
import com.zalralix.ebkit.view.CaptureActivity;
import com.zalralix.ebkit.view.DrawerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TaskTest extends AppTest {

    /**
     * Store code 101 in this path matches the store_code that every task fixture carries.
     */
    private static final String TASKS = "/api/v1/storetodo/by-store-code/101";

    /**
     * Builds one task object for a reply; only the id, type and due date vary, and the name and
     * description are made from the id.
     */
    private static String task(String id, String type, String due) {
        return "{\"id\":\"" + id + "\",\"store_code\":\"101\",\"type_id\":\"" + type + "\",\"category_id\":\"3\","
                + "\"name\":\"Task " + id + "\",\"description\":\"Do " + id + "\",\"status\":\"open\","
                + "\"creation_date\":\"2024-04-01\",\"due_date\":\"" + due + "\"}";
    }

    private static Task oldTask() {
        // A stored task with remote id T0 for store 101. A successful fetch leaves only the two
        // fetched tasks, so this one is replaced, while failed fetches keep it.
        Task t = new Task("T0", "101", "2", "3", "", "Old", "d", "", "open", "2024-01-01", "2024-01-02");
        t.save();
        return t;
    }

    private DrawerActivity tasks() throws Exception {
        loggedIn();
        // T2 comes first in the reply but has the later due date, so the expected order T1 then T2
        // shows that the list is sorted rather than kept in reply order.
        reply(TASKS, 200, "{\"data\":[" + task("T2", "2", "2024-05-09") + "," + task("T1", "1", "2024-05-01") + "]}");
        oldTask();
        DrawerActivity d = drawer(R.id.nav_tasks).get();
        // Returns only after the list container is shown; by then the fetched tasks are stored,
        // which the count checks rely on.
        waitFor(() -> d.findViewById(R.id.sec_listview).getVisibility() == View.VISIBLE);
        return d;
    }

    @Test
    public void storeTasksAreStoredAndListedByDueDate() throws Exception {
        DrawerActivity d = tasks();
        assertEquals(2, Task.count(Task.class));
        ListView list = d.findViewById(R.id.section_list);
        assertEquals("T1", ((Task) list.getAdapter().getItem(0)).getRemoteId());
        assertEquals("T2", ((Task) list.getAdapter().getItem(1)).getRemoteId());
        assertEquals(View.GONE, d.findViewById(R.id.loading_container).getVisibility());
    }

    @Test
    public void taskFetchFailuresShowEmptyViewAndMessage() throws Exception {
        loggedIn();
        oldTask();
        // A 200 reply without a data array is handled like the 500 below: the snackbar names the
        // status, the empty view shows, and the stored task stays.
        reply(TASKS, 200, "{\"items\":[]}");
        ActivityController<DrawerActivity> dc = drawer(R.id.nav_tasks);
        DrawerActivity d = dc.get();
        waitSnack(d, "200: Store sync failed");
        assertEquals(View.VISIBLE, d.findViewById(R.id.sec_empty).getVisibility());
        assertEquals(1, Task.count(Task.class));
        reply(TASKS, 500, "{\"errors\":[\"down\"]}");
        // The resume fetches again and shows the loader at once, before the 500 reply arrives.
        dc.pause().resume();
        assertEquals(View.VISIBLE, d.findViewById(R.id.loading_container).getVisibility());
        waitSnack(d, "500: Store sync failed");
        assertEquals(View.VISIBLE, d.findViewById(R.id.sec_empty).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.sec_listview).getVisibility());
    }

    @Test
    public void tappedPhotoTaskSubmitsCommentAndPhoto() throws Exception {
        DrawerActivity d = tasks();
        ((ListView) d.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
        Intent start = shadowOf(d).getNextStartedActivity();
        assertEquals(1, start.getIntExtra("task_type", 0));
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        c.findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
        // Hands back a 4x4 bitmap under the "data" extra as the camera result. It becomes the
        // single JPEG file in the submit body, named task_T1_ followed by digits.
        shadowOf(c).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        ((EditText) c.findViewById(R.id.store_comment)).setText("Shelf done");
        reply("/api/v1/storetodo/submit-task-v2/T1", 200, "{\"success\":true}");
        c.findViewById(R.id.submit_task).performClick();
        waitFor(c::isFinishing);

        assertEquals("Task submitted", ShadowToast.getTextOfLatestToast());
        Received sent = request("/api/v1/storetodo/submit-task-v2/T1");
        JSONObject body = new JSONObject(sent.body);
        assertEquals("Shelf done", body.getString("store_comment"));
        assertEquals("E1", body.getString("employee_code"));
        assertEquals(1, body.getJSONArray("files").length());
        JSONObject file = body.getJSONArray("files").getJSONObject(0);
        assertTrue(file.getString("filename").matches("task_T1_\\d+\\.jpg"));
        assertEquals("image/jpeg", file.getString("mime_type"));
    }

    @Test
    public void failedSubmitKeepsTheTaskScreen() throws Exception {
        loggedIn();
        // The stored task is opened by its local id, while the submit path uses its remote id T0.
        // Type 2 hides the photo button, so the files array in the body is empty.
        Intent start = new Intent(app, CaptureActivity.class).putExtra("task_id", String.valueOf(oldTask().getId()))
                .putExtra("task_type", 2);
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        assertEquals(View.GONE, c.findViewById(R.id.take_photo).getVisibility());
        reply("/api/v1/storetodo/submit-task-v2/T0", 500, "{\"errors\":[\"down\"]}");
        View submit = c.findViewById(R.id.submit_task);
        submit.performClick();
        // Submit is disabled while the request runs and enabled again after the 500, with the
        // screen left open.
        assertFalse(submit.isEnabled());
        waitSnack(c, "500: Store sync failed");
        assertTrue(submit.isEnabled());
        assertFalse(c.isFinishing());
        assertEquals("[]", new JSONObject(request("/api/v1/storetodo/submit-task-v2/T0").body).getJSONArray("files").toString());
    }
}
