/*
 * Pad title bar for the portfolio list. It shows one tab per pager page in a MagicIndicator, plus
 * a "more" button that opens a popup. The popup's first item calls the inherited menuListener's
 * add callback and its second item calls the edit callback. Taps on the title or menu view go only
 * to the separate PadMenuListener. commonNavigator exists only after bindViewPager, so that call
 * must come before setTitle or bindLifecycle.
 */
package com.talvidor.pad.portfolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.pad.common.navigator.PadStocksTabNavigatorAdapter;
import com.talvidor.pad.portfolio.R;
import com.talvidor.portfoliosmodule.widget.PortfolioSmallTitleLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
public class PadPortfolioSmallTitleLayout extends PortfolioSmallTitleLayout {
    /**
     * Assigned only in bindViewPager. setTitle and bindLifecycle dereference it, so it is null
     * until a pager has been bound.
     */
    protected CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    protected ViewPagerTitleAdapter navigatorAdapter;

    /**
     * Receives title and menu taps, and is kept apart from the inherited menuListener, which gets
     * the popup's add and edit choices.
     */
    private PadMenuListener menuListener2;
    private IconFontTextView moreButton;

    public PadPortfolioSmallTitleLayout(Context context) {
        super(context);
    }

    public PadPortfolioSmallTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadPortfolioSmallTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pad_portfolio_small_title_layout;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        magicIndicator = findViewById(R.id.magic_indicator);
        moreButton = findViewById(R.id.iv_more);
        // The more button uses the inherited clickListener; handleClick below tells it apart from
        // the other views by identity.
        moreButton.setOnClickListener(clickListener);
    }

    @Override
    public void setTitle(final PortfolioInfo portfolio) {
        // Stores the portfolio and redraws the tabs. If the menu dialog has already been created,
        // its selection is kept in step with this portfolio.
        this.portfolio = portfolio;
        commonNavigator.notifyDataSetChanged();
        if (menuDialog != null) {
            menuDialog.setSelectedPortfolio(portfolio);
        }
    }


    public void bindViewPager(ViewPager pager) {
        commonNavigator = new CommonNavigator(getContext());

        navigatorAdapter = new PadStocksTabNavigatorAdapter(
                pager,
                com.talvidor.resource.R.attr.zx001,
                com.talvidor.resource.R.attr.zx001) {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator when there is at most one tab
                if (getCount() <= 1) {
                    return null;
                }
                return super.getIndicator(context);
            }
        };
        // Tabs start flush left, with 11.5 dp between items, converted to pixels for this screen.
        navigatorAdapter.setLeftPadding(0);
        navigatorAdapter.setItemSpacing(ScreenUtils.dpToPx(getContext(), 11.5f));
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding the indicator to the pager makes the tab highlight follow page scrolls and
        // selections.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, pager);
    }

    /**
     * A setter separate from the base class's listener; it fills menuListener2 only.
     */
    public void setOnPadMenuListener(PadMenuListener listener) {
        this.menuListener2 = listener;
    }

    /**
     * Preference changes are ignored by this layout.
     */
    @Override
    public void onPreferenceChange(int prefType) {
    }

    /**
     * Only redraws the tabs, which needs bindViewPager to have run first.
     */
    public void bindLifecycle() {
        commonNavigator.notifyDataSetChanged();
    }

    @Override
    public void handleClick(View v) {
        // Menu and title taps go only to menuListener2 and do nothing while it is unset. The more
        // button opens the popup, and any other view falls through to the base handling.
        if (v != menuView && v != titleView) {
            if (v != moreButton) {
                super.handleClick(v);
            } else {
                // A new popup is built on every tap, anchored to the more button.
                PopupListWindow popupWindow = new PopupListWindow(getContext(), moreButton);
                // Small screens get the narrower dd120 width and others dd150. Setting the x
                // offset to minus dd20 moves the popup that far left of the anchor.
                if (DeviceUtils.isSmallScreen()) {
                    popupWindow.setPopupWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd120));
                } else {
                    popupWindow.setPopupWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd150));
                }
                int left = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd20);
                popupWindow.setXOffset(-left);
                List<PopupListWindow.PopupItem> mPopItems = new ArrayList<PopupListWindow.PopupItem>();
                // Item order matters: position 0 is add and position 1 is edit, as mapped in the
                // click handler below.
                mPopItems.add(new PopupListWindow.PopupItem(getResources().getString(R.string.ZX_SY_ZXLB_111_1052)));
                mPopItems.add(new PopupListWindow.PopupItem(getResources().getString(R.string.ZX_SY_ZXLB_111_1053)));
                popupWindow.setItems(mPopItems).initWindowType();
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (0 == position && menuListener != null) {
                            menuListener.onAddClicked();
                        } else if (1 == position && menuListener != null) {
                            menuListener.onEditClicked();
                        }
                        // The popup closes on any item tap, even when menuListener is null.
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showPopup();
            }
        } else if (menuListener2 != null) {
            menuListener2.onTitleClick();
        }
    }


    /**
     * Callback for taps on this layout's title or menu view.
     */
    public interface PadMenuListener {
        public void onTitleClick();
    }
}
