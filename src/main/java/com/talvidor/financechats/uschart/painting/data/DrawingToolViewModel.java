/*
 * Shares drawing-tool state between views through LiveData: the current tool, plus id-keyed pairs
 * for tip selection, visibility, hint, text and lock. Setters wrap the id and value in a Pair and
 * publish it with setValue, so they must run on the main thread. Static helpers find the model for
 * a view, scoped to the nearest DrawingToolHost fragment or else to the activity. They also find
 * the lifecycle owner whose observers are removed.
 */
package com.talvidor.financechats.uschart.painting.data;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModelStoreOwner;

import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.financechats.views.DrawingTipsLayout;

public class DrawingToolViewModel extends ViewModel {
    private final MutableLiveData<DrawingTipsLayout.ViewData> toolLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Boolean>> tipLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Boolean>> visibleLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Boolean>> hintLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> textLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Boolean>> lockLiveData = new MutableLiveData<>();

    public DrawingToolViewModel() {
    }

    public void setToolType(DrawingTipsLayout.ViewData viewData) {
        toolLiveData.setValue(viewData);
    }

    public MutableLiveData<DrawingTipsLayout.ViewData> getToolType() {
        return toolLiveData;
    }

    public MutableLiveData<Pair<String, Boolean>> getVisibleLiveData() {
        return visibleLiveData;
    }

    public void setVisible(String id, boolean visible) {
        Pair<String, Boolean> pair = new Pair<>(id, visible);
        visibleLiveData.setValue(pair);
    }

    public MutableLiveData<Pair<String, Boolean>> getLockLiveData() {
        return lockLiveData;
    }

    public void setLocked(String id, boolean isLock) {
        Pair<String, Boolean> pair = new Pair<>(id, isLock);
        lockLiveData.setValue(pair);
    }

    /**
     * Always publishes true; this class has no call that sends a deselection.
     */
    public void setTipSelected(String textId) {
        Pair<String, Boolean> pair = new Pair<>(textId, true);
        tipLiveData.setValue(pair);
    }

    public MutableLiveData<Pair<String, Boolean>> getTipLiveData() {
        return tipLiveData;
    }

    public MutableLiveData<Pair<String, Boolean>> getHintLiveData() {
        return hintLiveData;
    }

    public void setHint(String id, boolean hide) {
        Pair<String, Boolean> pair = new Pair<>(id, hide);
        hintLiveData.setValue(pair);
    }

    public void setText(String id, String text) {
        Pair<String, String> pair = new Pair<>(id, text);
        textLiveData.setValue(pair);
    }

    public MutableLiveData<Pair<String, String>> getTextLiveData() {
        return textLiveData;
    }

    /**
     * Marker interface: a fragment that implements it becomes the scope of the shared model in
     * findModel.
     */
    public interface DrawingToolHost {
    }

    /**
     * Removes only observers registered with the owner that findLifecycleOwner returns, which is
     * the view's own fragment or the activity, not necessarily the host fragment used for the
     * model. Nothing happens if either lookup fails.
     */
    public static void detachObservers(View viewTip) {
        DrawingToolViewModel model = findModel(viewTip);
        if (model == null)
            return;
        LifecycleOwner owner = findLifecycleOwner(viewTip);
        if (owner == null)
            return;
        model.toolLiveData.removeObservers(owner);
        model.textLiveData.removeObservers(owner);
        model.visibleLiveData.removeObservers(owner);
        model.tipLiveData.removeObservers(owner);
        model.hintLiveData.removeObservers(owner);
        model.lockLiveData.removeObservers(owner);
    }

    /**
     * Always activity-scoped, so when a DrawingToolHost fragment exists this can return a
     * different instance than findModel.
     */
    public static DrawingToolViewModel getActivityModel(View viewTip) {
        if (viewTip == null || viewTip.getContext() == null)
            return null;
        Activity activity = ActivityUtils.findActivity(viewTip.getContext());
        if (activity instanceof FragmentActivity)
            return ViewModelProviders.of((FragmentActivity) activity).get(DrawingToolViewModel.class);
        return null;
    }

    public static DrawingToolViewModel findModel(View viewTip) {
        if (viewTip == null)
            return null;
        Fragment fragment = null;
        try {
            // findFragment throws IllegalStateException when the view belongs to no fragment; that
            // case falls through to the activity lookup.
            fragment = FragmentManager.findFragment(viewTip);
        } catch (Exception e) {
            // 没有找到
        }
        // Climbs parents until a host is met or the top fragment is reached, so a top fragment
        // that is not a host leaves a non-host here.
        while (fragment != null && !(fragment instanceof DrawingToolHost)
                && fragment.getParentFragment() != null)
            fragment = fragment.getParentFragment();

        // 宿主fragment(Activity)的ViewModel
        DrawingToolViewModel model = null;
        // A host fragment scopes the model, so views under different hosts get separate instances.
        if (fragment instanceof DrawingToolHost) {
            model = new ViewModelProvider(fragment).get(DrawingToolViewModel.class);
        }
        // FragmentManager 找不到，从Activity中查找
        if (model == null) {
            Activity activity = ActivityUtils.findActivity(viewTip.getContext());
            // Without a host, all views in the activity share one activity-scoped instance; a
            // context that resolves to no ViewModelStoreOwner yields null.
            if (activity instanceof ViewModelStoreOwner)
                model = new ViewModelProvider((ViewModelStoreOwner) activity).get(DrawingToolViewModel.class);
        }
        return model;
    }

    public static LifecycleOwner findLifecycleOwner(View viewTip) {
        if (viewTip == null)
            return null;
        LifecycleOwner owner = null;
        try {
            // A Fragment is itself a LifecycleOwner, so the view's nearest fragment is used rather
            // than its view lifecycle.
            owner = FragmentManager.findFragment(viewTip);
        } catch (Exception e) {
            // 没有找到
        }
        if (owner == null) {
            Activity activity = ActivityUtils.findActivity(viewTip.getContext());
            if (activity instanceof LifecycleOwner) {
                owner = (LifecycleOwner) activity;
            }
        }
        return owner;
    }
}
