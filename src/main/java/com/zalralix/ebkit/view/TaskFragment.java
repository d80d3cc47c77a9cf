/*
 * Lists store tasks from the local Task table, ordered by due date, and opens CaptureActivity for
 * a tapped task. Each resume sets the title with the selected store code, shows the loading state
 * and posts a TaskEvent with status 1 on the app bus. The result comes back in taskLoad, where
 * status 3 shows the list or the empty state depending on the table, and status 4 shows the empty
 * state. The three show methods switch the loading, list and empty containers so that exactly one
 * is visible.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.adapters.TaskAdapter;
import com.zalralix.ebkit.db.Task;
import com.zalralix.ebkit.events.TaskEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View v;
    /**
     * Set in onCreateView so that onDestroy can release the bindings; stays null if no view was
     * ever created.
     */
    private Unbinder unbinder;

    @BindView(R.id.loading_container)
    LinearLayout loading;

    @BindView(R.id.sec_listview)
    LinearLayout list;

    @BindView(R.id.sec_empty)
    LinearLayout empty;

    /**
     * Replaced on each reload; onItemClick reads its id lists by row position, so it must be the
     * adapter currently on the list view.
     */
    private TaskAdapter taskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.task, container, false);

        // Triggers the butterknife annotational callback
        unbinder = ButterKnife.bind(this, v);

        // Initialising the float button
        FloatingActionButton section_add = (FloatingActionButton) v.findViewById(R.id.add_section);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            DrawerActivity activity = (DrawerActivity) getActivity();
            // The store code comes from the user_selected_store_code string preference; any
            // exception is printed and skipped so the tasks still load.
            activity.getSupportActionBar().setTitle("Store Tasks(" + PrefsManager.getStringValue(getContext(), "user_selected_store_code") + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every resume, so the task list is requested again each time the screen returns.
        getTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran, so the fragment can be destroyed without a view having
        // been bound.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * Posting the event that loads the tasks
     */
    private void getTasks() {
        // Showing loading
        showLoading();

        // Status 1 marks the request; taskLoad acts only on 3 and 4.
        TaskEvent taskEvent = new TaskEvent(getContext());
        taskEvent.changeStatus(1);

        // Calling the event through otto
        EbkitApp.bus().post(taskEvent);
    }

    @Subscribe
    public void taskLoad(TaskEvent event) {
        // Any other status, including the 1 this fragment posts itself, changes nothing, so the
        // loading state stays until a 3 or a 4 arrives.
        switch(event.getStatus()) {
            case 3:
                Log.d("TASKEVENT", "Task event has been received on TaskFragment as success");
                // On success the table is read again rather than the event, so the list shows
                // whatever rows are stored locally.
                checkTable();
                break;
            case 4:
                Log.d("TASKEVENT", "Task event has been received on TaskFragment as failed");
                // A failure shows the empty state even if older rows are still in the table.
                showEmptyView();
                break;
        }
    }

    /**
     * Checking the task items in the table
     */
    private void checkTable() {
        Task tsk = new Task();
        // A count of 0 shows the empty state; the list and its adapter are built only when at
        // least one row exists.
        int idCount = tsk.getItemsCount();

        // Showing list if id count is more than 0
        if(idCount > 0) {
            showListView();
            reloadList();
        } else {
            showEmptyView();
        }
    }

    /**
     * Showing the listview and hiding the empty container
     */
    private void showListView() {
        empty.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    /**
     * Hiding the Listview and showing the empty container
     */
    private void showEmptyView() {
        empty.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    /**
     * Showing loading
     */
    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    /**
     * Reloading the task list
     */
    public void reloadList() {
        // Initialises the listview
        ListView listView = (ListView) v.findViewById(R.id.section_list);
        // The list view is looked up again in the inflated task layout on each reload, and the
        // click listener is set again along with the new adapter.
        listView.setOnItemClickListener(this);

        // Query the database using sugar orm
        String query = "SELECT * FROM TASK ORDER BY DUE_DATE ASC";
        // Raw SQL through the ORM; rows with equal due dates come back in no guaranteed order.
        List<Task> task_list = Task.findWithQuery(Task.class, query);

        // Setting adapter
        taskAdapter  = new TaskAdapter(getContext(), task_list);
        listView.setAdapter(taskAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists are indexed by row position, so they must run parallel to the rows shown.
        String clickedSection       = taskAdapter.idList.get(position);
        String clickedTaskTypeId    = taskAdapter.typeIdList.get(position);

        // Only the exact string 1 gives task_type 1; any other type id, including an unknown one,
        // opens the same screen with task_type 2.
        if(clickedTaskTypeId.equals("1")) {
            Intent task_list = new Intent(getActivity(), CaptureActivity.class);
            // The task id is passed as a string extra, while the task type is passed as an int.
            task_list.putExtra("task_id", clickedSection);
            task_list.putExtra("task_type", 1);
            startActivity(task_list);
        } else {
            Intent task_list = new Intent(getActivity(), CaptureActivity.class);
            task_list.putExtra("task_id", clickedSection);
            task_list.putExtra("task_type", 2);
            startActivity(task_list);
        }
    }
}
