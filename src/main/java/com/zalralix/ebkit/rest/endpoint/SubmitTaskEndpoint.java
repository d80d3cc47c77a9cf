/*
 * Submits a task's comment and attached file names as a JSON POST to a task-specific URL and
 * reports the outcome on the app's event bus. The constructor registers the instance and copies
 * the comment, mime type and file list from the TaskEvent. sendTask() builds the body and tags the
 * request with code 2000. apiHandler routes the matching reply by status to a handler that posts a
 * fresh TaskEvent with status 3 or 4 and then unregisters, so one instance covers one submission.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.util.Log;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.TaskEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTaskEndpoint extends RestAPIManager {

    private TaskEvent event;
    private String store_comment;
    private String filename;
    private String mimetype;
    private ArrayList<String> files;




    public SubmitTaskEndpoint(TaskEvent event) {
        EbkitApp.bus().register(this);
        this.store_comment = event.getStoreComment();
        this.filename = event.getFileName();
        this.mimetype = event.getMimeType();
        this.files =  event.getFiles();
        this.event = event;

        }

    public String getEndPoint() {
        // The remote task id forms the last path segment of the submit URL.
        return "https://api.retail-kit.example/api/v1/storetodo/submit-task-v2/" + event.getRemoteTaskId();
    }

    public void sendTask(Context context) {

        JSONObject json =  new JSONObject();
        JSONArray jsonarray = new JSONArray();
        try {
            // Each file becomes one {filename, mime_type} object, and every entry shares the
            // single mime type taken from the TaskEvent. For example, two files give a two-element
            // files array with the same mime_type.
            for (String file: event.getFiles()){
                Log.d("SUBMIT_TASK", "Name of the image "+ file.toString());
                JSONObject jo = new JSONObject();
                jo.put("filename", file.toString());
                jo.put("mime_type",mimetype);
                jsonarray.put(jo);
            }
            json.put("files", jsonarray);
            // The employee code is read from preferences at send time and is not carried in the
            // event.
            json.put("employee_code", PrefsManager.getStringValue(event.getContext(), "user_employee_id"));
            json.put("store_comment", store_comment);
        } catch (JSONException e) {
            // A JSONException is only printed; the request below is still sent with whatever
            // fields were put before the exception.
            e.printStackTrace();
        }
        Log.d("TASKEVENT", "Task event has been received on TasksEndpoint getTasks with json " + json.toString());

        ApiEvent apiEvent = new ApiEvent(context, 1);
        apiEvent.setRequestCode(2000);

        RestAPIManager.makePostRequest(getEndPoint(), context, json, apiEvent);
    }

    @Subscribe
    public void apiHandler(ApiEvent event) {
        // This log runs before the request-code filter, so it fires for every ApiEvent on the bus,
        // not only for code 2000.
        Log.d("TASKEVENT", "Task event has been received on apiHandler");
        if (event.getRequestCode() != 2000)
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
        Log.d("TASKEVENT", "Task event has been received on processResponseSuccess");
            // The server's reply body is not read; success is signalled only by a new TaskEvent
            // with status 3.
            TaskEvent event2 = new TaskEvent(event.getContext());
            event2.changeStatus(3);
            EbkitApp.bus().post(event2);
            EbkitApp.bus().unregister(this);
    }

    private void processResponseError(String response, ApiEvent event) {
        TaskEvent event2 = new TaskEvent(event.getContext());
        event2.changeStatus(4);
        EbkitApp.bus().post(event2);
        Log.d("TASKEVENT", "Task event has been received on processResponseError");

        // The error notification uses the store_sync_failed text, prefixed with the event's
        // response code.
        EbkitApp.bus().post(new NotificationEvent(event.getContext(), NotificationEvent.ERROR)
                .setMessage(event.getResponseCode() + ": " + event.getContext().getString(R.string.store_sync_failed))
                .setLight(true));

        EbkitApp.bus().unregister(this);
    }
}
