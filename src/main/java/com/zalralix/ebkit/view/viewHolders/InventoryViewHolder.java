/*
 * Holds the tvName, tvDate and tvCount text views of one RecyclerView row. The constructor binds
 * them through ButterKnife and keeps the returned Unbinder for finalize.
 */
package com.zalralix.ebkit.view.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class InventoryViewHolder extends RecyclerView.ViewHolder {
    public TextView tvName;
    public TextView tvDate;
    public TextView tvCount;
    Unbinder unbinder;

    public InventoryViewHolder(View view) {
        super(view);
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Clears the bindings made in the constructor once the holder is garbage collected.
        unbinder.unbind();
    }
}
