/*
 * Holds a CircleImageView icon and the tvName, tvDesc and tvExp text views of one RecyclerView
 * row. The constructor binds them with ButterKnife and keeps the Unbinder, which finalize releases
 * on garbage collection.
 */
package com.zalralix.ebkit.view.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class TaskViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView ivIcon;
    public TextView tvName;
    public TextView tvDesc;
    public TextView tvExp;
    Unbinder unbinder;

    public TaskViewHolder(View view) {
        super(view);
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(unbinder!=null)
            unbinder.unbind();
    }
}
