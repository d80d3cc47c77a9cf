/*
 * Feeds a ListView from a list of Dcs records. getView inflates the platform two-line row once per
 * recycled view, keeps its two TextViews in a DcsViewHolder stored as the view's tag, and fills
 * them with code and name for each position. The static idList is shared by every caller and is
 * rebuilt by each constructor call.
 */
package com.zalralix.ebkit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalralix.ebkit.db.Dcs;
import com.zalralix.ebkit.view.viewHolders.DcsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of DCS code and name. idList holds each row's id as text, in row order.
 */
public class DcsAdapter extends BaseAdapter {

    /**
     * Static, so the constructor's new list replaces the one of any earlier adapter. Index i
     * matches row i only while dcsList keeps the order it had at construction.
     */
    public static List<String> idList = new ArrayList<>();
    private Context context;
    private List<Dcs> dcsList;

    public DcsAdapter(Context context, List<Dcs> dcsList) {
        this.context = context;
        this.dcsList = dcsList;
        idList = new ArrayList<>();
        for (Dcs dcs : dcsList) {
            idList.add(String.valueOf(dcs.getId()));
        }
    }

    @Override
    public int getCount() {
        return dcsList.size();
    }

    @Override
    public Object getItem(int position) {
        return dcsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The Long id from SugarRecord is unboxed here, so each listed record must have been
        // saved.
        return dcsList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DcsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            holder = new DcsViewHolder(convertView);
            holder.tvCode = (TextView) convertView.findViewById(android.R.id.text1);
            holder.tvDesc = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (DcsViewHolder) convertView.getTag();
        }
        holder.tvCode.setText(dcsList.get(position).getCode());
        holder.tvDesc.setText(dcsList.get(position).getName());
        return convertView;
    }
}
