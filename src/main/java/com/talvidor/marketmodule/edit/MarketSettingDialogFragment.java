/*
 * Lets the user pick and reorder market regions in a draggable bottom dialog, then stores the
 * picked list through PreferenceService when the dialog is dismissed. loadData reads the saved
 * picks and the full region list, with supported option entries slotted in after their parent
 * market. rebuildItems turns them into title and region rows, and MarketSettingAdapter shows them.
 * The adapter calls back onRegionAdded, onRegionRemoved and onRegionMoved, which update
 * selectedRegions and selectedRegionMap together, rebuild and resend the rows, and mark the edit
 * as changed.
 */
package com.talvidor.marketmodule.edit;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.course.SupportedRegion;
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.adapter.MarketSettingAdapter;
import com.talvidor.marketmodule.list.callback.RegionEditListener;
import com.talvidor.marketmodule.list.viewmodel.region.RegionListItem;
import com.talvidor.marketmodule.list.viewmodel.region.SelectedRegionItem;
import com.talvidor.marketmodule.list.viewmodel.region.TitleItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketSettingDialogFragment extends BaseBottomV7Dialog implements RegionEditListener {
    private RecyclerView recyclerView;
    private MarketSettingAdapter adapter;
    private List<Region2> allRegions;
    /**
     * Selected regions in display and save order; kept in step with selectedRegionMap, which
     * indexes the same objects by id for the membership checks in rebuildItems.
     */
    private List<Region2> selectedRegions = new ArrayList<>();
    private Map<String, Region2> selectedRegionMap = new HashMap<>();
    private List<RegionListItem> displayItems = new ArrayList<>();
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private PreferenceService service;
    /**
     * Set by every add, remove or move; saveIfChanged writes selectedRegions only when it is true.
     */
    private boolean changed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_market_tab_edit;
    }

    @Override
    public int getDialogHeight() {
        // Screen height minus the dd100 dimension, so the sheet stops short of the top of the
        // screen.
        int height = ScreenUtils.getScreenHeight(getActivity());
        return height - getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd100);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.jpTips).setVisibility(BaseApplication.instance.isJpRegion() ? View.VISIBLE : View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new MarketSettingAdapter(getContext());
        // Two columns: region cells sit side by side and every other row spans both, per the
        // lookup below.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                            @Override
                                            public int getSpanSize(int position) {
                                                int type = adapter.getItemViewType(position);
                                                // region cells (selected 2, unselected 3) take one column, the rest the full row
                                                if (type == 2 || type == 3) {
                                                    return 1;
                                                } else {
                                                    return layoutManager.getSpanCount();
                                                }
                                            }
                                        }
        );
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops cells from crossfading each time setData calls
        // notifyDataSetChanged.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        dragLayout.bindDialog(this);
        dragLayout.setEnableOneDirection(false);
        // loadData needs the adapter created above, since it ends by handing the rows to it.
        loadData();
    }

    private void loadData() {
        service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        List<Region2> tickers = service.getTickers();
        // Copied so that inserting supported regions below changes only this list, not the one
        // returned by the data manager.
        allRegions = copyRegions(com.talvidor.basicdata.RegionDataManager.getInstance(BaseApplication.instance, BaseApplication.instance.isCnLegacy()).getAllMarketRegions());
        insertSupportedRegions(allRegions, service.getOptionTickers());
        if (tickers != null && !tickers.isEmpty()) {
            selectedRegions.addAll(tickers);
            for (Region2 region2 : tickers) {
                selectedRegionMap.put(region2.id, region2);
            }
        }

        rebuildItems();
        // The second argument is true only when exactly one region is selected; the adapter then
        // hides the remove control, so the last selected region cannot be removed.
        adapter.setData(displayItems, selectedRegionMap.size() == 1);
        // Saving on dismiss means edits are written once, however the sheet is closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                saveIfChanged();
            }
        });
    }

    private List<Region2> copyRegions(List<Region2> allMarketRegions) {
        List<Region2> regions2 = new ArrayList<>();
        regions2.addAll(allMarketRegions);
        return regions2;
    }

    /**
     * For each option entry supported in the user's region, inserts it right after the market
     * whose id equals its belongId, or at the end if none match. Example: [A id "1", B id "2"]
     * with entry P of belongId 1 gives [A, P, B]; a second entry Q with belongId 1 also goes to
     * index 1, giving [A, Q, P, B], so siblings end up in reverse order.
     */
    private void insertSupportedRegions(List<Region2> allMarketRegions, List<SupportedRegion> optionTickers) {
        int regionId = UserRegionId.getInstance().getRegionId();
        for (SupportedRegion item : optionTickers) {
            if (item.isRegionSupport(regionId)) {
                int index = allMarketRegions.size();
                for (int i = 0; i < allMarketRegions.size(); i++) {
                    Region2 it = allMarketRegions.get(i);
                    if (TextUtils.equals(it.id, String.valueOf(item.belongId))) {
                        index = i + 1;
                        break;
                    }
                }
                allMarketRegions.add(index, item);
            }
        }
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    private void saveIfChanged() {
        if (changed) {
            service.setTickers(selectedRegions);
        }
    }

    /**
     * Builds rows as the selected title, the selected regions in user order, the unselected title,
     * then every region in allRegions whose id is not selected. Example: selected [X] and all [X,
     * Y] give [title, X, title, Y].
     */
    private void rebuildItems() {
        displayItems.clear();
        displayItems.add(new TitleItem(true));
        if (!CollectionUtils.isEmpty(selectedRegions)) {
            for (Region2 region2 : selectedRegions) {
                displayItems.add(new SelectedRegionItem(region2, true));
            }
        }
        displayItems.add(new TitleItem(false));
        for (Region2 region2 : allRegions) {
            if (!selectedRegionMap.containsKey(region2.id)) {
                displayItems.add(new SelectedRegionItem(region2, false));
            }
        }
    }

    @Override
    public void onRegionRemoved(Region2 mRegion) {
        // The map lookup by id yields the stored instance, which is then removed from the ordered
        // list.
        Region2 remove = selectedRegionMap.remove(mRegion.id);
        selectedRegions.remove(remove);
        rebuildItems();
        adapter.setData(displayItems, selectedRegionMap.size() == 1);
        changed = true;
    }

    @Override
    public void onRegionAdded(Region2 mRegion) {
        selectedRegions.add(mRegion);
        selectedRegionMap.put(mRegion.id, mRegion);
        rebuildItems();
        adapter.setData(displayItems, selectedRegionMap.size() == 1);
        changed = true;
    }

    /**
     * Only the list is reordered: the adapter has already moved its own row, and the next rebuild
     * derives the rows from selectedRegions.
     */
    @Override
    public void onRegionMoved(int fromPos, int toPos) {
        // positions are offset by the title row at the top of the list
        Region2 move = selectedRegions.remove(fromPos - 1);
        selectedRegions.add(toPos - 1, move);
        this.changed = true;
    }
}
