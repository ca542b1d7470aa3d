/*
 * Connects SchoolView to CourseModel. initModel creates the model and registers this presenter as
 * its listener, so it must run before requestCourses. requestCourses shows loading and starts the
 * load. onLoadFinish then sends the model's list to the view on code 1 and an error otherwise. The
 * view is checked for null before every call, so a result that arrives while no view is attached
 * is dropped.
 */
package com.talvidor.exploremodule.list.ui;

import com.talvidor.commonmodule.networkinterface.actapi.beans.WbSchoolData;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.exploremodule.list.model.CourseModel;

import java.util.List;

public class SchoolActivityPresenter extends BasePresenter<SchoolActivityPresenter.SchoolView> implements BaseModel.ModelListener {
    private CourseModel courseModel;

    public void initModel() {
        courseModel = new CourseModel();
        courseModel.register(this);
    }

    public void requestCourses() {
        if (getView() != null) {
            getView().showLoading();
        }
        courseModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (code == 1) {
            if (getView() != null) {
                // The list comes from the model, and the isEmpty and paging flags are ignored, so
                // showCourses has to handle an empty list itself.
                getView().showCourses(courseModel.getCourses());
            }
        } else if (getView() != null) {
            getView().showError();
        }
    }

    public interface SchoolView extends ActivityCallbacks {
        void showCourses(List<WbSchoolData> courses);
    }
}
