/*
 * Lets the user choose which news labels, passed in as JSON, are selected and in what order the
 * selected ones appear. Every edit rewrites allLabels selected-first, and rebuildItems then
 * derives the split lists and the flat item list the adapter shows: a title row, the selected
 * labels, a second title row, then the unselected labels. The adapter reports taps and drags back
 * through the NewsLabelEditListener methods once initObservers registers this activity. The save
 * button returns allLabels as JSON with RESULT_OK.
 */
package com.talvidor.dynamicmodule.ui.topnewsedit.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsLabelBean;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.topnewsedit.adapter.TopNewsEditAdapter;
import com.talvidor.dynamicmodule.ui.topnewsedit.listener.NewsLabelEditListener;
import com.talvidor.dynamicmodule.ui.topnewsedit.model.LabelItem;
import com.talvidor.dynamicmodule.ui.topnewsedit.model.NewsLabelItem;
import com.talvidor.dynamicmodule.ui.topnewsedit.model.TitleItem;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TopNewsLabelEditActivity extends BaseActivity implements NewsLabelEditListener {
    private final String tag2 = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private TopNewsEditAdapter adapter;
    /**
     * Source of truth for the labels and their select flags; the other three lists are cleared and
     * refilled from it on every rebuild.
     */
    private List<NewsLabelBean> allLabels = new ArrayList<>();
    private List<NewsLabelBean> selectedLabels = new ArrayList<>();
    private List<NewsLabelBean> unselectedLabels = new ArrayList<>();
    private List<NewsLabelItem> items = new ArrayList<>();

    @Override
    protected void initData() {
        // Without the extra, allLabels stays empty and the list shows only the two title rows.
        if (getIntentExtra("param_label_list") != null) {
            allLabels = (List) JsonUtils.fromJson(getIntentExtra("param_label_list"), new TypeToken<List<NewsLabelBean>>() {
            }.getType());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_news_label_edit;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.Android_top_news_edit_title);
        recyclerView = findViewById(R.id.top_news_edit_rv);
        adapter = new TopNewsEditAdapter(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int i = adapter.getItemViewType(position);
                // Label cells take one of the three columns, so labels wrap three per row; any
                // other view type fills the whole row with a span of 3.
                if (i == NewsLabelItem.TYPE_UNSELECT_NEWS_LABEL || i == NewsLabelItem.TYPE_SELECTED_NEWS_LABEL) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });

        // Both decorations are painted transparent, so they only add dd10-sized spacing.
        recyclerView.addItemDecoration(
                new DividerItemDecoration.DividerBuilder(this)
                        .color(com.talvidor.resource.R.color.transparent)
                        .size(com.talvidor.resource.R.dimen.dd10)
                        .build()
        );

        recyclerView.addItemDecoration(
                new DividerDecoration.DividerBuilder(this)
                        .color(com.talvidor.resource.R.color.transparent)
                        .size(com.talvidor.resource.R.dimen.dd10)
                        .build()
        );

        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, a changed item is rebound in place instead of cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(this.adapter);

        getCustomActionBar().setR2Item(new ActionBar.CallbackMenuItem(R.drawable.ic_vector_market_nav_save, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                // Returns every label, selected or not, with its select flag; after any edit the
                // order is selected labels first.
                Intent unSelectIntent = new Intent();
                unSelectIntent.putExtra("result_list", JsonUtils.toJson(allLabels));
                setResult(Activity.RESULT_OK, unSelectIntent);
                finish();
            }
        }));
    }


    @Override
    protected void initObservers() {
        // The adapter is created in initListeners, so that method must have run before this one.
        adapter.setListener(this);
    }

    @Override
    protected void loadData() {
        rebuildAndShowItems();
    }

    private void rebuildAndShowItems() {
        rebuildItems();
        adapter.setItems(items, selectedLabels.size() == 1);
    }

    /**
     * Resulting positions: index 0 is the first title, selected labels sit at 1 to n, the second
     * title at n+1 and the unselected labels after it; moveLabel relies on this offset of one.
     * Labels keep their relative order from allLabels.
     */
    public void rebuildItems() {
        items.clear();
        selectedLabels.clear();
        unselectedLabels.clear();

        items.add(new TitleItem(true));
        for (NewsLabelBean bean : allLabels) {
            if (bean.isSelect()) {
                selectedLabels.add(bean);
            } else {
                unselectedLabels.add(bean);
            }
        }

        for (int i = 0; i < selectedLabels.size(); i++) {
            items.add(new LabelItem(selectedLabels.get(i), true));
        }

        items.add(new TitleItem(false));
        for (int i = 0; i < unselectedLabels.size(); i++) {
            items.add(new LabelItem(unselectedLabels.get(i), false));
        }
    }

    @Override
    public void unselectLabel(NewsLabelBean bean) {
        // Counts only selected labels whose isEditEnable is true. Example: with A (not editable),
        // B and C selected the count is 2, so B can be removed; with only A and B selected the
        // count is 1, so the toast is shown and nothing changes.
        int selectNum = 0;
        for (int i = 0; i < selectedLabels.size(); i++) {
            if (selectedLabels.get(i).isEditEnable()) {
                selectNum++;
            }
        }
        if (selectNum <= 1) {
            ToastHelper.showToast(BaseApplication.getResString(R.string.Android_top_news_Select_least_one_channel));
            return;
        }
        selectedLabels.remove(bean);
        bean.setSelect(false);
        // The removed label goes to the end of the unselected group.
        unselectedLabels.add(bean);

        // allLabels is rebuilt selected-first so that rebuildItems splits it back in the same
        // order.
        allLabels.clear();
        allLabels.addAll(selectedLabels);
        allLabels.addAll(unselectedLabels);

        rebuildItems();
        adapter.setItems(items, selectedLabels.size() == 1);
    }

    @Override
    public void selectLabel(NewsLabelBean bean) {
        unselectedLabels.remove(bean);
        bean.setSelect(true);
        // A newly selected label is appended after the existing selected ones.
        selectedLabels.add(bean);

        allLabels.clear();
        allLabels.addAll(selectedLabels);
        allLabels.addAll(unselectedLabels);

        rebuildItems();
        adapter.setItems(items, selectedLabels.size() == 1);
    }

    @Override
    public void moveLabel(int fromPosition, int toPosition) {
        // Positions are adapter positions shifted by one for the leading title row, and both must
        // fall between 1 and selectedLabels.size(). Example: from 3 to 1 removes selectedLabels[2]
        // and inserts it at index 0.
        NewsLabelBean tempBean = selectedLabels.remove(fromPosition - 1);
        selectedLabels.add(toPosition - 1, tempBean);

        allLabels.clear();
        allLabels.addAll(selectedLabels);
        allLabels.addAll(unselectedLabels);

        // Only the lists are refreshed here; no setItems call follows, as it does after select and
        // unselect.
        rebuildItems();
    }
}
