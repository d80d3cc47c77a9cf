/*
 * Feeds a ListView from Task records using the platform two-line row. The first line is the name,
 * and the second joins the description, due date and status. Two parallel lists built in the
 * constructor let callers map a row position to the task's id and type without going back to the
 * records.
 */
package com.zalralix.ebkit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalralix.ebkit.db.Task;
import com.zalralix.ebkit.view.viewHolders.TaskViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of tasks: name, then description, due date and status. idList holds each row's
 * id and typeIdList its task type, as text, in row order.
 */
public class TaskAdapter extends BaseAdapter {

    public List<String> idList = new ArrayList<>();
    /**
     * Holds getTypeId as stored, so a task without a type leaves a null entry; indexes stay
     * aligned with idList.
     */
    public List<String> typeIdList = new ArrayList<>();
    private Context context;
    private List<Task> tasks;

    public TaskAdapter(Context context, List<Task> tasks) {
        this.context = context;
        this.tasks = tasks;
        for (Task task : tasks) {
            idList.add(String.valueOf(task.getId()));
            typeIdList.add(task.getTypeId());
        }
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getId gives SugarRecord's local Long id, not remoteId, and unboxing it requires the task
        // to have been saved.
        return tasks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            holder = new TaskViewHolder(convertView);
            holder.tvName = (TextView) convertView.findViewById(android.R.id.text1);
            holder.tvDesc = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        Task task = tasks.get(position);
        holder.tvName.setText(task.getName());
        // String concatenation prints a missing part as "null". For example, description "Clean
        // aisle", status "open" and no due date give "Clean aisle\nDue: null | open".
        holder.tvDesc.setText(task.getDescription() + "\nDue: " + task.getDueDate() + " | " + task.getStatus());
        return convertView;
    }
}
