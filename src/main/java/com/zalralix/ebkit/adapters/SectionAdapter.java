/*
 * Feeds a ListView from Section records using the platform one-line row and shows each section's
 * name. A SectionViewHolder kept as the row's tag holds the TextView, so recycled rows skip
 * findViewById. idList is filled once in the constructor, with one entry per section in list
 * order.
 */
package com.zalralix.ebkit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.view.viewHolders.SectionViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of section names. idList holds each row's id as text, in row order.
 */
public class SectionAdapter extends BaseAdapter {

    /**
     * Per adapter, unlike the static list in DcsAdapter. It is never refreshed, so it mirrors
     * sections as they were at construction.
     */
    public List<String> idList = new ArrayList<>();
    private Context context;
    private List<Section> sections;

    public SectionAdapter(Context context, List<Section> sections) {
        this.context = context;
        this.sections = sections;
        for (Section section : sections) {
            idList.add(String.valueOf(section.getId()));
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return sections.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new SectionViewHolder(convertView);
            holder.tvName = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled row still shows the name of its previous position.
        holder.tvName.setText(sections.get(position).getName());
        return convertView;
    }
}
