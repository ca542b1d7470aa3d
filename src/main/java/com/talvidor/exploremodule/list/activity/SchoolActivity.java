/*
 * Shows a two-column grid of school sections loaded through SchoolActivityPresenter. loadData
 * builds and registers the presenter's model, then asks for the list. The presenter answers with
 * showCourses: an empty result calls onUnload, and any other result hides the loading state and
 * gives the list to the adapter. onRetry asks again through the same presenter call. The adapter
 * stays null until initListeners runs, and showCourses drops data that arrives before then.
 */
package com.talvidor.exploremodule.list.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talvidor.commonmodule.networkinterface.actapi.beans.WbSchoolData;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.exploremodule.R;
import com.talvidor.exploremodule.list.adapter.ClassifiedSchoolAdapter;
import com.talvidor.exploremodule.list.adapter.SectionSpanSizeLookup;
import com.talvidor.exploremodule.list.ui.SchoolActivityPresenter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class SchoolActivity extends MvpActivity<SchoolActivityPresenter>
        implements SchoolActivityPresenter.SchoolView {
    private ClassifiedSchoolAdapter adapter;
    private LMRecyclerView recyclerView;

    @Override
    protected SchoolActivityPresenter createPresenter() {
        // The presenter comes from onSucceeded, so a subclass that overrides onSucceeded also
        // changes the presenter this screen uses.
        return onSucceeded();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // initModel must come first, because requestCourses calls load on the model that initModel
        // creates.
        presenter.initModel();
        presenter.requestCourses();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initObservers() {
        super.initObservers();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_school;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GRZX_SY_Messa_62_1007);
        recyclerView = findViewById(R.id.course_list);
        adapter = new ClassifiedSchoolAdapter(SchoolActivity.this, 4, false);
        GridLayoutManager layoutManager = new GridLayoutManager(SchoolActivity.this , 2);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    protected SchoolActivityPresenter onSucceeded() {
        return new SchoolActivityPresenter();
    }

    @Override
    public void showCourses(List<WbSchoolData> courses) {
        // A null or empty list goes to onUnload instead of hideLoading, so the adapter is never
        // given an empty list here.
        if (CollectionUtils.isEmpty(courses)) {
            onUnload();
        } else {
            hideLoading();
            if (adapter != null) {
                adapter.setSchools(courses);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "MenuLearningcenter";
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Going through requestCourses shows the loading state again before the reload.
        presenter.requestCourses();
    }
}
