/*
 * Loads the task list for the currently selected store and stores it in the local Task table. The
 * constructor registers on the bus, and getTasks() sends a GET tagged 1090 to a URL built from the
 * user_selected_store_code preference that SyncStoresEndpoint writes. apiHandler routes matching
 * replies by status, and success parses the 'data' array into Task rows. Both outcomes post a
 * TaskEvent with status 3 or 4 and unregister, so one instance serves one fetch.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.util.Log;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Task;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.TaskEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TasksEndpoint extends RestAPIManager {

    private TaskEvent event;

    public TasksEndpoint(TaskEvent event) {
        EbkitApp.bus().register(this);
        this.event = event;
    }

    public String getEndPoint() {
        // The selected store code is read when the URL is built inside getTasks(), so a store
        // chosen after construction is still used.
        return "https://api.retail-kit.example/api/v1/storetodo/by-store-code/" + PrefsManager.getStringValue(event.getContext(), "user_selected_store_code");
    }

    public void getTasks(Context context) {
        Log.d("TASKEVENT", "Task event has been received on TasksEndpoint getTasks");
        ApiEvent apiEvent = new ApiEvent(context, 1);
        apiEvent.setRequestCode(1090);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);
    }

    @Subscribe
    public void apiHandler(ApiEvent event) {

        if (event.getRequestCode() != 1090)
            return;

        switch (event.getStatus()) {

            case 3:
                processResponseSuccess(event.getRequestResponse(), event);
                break;

            case 4:
                processResponseError(event.getRequestResponse(), event);
                break;
        }
    }

    private void processResponseSuccess(String response, ApiEvent event) {

        try {
            JSONObject json = new JSONObject(response);
            JSONArray dataArray = json.getJSONArray("data");
            // All tasks are deleted once the 'data' array is found. An empty array therefore
            // leaves no tasks but still reports success.
            Task.deleteAll(Task.class);
            Log.d("TASKEVENT", "Task event has been received on processResponseSuccess with json " + json.toString());

            for (int i=0; i<dataArray.length(); i++) {
                // Each element must have id, store_code, type_id, category_id, name, description,
                // status, creation_date and due_date. A missing field throws JSONException,
                // leaving only the tasks saved before it; a failure at index 2 keeps tasks 0 and
                // 1.
                JSONObject taskObject = dataArray.getJSONObject(i);
                String id = taskObject.getString("id");
                String store_code = taskObject.getString("store_code");
                String type_id = taskObject.getString("type_id");
                String category_id = taskObject.getString("category_id");
                String creator_id = ""; // left blank, not read from the response
                String name = taskObject.getString("name");
                String description = taskObject.getString("description");
                String closing_comment = ""; // left blank, not read from the response
                String status = taskObject.getString("status");
                String creation_date = taskObject.getString("creation_date");
                String due_date = taskObject.getString("due_date");
                Task task = new Task(id, store_code, type_id, category_id, creator_id, name, description, closing_comment, status, creation_date, due_date);

                task.save();
            }

            TaskEvent event2 = new TaskEvent(event.getContext());
            event2.changeStatus(3);
            EbkitApp.bus().post(event2);
            EbkitApp.bus().unregister(this);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // A parse failure reuses the error path, so listeners get a status 4 TaskEvent and the
            // notification, and the instance is unregistered.
            processResponseError(response, event);
        }

    }

    private void processResponseError(String response, ApiEvent event) {
        TaskEvent event2 = new TaskEvent(event.getContext());
        event2.changeStatus(4);
        EbkitApp.bus().post(event2);
        Log.d("TASKEVENT", "Task event has been received on processResponseError");
        // The notification text is store_sync_failed, prefixed with the response code.
        EbkitApp.bus().post(new NotificationEvent(event.getContext(), NotificationEvent.ERROR)
                .setMessage(event.getResponseCode() + ": " + event.getContext().getString(R.string.store_sync_failed))
                .setLight(true));

        EbkitApp.bus().unregister(this);
    }
}
