/*
 * Shows one stored task and submits the store's answer to it. The task row is loaded by the id in
 * the intent. Photos taken with the camera are saved as JPEG files in the app's pictures folder,
 * and their names are collected in files. Submitting posts a TaskEvent carrying the task's remote
 * id, which EbkitApp treats as a submission. The screen then waits on the bus for that event type:
 * at status 3 it confirms and closes, and at 4 it enables the button again.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Task;
import com.zalralix.ebkit.events.TaskEvent;
import com.zalralix.ebkit.utils.EbkitApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the task given in "task_id" (its row id) and submits the store's comment for it. A task
 * of "task_type" 1 also takes photos with the camera; their file names are submitted with it.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that matches the camera result in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;

    @BindView(R.id.task_name)
    TextView taskName;
    @BindView(R.id.task_description)
    TextView taskDescription;
    @BindView(R.id.task_due_date)
    TextView taskDueDate;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.take_photo)
    Button takePhoto;
    @BindView(R.id.store_comment)
    EditText storeComment;
    @BindView(R.id.submit_task)
    Button submitTask;

    private Task task;
    /**
     * Holds file names only, not paths, in the order the photos were taken; they are sent with the
     * task.
     */
    private ArrayList<String> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        ButterKnife.bind(this);

        // The id arrives as a string; Long.valueOf throws if it is missing or not a number.
        task = Task.findById(Task.class, Long.valueOf(getIntent().getStringExtra("task_id")));
        getSupportActionBar().setTitle("Task " + task.getRemoteId());
        taskName.setText(task.getName());
        taskDescription.setText(task.getDescription());
        taskDueDate.setText("Due: " + task.getDueDate());

        // A missing task_type defaults to 2, so only an explicit 1 shows and wires the photo
        // button.
        if (getIntent().getIntExtra("task_type", 2) == 1) {
            takePhoto.setVisibility(View.VISIBLE);
            takePhoto.setOnClickListener(this);
        }
        submitTask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                break;
            case R.id.submit_task:
                // The button stays disabled until a reply arrives, so a second tap cannot post the
                // task again; status 4 enables it.
                submitTask.setEnabled(false);
                TaskEvent event = new TaskEvent(this);
                event.setRemoteTaskId(task.getRemoteId());
                event.setStoreComment(storeComment.getText().toString());
                // Every submission declares image/jpeg, matching the files written below, even
                // when files is empty.
                event.setMimeType("image/jpeg");
                event.setFiles(files);
                EbkitApp.bus().post(event);
                break;
        }
    }

    /**
     * The camera hands back its picture in the "data" extra; it is kept as a JPEG file of the task.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
            // Without an output file the camera returns only a small thumbnail bitmap under
            // "data", and that thumbnail is what gets saved.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // A task with remote id 57 gives task_57_ followed by the current milliseconds and
            // ".jpg". Repeated photos of one task therefore get different names and do not
            // overwrite each other.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "task_" + task.getRemoteId() + "_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // The name is added only after the file is written, so a failed save leaves files
                // unchanged.
                files.add(file.getName());
                photo.setImageBitmap(bitmap);
                photo.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                showSnackBar("The photo could not be saved");
            }
        }
    }

    @Subscribe
    public void taskSubmitted(TaskEvent event) {
        // At 3 the screen confirms and closes. At 4 only the button comes back, so the user can
        // retry. Any other status changes nothing here.
        switch (event.getStatus()) {
            case 3:
                Toast.makeText(this, "Task submitted", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 4:
                submitTask.setEnabled(true);
                break;
        }
    }
}
