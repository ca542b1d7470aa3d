/*
 * Shows one WbSchoolData, passed in as the serializable extra "course_sub_list", in the same
 * adapter and two-column grid as SchoolActivity, with spacing added between cells. initData reads
 * the extra, initListeners builds the grid, and loadData wraps the course in a list for the
 * adapter. No network request is made; the screen shows only what the caller passed in.
 */
package com.talvidor.exploremodule.list.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.actapi.beans.WbSchoolData;
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.exploremodule.R;
import com.talvidor.exploremodule.list.adapter.ClassifiedSchoolAdapter;
import com.talvidor.exploremodule.list.adapter.SectionSpanSizeLookup;

import java.util.ArrayList;
import java.util.List;

public class SchoolSubActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ClassifiedSchoolAdapter adapter;
    private WbSchoolData course;

    @Override
    protected void initData() {
        // This is null if the extra is missing. A Serializable of another type makes the cast
        // throw ClassCastException.
        course = (WbSchoolData) getIntent().getSerializableExtra("course_sub_list");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_school_sub;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.Android_tab_explore_course);
        recyclerView = findViewById(R.id.course_sub_list);
        adapter = new ClassifiedSchoolAdapter(SchoolSubActivity.this, -1, true);
        GridLayoutManager layoutManager = new GridLayoutManager(SchoolSubActivity.this , 2);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(2, 0, false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Only acts once initListeners has created the adapter.
        if (adapter != null) {
            List<WbSchoolData> tmpList = new ArrayList<>();
            // With no course the adapter still gets a list, but an empty one.
            if (course != null) {
                tmpList.add(course);
            }
            adapter.setSchools(tmpList);
        }
    }

    @Override
    protected void initObservers() {

    }
}
