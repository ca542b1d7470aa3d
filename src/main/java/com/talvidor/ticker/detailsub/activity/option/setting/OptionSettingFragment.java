/*
 * Lists six option settings as menu rows, each showing its current value from the
 * OptionSettingManager singleton as extra text. Tapping a row opens the matching dialog in the
 * child fragment manager. The fragment registers itself as a listener in loadData, and each change
 * callback redraws all six texts, whatever value changed. All dialogs except the columns dialog
 * get a modal flag, which is true unless the host activity is OptionSettingV2Activity.
 */
package com.talvidor.ticker.detailsub.activity.option.setting;

import android.view.View;

import com.talvidor.commonmodule.framework.fragment.BaseTitleFragment;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ActivityLauncher;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionColumnSettingDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionDeliverablesDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionExpirationTypeDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionListStyleDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionSortDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionStrikesDialogFragment;

import java.util.List;

public class OptionSettingFragment extends BaseTitleFragment implements View.OnClickListener, OptionSettingManager.OptionSettingListener {

    private MenuItemView strikesView;
    private MenuItemView expirationTypeView;
    private MenuItemView deliverablesView;
    private MenuItemView listStyleView;
    private MenuItemView sortView;
    private MenuItemView columnsView;

    @Override
    protected void initData() {
        super.initData();
        ActivityLauncher.bind(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_option_setting_layout;
    }

    @Override
    protected void initView() {
        strikesView = (MenuItemView) this.findView(R.id.tvStrikes);
        expirationTypeView = (MenuItemView) this.findView(R.id.tvExpirationType);
        deliverablesView = (MenuItemView) this.findView(R.id.tvDeliverables);
        listStyleView = (MenuItemView) this.findView(R.id.tvListStyle);
        sortView = (MenuItemView) this.findView(R.id.tvSort);
        columnsView = (MenuItemView) this.findView(R.id.tvColumns);
    }

    @Override
    protected void setupTitle() {
        super.setupTitle();
        setTitle(R.string.GRZX_SY_61_1104);
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected void initListener() {
        strikesView.setOnClickListener(this);
        expirationTypeView.setOnClickListener(this);
        deliverablesView.setOnClickListener(this);
        listStyleView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        columnsView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        refreshExtraTexts();
        // Registering after the first render means each later change reaches refreshExtraTexts
        // through the listener methods below.
        getSettingManager().addListener(this);
    }

    private void refreshExtraTexts() {
        // getString needs an attached fragment, so a callback that arrives after the fragment has
        // been detached changes nothing.
        if (getActivity() == null || !isAdded()) return;
        // A strike count of -1 shows a fixed label string instead of the number.
        if (getSettingManager().getStrikeCount() == -1) {
            strikesView.setExtraText(getString(R.string.GGXQ_Option_List_1064));
        } else {
            strikesView.setExtraText(String.valueOf(getSettingManager().getStrikeCount()));
        }
        expirationTypeView.setExtraText(formatExpirationTypes(getSettingManager().getExpirationTypes()));
        // Type 0 joins both labels with a comma, and types 2 and 1 show one label each. Any other
        // value leaves the previous text in place.
        if (getSettingManager().getDeliverablesType() == 0) {
            deliverablesView.setExtraText(String.format("%s,%s", getString(R.string.OT_BDSX_4_1007), getString(R.string.OT_LBSZ_1_1008)));
        } else if(getSettingManager().getDeliverablesType() == 2) {
            deliverablesView.setExtraText(getString(R.string.OT_BDSX_4_1007));
        } else if(getSettingManager().getDeliverablesType() == 1) {
            deliverablesView.setExtraText(getString(R.string.OT_LBSZ_1_1008));
        }
        // Any style other than "page", including null, gets the second label; sort order works the
        // same way with "ASC".
        if ("page".equals(getSettingManager().getListStyle())) {
            listStyleView.setExtraText(getString(R.string.GGXQ_Option_List_1037));
        } else {
            listStyleView.setExtraText(getString(R.string.GGXQ_Option_List_1038));
        }
        if ("ASC".equals(getSettingManager().getSortOrder())) {
            sortView.setExtraText(getString(R.string.GGXQ_Option_List_1107));
        } else {
            sortView.setExtraText(getString(R.string.GGXQ_Option_List_1108));
        }
    }

    /**
     * Joins the labels of the expiration type codes with commas, and an empty list gives an empty
     * string. Unknown codes add no label but still get a separator, so [3, 5, 2] yields the first
     * label, an empty slot, then the second label, as "x,,y".
     */
    private String formatExpirationTypes(List<Integer> types) {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(types)) {
            for (int i = 0; i < types.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                if (3 == types.get(i).intValue()) {
                    sb.append(getString(R.string.OT_BDSX_4_1003));
                } else if (2 == types.get(i).intValue()) {
                    sb.append(getString(R.string.OT_BDSX_4_1004));
                } else if (4 == types.get(i).intValue()) {
                    sb.append(getString(R.string.OT_BDSX_4_1005));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // The modal flag is false only when this fragment is hosted by OptionSettingV2Activity.
        boolean isModalPresentation = !(getActivity() instanceof OptionSettingV2Activity);
        // Rows are matched by reference against the views found in initView.
        if (strikesView == v) {
            new TickerOptionStrikesDialogFragment().setup(getContext(), isModalPresentation).show(getChildFragmentManager());
        } else if (deliverablesView == v) {
            new TickerOptionDeliverablesDialogFragment().setup(getContext(), isModalPresentation).show(getChildFragmentManager());
        } else if (listStyleView == v) {
            new TickerOptionListStyleDialogFragment().setup(isModalPresentation).show(getChildFragmentManager());
        } else if (sortView == v) {
            new TickerOptionSortDialogFragment().setup(isModalPresentation).show(getChildFragmentManager());
        } else if (expirationTypeView == v) {
            new TickerOptionExpirationTypeDialogFragment().setup(getContext(), isModalPresentation).show(getChildFragmentManager());
        } else if (columnsView == v) {
            // The columns dialog is shown without a setup call, so it gets no context and no modal
            // flag.
            new TickerOptionColumnSettingDialogFragment().show(getChildFragmentManager());
        }
    }

    /**
     * The argument is ignored here and in the callbacks below; each one redraws every row from the
     * manager.
     */
    @Override
    public void onSortKeyChanged(String newSortKey) {
        refreshExtraTexts();
    }

    @Override
    public void onStyleKeyChanged(String newStyle) {
        refreshExtraTexts();
    }

    @Override
    public void onBooleanSettingChanged(boolean isOn) {
        refreshExtraTexts();
    }

    @Override
    public void onIntSettingChanged(int value) {
        refreshExtraTexts();
    }

    @Override
    public void onTypesChanged(List<Integer> types) {
        refreshExtraTexts();
    }

    @Override
    public void onLabelIndexChanged(int labelIndex) {
        refreshExtraTexts();;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Calls getInstance on each use rather than caching the manager in a field.
     */
    public OptionSettingManager getSettingManager() {
        return OptionSettingManager.getInstance();
    }
}
