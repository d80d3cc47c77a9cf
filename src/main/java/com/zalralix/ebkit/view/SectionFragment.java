package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.adapters.SectionAdapter;
import com.zalralix.ebkit.db.Section;

import java.util.List;

/**
 * Lists all sections and opens SectionCreateActivity to add a new one or edit a tapped one.
 */
public class SectionFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @BindView(R.id.sec_listview)
    LinearLayout list;

    @BindView(R.id.sec_empty)
    LinearLayout empty;

    private View v;
    private SectionAdapter sectionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setting xml layout
        v = inflater.inflate(R.layout.section, container, false);

        // Triggers the butterknife annotational callback
        ButterKnife.bind(this, v);

        // Initialising the float button
        FloatingActionButton section_add = (FloatingActionButton) v.findViewById(R.id.add_section);
        section_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent section_create = new Intent(getActivity(), SectionCreateActivity.class);
                // An id of 0 makes the create screen start a new section.
                section_create.putExtra("section_id", 0);
                startActivity(section_create);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title to be displayed in the action bar
        try {
            // If the host is not a DrawerActivity the cast throws; the title is then skipped and
            // the list still loads.
            DrawerActivity activity = (DrawerActivity) getActivity();
            activity.getSupportActionBar().setTitle(getString(R.string.section));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checking the table items and reloading the list
        checkTable();
        // Both run on every resume, so sections saved or deleted in the create screen appear on
        // return.
        reloadList();
    }

    /**
     * Checking the section items in the table
     */
    private void checkTable() {
        Section sc = new Section();
        // Visibility depends only on the row count; the list contents are rebuilt separately in
        // reloadList.
        int idCount = sc.getItemsCount();

        // Showing list if id count is more than 0
        if(idCount > 0) {
            showListView();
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
    }

    /**
     * Hiding the Listview and showing the empty container
     */
    private void showEmptyView() {
        empty.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * Reloading the section list
     */
    public void reloadList() {
        // Initialises the listview
        ListView listView = (ListView) v.findViewById(R.id.section_list);
        listView.setOnItemClickListener(this);

        // Query the database using sugar orm
        String query = "SELECT * FROM SECTION ORDER BY ID ASC";
        // Ordered by ascending id; adapter positions follow this order.
        List<Section> section_list = Section.findWithQuery(Section.class, query);

        // Setting adapter
        sectionAdapter  = new SectionAdapter(getContext(), section_list);
        listView.setAdapter(sectionAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // idList is indexed by list position and holds strings; a non-numeric entry would make
        // Integer.valueOf throw NumberFormatException.
        String clickedSection               = sectionAdapter.idList.get(position);

        Intent section_list                 = new Intent(getActivity(), SectionCreateActivity.class);
        section_list.putExtra("section_id", Integer.valueOf(clickedSection));
        startActivity(section_list);
    }

}
