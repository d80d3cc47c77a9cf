/*
 * Holds the single tvName text view of a RecyclerView section row. The constructor binds it with
 * ButterKnife and stores the Unbinder that finalize releases when the holder is collected.
 */
package com.zalralix.ebkit.view.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    public TextView tvName;
    Unbinder unbinder;

    public SectionViewHolder(View view) {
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
