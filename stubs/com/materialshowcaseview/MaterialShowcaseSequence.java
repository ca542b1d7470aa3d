/*
 * Stand-in for the app's MaterialShowcaseView fork (com.materialshowcaseview), which is not served: written from the app's calls.
 */
package com.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows showcases one after another, each once the previous is dismissed. A sequence with an id
 * runs only once: the id is remembered when it has finished.
 */
public class MaterialShowcaseSequence implements MaterialShowcaseView.ShowcaseListener {
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String SEQUENCE_PREFIX = "sequence_";

    private final Activity mActivity;
    private final String mSequenceId;
    private final Queue<MaterialShowcaseView> mShowcaseQueue = new LinkedList<MaterialShowcaseView>();
    private ShowcaseConfig mConfig;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        mActivity = activity;
        mSequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        mConfig = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView showcaseView) {
        if (mConfig != null && mConfig.getDelay() >= 0) {
            showcaseView.setDelay(mConfig.getDelay());
        }
        mShowcaseQueue.add(showcaseView);
        return this;
    }

    public void start() {
        if (mSequenceId != null && prefs().getBoolean(SEQUENCE_PREFIX + mSequenceId, false)) {
            return;
        }
        showNextItem();
    }

    private void showNextItem() {
        MaterialShowcaseView next = mShowcaseQueue.poll();
        if (next == null || mActivity.isFinishing()) {
            if (mSequenceId != null) {
                prefs().edit().putBoolean(SEQUENCE_PREFIX + mSequenceId, true).apply();
            }
            return;
        }
        next.addShowcaseListener(this);
        next.show(mActivity);
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        showcaseView.removeShowcaseListener(this);
        showNextItem();
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
