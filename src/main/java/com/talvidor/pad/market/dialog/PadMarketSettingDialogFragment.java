/*
 * A dialog for picking and ordering the regions shown as market tabs, saved through
 * PreferenceService. loadData builds the full region list, adds the supported extra regions into
 * it, and fills the selection from the saved tickers. Every edit updates two collections that must
 * stay in step: selectedRegions (the order) and selectedRegionMap (lookup by id). rebuildItems
 * then turns them into adapter rows. Changes are only stored when the save button is tapped;
 * closing dismisses without saving.
 */
package com.talvidor.pad.market.dialog;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.talvidor.basicdata.RegionManager;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.course.SupportedRegion;
import com.talvidor.commonmodule.dialog.BaseDialogFragment;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.marketmodule.list.callback.RegionEditListener;
import com.talvidor.marketmodule.list.viewmodel.region.RegionListItem;
import com.talvidor.marketmodule.list.viewmodel.region.SelectedRegionItem;
import com.talvidor.marketmodule.list.viewmodel.region.TitleItem;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadMarketSettingDialogFragment extends BaseDialogFragment implements RegionEditListener {
    private ViewGroup headerLayout;
    private RecyclerView recyclerView;
    private IconFontTextView closeView;
    private AppCompatImageView saveView;
    private MarketTabAdapter adapter;
    private PreferenceService regionService;

    private List<Region2> allRegions;
    private List<Region2> selectedRegions = new ArrayList<>();
    private Map<String, Region2> selectedRegionMap = new HashMap<>();
    private List<RegionListItem> itemList = new ArrayList<>();
    /**
     * Not read or written by the methods in this class.
     */
    private HashMap<Integer, Boolean> itemStates = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_tab_edit;
    }

    @Override
    public int getDialogHeight() {
        if (isLandscape()) {
            // Multiplies before dividing so integer math keeps precision; for example, a 1200 px
            // screen height gives 960.
            return ScreenUtils.getScreenHeight(getContext()) * 4/5;
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public int getDialogWidth() {
        return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd540);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void initView(View view) {
        // The tip view is shown only when the application reports a JP region.
        view.findViewById(com.talvidor.marketmodule.R.id.jpTips).setVisibility(BaseApplication.instance.isJpRegion()? View.VISIBLE:View.GONE);
        headerLayout = view.findViewById(R.id.ll_header_layout);
        headerLayout.setBackground(DrawableUtils.createRoundDrawable(getBackgroundColor(), new float[]{getCornerRadius(),getCornerRadius(), 0,0}));
        recyclerView = view.findViewById(R.id.recyclerView);
        closeView = view.findViewById(R.id.tv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        saveView = view.findViewById(R.id.iv_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndDismiss();
            }
        });
        adapter = new MarketTabAdapter(getContext());
        // A four-column vertical grid, so region cells lay out four to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                // Region cells take one column; titles and other rows span the full width
                if (itemViewType == 3 || itemViewType == 2) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turns off change animations, because each edit refreshes every cell, which would
        // otherwise cross-fade all of them.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);
        loadData();
    }

    private void loadData() {
        regionService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        List<Region2> savedTickers = regionService.getTickers();

        // The list from RegionManager is copied before the supported regions are inserted, so the
        // inserts only change this dialog's list.
        allRegions = RegionManager.getInstance(BaseApplication.instance, BaseApplication.instance.isCnLegacy()).getAllMarketRegions();
        allRegions = copyRegions(allRegions);
        insertSupportedRegions(allRegions, regionService.getOptionTickers());
        // Saved tickers fill both the ordered list and the id map. The same objects go into both,
        // which onRegionRemoved relies on.
        if (savedTickers != null && !savedTickers.isEmpty()) {
            selectedRegions.addAll(savedTickers);
            for (Region2 savedTicker : savedTickers) {
                selectedRegionMap.put(savedTicker.id, savedTicker);
            }
        }
        rebuildItems();
        // Edit mode, which hides the remove controls, is on only when exactly one region is
        // selected.
        adapter.setItems(itemList, selectedRegionMap.size() == 1);
    }

    @Override
    public int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104);
    }

    private List<Region2> copyRegions(List<Region2> regions) {
        List<Region2> tmpList = new ArrayList<>();
        tmpList.addAll(regions);
        return tmpList;
    }

    /**
     * Inserts each supported region that the current user region allows, right after the entry
     * whose id equals its belongId. For example, with ids [A, B, C] and belongId B, it lands at
     * index 2. When several share a belongId, each is inserted directly after B, so they end up in
     * reverse order.
     */
    private void insertSupportedRegions(List<Region2> allRegions, List<SupportedRegion> supportedRegions) {
        int region = UserRegionId.getInstance().getRegionId();
        for (SupportedRegion sup : supportedRegions) {
            if (sup.isRegionSupport(region)) {

				// Inserted right after the region whose id matches belongId, otherwise at the end
                int index = allRegions.size();
                for (int i= 0; i < allRegions.size(); i++) {
                    if (TextUtils.equals(allRegions.get(i).id, String.valueOf(sup.belongId))) {
                        index = i + 1;
                        break;
                    }
                }
                allRegions.add(index, sup);
            }
        }
    }

    private void saveAndDismiss() {
        // Stores the current order of selectedRegions; regions added, removed or moved are only
        // stored here.
        regionService.setTickers(selectedRegions);
        dismissAllowingStateLoss();
    }

    /**
     * Builds the rows in a fixed order: the selected title at 0, the selected regions at 1 to n in
     * their current order, then the second title, then each region in allRegions whose id is not
     * in the map. onRegionMoved relies on this layout for its index offset.
     */
    private void rebuildItems() {
        itemList.clear();
        itemList.add(new TitleItem(true));
        if (!CollectionUtils.isEmpty(selectedRegions)) {
            for (Region2 selectedRegion : selectedRegions) {
                itemList.add(new SelectedRegionItem(selectedRegion, true));
            }
        }
        itemList.add(new TitleItem(false));
        for (Region2 allRegion : allRegions) {
            if (!selectedRegionMap.containsKey(allRegion.id)) {
                itemList.add(new SelectedRegionItem(allRegion, false));
            }
        }
    }

    @Override
    public void onRegionRemoved(Region2 region2) {
        // Removes by id from the map, then removes that same object from the list. If the id is
        // not selected, the map returns null and the list stays as it is.
        Region2 remove = selectedRegionMap.remove(region2.id);
        selectedRegions.remove(remove);

        rebuildItems();
        adapter.setItems(itemList, selectedRegionMap.size() == 1);
        showSaveButton();
    }

    @Override
    public void onRegionAdded(Region2 region2) {
        // Adds to the end of the selection, and the new id then hides the region from the lower
        // section when rows are rebuilt.
        selectedRegions.add(region2);
        selectedRegionMap.put(region2.id, region2);
        rebuildItems();
        adapter.setItems(itemList, selectedRegionMap.size() == 1);
        showSaveButton();
    }

    @Override
    public int getCornerRadius() {
        return getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd20);
    }

    @Override
    public void onRegionMoved(int from, int to) {
        // Position 0 is the title; selected regions start at position 1
        Region2 region = this.selectedRegions.remove(from-1);
        this.selectedRegions.add(to-1, region);
        showSaveButton();
    }

    /**
     * Shown after any add, remove or move; it is never hidden again while the dialog is open.
     */
    private void showSaveButton() {
        saveView.setVisibility(View.VISIBLE);
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }
}
