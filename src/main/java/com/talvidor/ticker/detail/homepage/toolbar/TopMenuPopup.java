/*
 * Shows a top-right popup menu of ticker actions and runs the chosen action. The constructor picks
 * the menu items once from flags on the ticker key. The first show inflates a card with one row
 * per item and caches it. Each later show reuses that card, placing it in the pop layout of the
 * Fragment behind chartController. A row click reads the item's MenuId and dispatches to an open
 * method. Every action hides the chart bottom layout first, and most actions need a login.
 */
package com.talvidor.ticker.detail.homepage.toolbar;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.note.NoteRecord;
import com.talvidor.core.framework.service.services.note.NoteService;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.detail.homepage.bottombar.BottomBarMenuItem;
import com.talvidor.ticker.detail.homepage.bottombar.TickerBottomBarView;
import com.talvidor.ticker.detail.tab.base.PopLayoutHelper;
import com.talvidor.ticker.detail.tab.notes.NotesEditActivity;
import com.talvidor.ticker.event.TickerMarker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopMenuPopup implements View.OnClickListener {
    private Context context;
    private View popupView;
    private String tickerId;
    private TickerKey tickerKey;
    /**
     * True for 150 ms after each show starts; while set, showPopupAt ignores further show calls.
     */
    private boolean animating;
    /**
     * Fixed at construction; setTickerKey later does not rebuild it, so the rows follow the first
     * key.
     */
    private List<BottomBarMenuItem> menuItems;

    /**
     * Must also be a Fragment, because showPopupAt casts it to one to find the pop layout.
     */
    private MiniChartListener chartController;

    BottomBarMenuItem noteItem;
    BottomBarMenuItem shareItem;
    BottomBarMenuItem simulatedHoldingItem;
    BottomBarMenuItem alertItem;
    BottomBarMenuItem commentsItem;


    public TopMenuPopup(Context context, TickerKey tickerKey, MiniChartListener chartController) {
        this.context = context;
        this.tickerKey = tickerKey;
        // buildMenuItems reads tickerKey, so the key must already be assigned and non-null here.
        menuItems = buildMenuItems();
        this.chartController = chartController;
    }

    /**
     * Only openSimulatedHolding reads this id, and it stays null until set.
     */
    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }


    public void show(View view) {
        // The card is inflated once and reused, so item changes after the first show are not
        // reflected.
        if (popupView == null) {
            popupView = createMenuView(0);
        }
        if (popupView != null) {
            showPopupAt(popupView, view);
        }
    }

    private void showPopupAt(View view, View selectView) {
        // With no chart controller there is no Fragment to host the popup, so nothing is shown.
        if (chartController == null) {
            return;
        }
        if (animating) return;
        int[] position = new int[]{0, 0};
        // The anchor's on-screen x sets the popup's left margin.
        selectView.getLocationOnScreen(position);
        LinearLayout layout = PopLayoutHelper.getPopLayout((Fragment) chartController);
        if (null == layout) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is the anchor x minus 144 dp, with a 70 dp top margin and a 16 dp right
        // margin; for example, an anchor at x 900 px at density 3 gives a left margin of 900 - 432
        // = 468 px.
        lp.setMargins(position[0] - DensityUtils.dpToPx(getContext(), 144), DensityUtils.dpToPx(getContext(), 70),
                DensityUtils.dpToPx(getContext(), 16), 0);
        // Clearing the layout first also detaches the cached card from its earlier show, so adding
        // it again does not fail because it still has a parent.
        layout.removeAllViews();
        layout.addView(view, lp);
        layout.setGravity(Gravity.TOP);
        layout.setVisibility(View.VISIBLE);

        try {
            view.clearAnimation();
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), com.talvidor.resource.R.anim.popup_right_top_in_fast));
            animating = true;
            // Clears the flag after 150 ms, roughly the length of the fast popup animation, and
            // repeat taps ignored until then.
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createMenuView(int fromPosition) {
        CardView contentView = (CardView) LayoutInflater.from(getContext()).inflate(com.talvidor.ticker.R.layout.view_righttop_popmenu, null);
        ViewGroup container = contentView.findViewById(com.talvidor.ticker.R.id.ll_cpmtain1);
        // Makes every item visible and adds a divider after each row except the last; for example,
        // four items give three dividers.
        for (int i = fromPosition; i < menuItems.size(); i++) {
            BottomBarMenuItem menuItem = menuItems.get(i);
            menuItem.setVisible(true);
            addMenuItem(menuItem, container, i < menuItems.size() - 1);
        }
        return contentView;
    }

    private TopMenuItemView addMenuItem(BottomBarMenuItem menuItem, ViewGroup container, boolean hasDivider) {
        return bindMenuItem(null, menuItem, container, hasDivider);
    }

    private TopMenuItemView bindMenuItem(TopMenuItemView menuItemView, BottomBarMenuItem menuItem, ViewGroup container, boolean hasDivider) {
        if (menuItemView == null) {
            menuItemView = new TopMenuItemView(getContext());
        }
        menuItemView.setViewModel(menuItem);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and these sizes replace the weighted params
        // set in setViewModel.
        container.addView(menuItemView, -1, -2);
        menuItemView.setOnClickListener(this);
        if (hasDivider) {
            View divider = new View(getContext());
            divider.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006));
            // A one-pixel-high full-width line inset 34 dp from the left, past the icon column.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
            lp.setMargins(DensityUtils.dpToPx(getContext(), 34), 0, 0, 0);
            container.addView(divider, lp);
        }
        return menuItemView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onClick(View view) {
        // Clicks on views other than menu rows are ignored; an exception from an action is printed
        // instead of propagating.
        if (view instanceof TopMenuItemView) {
            try {
                handleMenuAction(((TopMenuItemView) view).getViewModel().getMenuId(), view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleMenuAction(TickerBottomBarView.MenuId menuId, View view) {
        // Hides the chart bottom layout before any action, including ids that match no branch.
        hideChart();
        if (menuId == TickerBottomBarView.MenuId.Note) {
            openNotes();
        } else if (menuId == TickerBottomBarView.MenuId.Share) {
            openShare();
        } else if (menuId == TickerBottomBarView.MenuId.ChartSettings) {
            openChartSettings();
        } else if (menuId == TickerBottomBarView.MenuId.Replay) {
            // Replay needs an eligible ticker and a login; otherwise the tap only hides the chart.
            if (isReplayAvailable() && AccountUtils.isLoggedIn()) {
                JumpRouter.jump(getContext(), ActionCollection.replayUrl(createTickerParam()));
            }
        } else if (menuId == TickerBottomBarView.MenuId.Compare) {
            openCompare();
        } else if (menuId == TickerBottomBarView.MenuId.MoreChart) {
            openChartSearch();
        } else if (menuId == TickerBottomBarView.MenuId.SimulatedHolding) {
            openSimulatedHolding();
        } else if (menuId == TickerBottomBarView.MenuId.Alert) {
            openAlert();
        } else if (menuId == TickerBottomBarView.MenuId.Comments) {
            openComments(getContext());
        }
    }


    public void openComments(Context context) {

        // When logged out nothing happens apart from the chart being hidden.
        if (AccountUtils.isLoggedIn()) {
            TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, ActionCollection.commentsUrl(),
                    new LoginTreatyCallback() {
                        @Override
                        public void onTreatyAgreed(String agreed) {
                            try {
                                openSettingsPage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, true);
        }
    }
    private void openSettingsPage() {
        // The page is opened for a result with request code 65534.
        JumpRouter.jumpForResult(ContextUtils.getActivity(getContext()), ActionCollection.settingsUrl(tickerKey.genTicerBase(), false), 65534);
        // ContextUtils.getActivity must find an Activity for the context, since its result is
        // dereferenced here.
        ContextUtils.getActivity(getContext()).overridePendingTransition(com.talvidor.customviewmodule.R.anim.slide_down_to_up_in, 0);
    }

    private void openAlert() {
        boolean isHKTicker=false;

        ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        // The flag can only become true when the user lacks HK level-1 permission; with the
        // permission it stays false.
        if(tickerKey!=null && !subscriptionService.hasHKLv1Permission()){

            // The ticker must be on an HK exchange or in an HK region, and its type string must be
            // "2" or "34".
            if ((ColorUtils.isHkExchange(tickerKey.getExchangeCode())||ColorUtils.isHkRegion(tickerKey.getRegionId()))
                    &&(String.valueOf(2).equals(tickerKey.getTickerType())||String.valueOf(34).equals(tickerKey.getTickerType()))) {
                isHKTicker=true;
            }
        }
        JumpRouter.jumpForResult(ContextUtils.getActivity(getContext()), ActionCollection.alertUrl(tickerKey,isHKTicker), 2);
    }

    private TickerData createTickerParam() {
        return new TickerData(tickerKey);
    }

    private void openNotes() {
        LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
        boolean isLogin = service.isLoggedIn();
        if (!isLogin) {
            // A logged-out user gets an account refresh instead of the editor, and the editor is
            // not opened afterwards.
            service.refreshAccount();
        } else {
            openNoteEditor();
        }
    }

    private void openShare() {
        // Sharing only posts a TickerMarker event; a subscriber does the rest.
        EventBus.getDefault().post(new TickerMarker());
    }


    private void openNoteEditor() {
        TickerKey tickerKey = createTickerParam().tickerKey;
        Intent intent = new Intent(getContext(), NotesEditActivity.class);
        NoteService noteService = ServiceRegistry.getInstance().getService(NoteService.class);
        // Looks the note up by exchange code and symbol, falls back to the ticker id, and sends an
        // empty string when neither finds one.
        NoteRecord mNoteBean = noteService.findNote(tickerKey.getExchangeCode(), tickerKey.getSymbol());
        if (mNoteBean == null) {
            mNoteBean = noteService.findNoteByTickerId(tickerKey.tickerId);
        }
        intent.putExtra("note_beans", mNoteBean != null ? mNoteBean.getContent() : "");
        intent.putExtra("ticker_beans", tickerKey);
        getContext().startActivity(intent);
    }

    private void openChartSearch() {
        TickerSearchActivity.launch(ContextUtils.getActivity(getContext()), createTickerParam(), 1014);
    }

    private void openCompare() {
        if (AccountUtils.isLoggedIn()) {
            JumpRouter.jump(getContext(), ActionCollection.compareUrl(createTickerParam(), false));
        }
    }

    private boolean isReplayAvailable() {
        // Replay requires region id 2 or 6, and either ticker type "2" or an ETF.
        return tickerKey != null && (tickerKey.getRegionId() == 2 || tickerKey.getRegionId() == 6) &&
                (String.valueOf(2).equals(tickerKey.getTickerType()) || tickerKey.isETF());
    }

    private void openChartSettings() {
        if (chartController != null) {
            // The region id is converted to a string by concatenation.
            chartController.onRegionSelected(1, tickerKey.getRegionId() + "", tickerKey.getExchangeCode());
        }
    }

    private void hideChart() {
        // A null chartController or a failing getBottomLayout is caught and printed, so the action
        // still runs.
        try {
            chartController.getBottomLayout().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call creates new item objects and reassigns the five item fields; the last constructor
     * arguments are fixed values per item.
     */
    public ArrayList<BottomBarMenuItem> buildMenuItems() {
        alertItem = new BottomBarMenuItem(TickerBottomBarView.MenuId.Alert, com.talvidor.ticker.R.string.GGXQ_Navigation_1003, com.talvidor.core.R.string.icon_dingpan_24, 10);
        noteItem = new BottomBarMenuItem(TickerBottomBarView.MenuId.Note, com.talvidor.ticker.R.string.GGXQ_Navigation_1005, com.talvidor.core.R.string.icon_beizhu_24, 20);
        simulatedHoldingItem = new BottomBarMenuItem(TickerBottomBarView.MenuId.SimulatedHolding, com.talvidor.ticker.R.string.GGXQ_Navigation_1004, com.talvidor.core.R.string.icon_monichicang_24, 30);
        shareItem = new BottomBarMenuItem(TickerBottomBarView.MenuId.Share, com.talvidor.ticker.R.string.GGXQ_Navigation_1008, com.talvidor.core.R.string.icon_fenxiang_24, 210);
        commentsItem = new BottomBarMenuItem(TickerBottomBarView.MenuId.Comments, com.talvidor.ticker.R.string.GGXQ_Profile_2101_1001, com.talvidor.core.R.string.icon_gegupinglun_24, 1100);
        ArrayList<BottomBarMenuItem> items = new ArrayList<>();

        // HK warrants of any type get neither alert nor share. The list order is alert, comments,
        // note, holding, share, and note is always present. For example, an HK warrant that cannot
        // add a holding, in a region whose comments config is false, gets only the note row.
        if (!tickerKey.isHkWarrantAllType())
            items.add(alertItem);
        if (TreatyAuthManager.getInstance().getRegionConfigSync())
            items.add(commentsItem);
        items.add(noteItem);
        if ((tickerKey.canAddHolding())) {
            items.add(simulatedHoldingItem);
        }
        if (!tickerKey.isHkWarrantAllType())
            items.add(shareItem);
        return items;
    }

    private void openSimulatedHolding() {
        if (AccountUtils.isLoggedIn()) {
            // Passes tickerId from setTickerId, which is null if never set.
            JumpRouter.jumpForResult(getContext(), ActionCollection.simulatedHoldingUrl(tickerId, tickerKey), 1);
        }
    }


}
