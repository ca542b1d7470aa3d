/*
 * Builds a custom action bar with a portfolio title, a drop-down arrow and help, add and title
 * icons, and forwards their clicks to a ShareActionListener. Tapping the title or the arrow opens
 * a SharesSwitchPortfolioDialog preselected on selectedPortfolioId. Picking an entry there updates
 * that id and, when a listener is set, reports a PortfolioSelection and shows the new title. The
 * add icon opens a popup menu built by showSwitchMenu, whose first two rows create or edit a
 * portfolio. initActionBar assigns the views, so it must run before setTitleText.
 */
package com.talvidor.portfoliosmodule.holding.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.portfoliosmodule.R;

import java.util.List;

public class ShareActionBarController extends ActionBarBase {
    private TextView titleView;
    private ImageView titleIcon;
    private ImageView addButton;
    private PopupListWindow popupWindow;
    private ContextHolder contextHolder;
    /**
     * The id highlighted when the switch dialog opens. It is updated by setSelectedPortfolioId and
     * by a pick in the dialog.
     */
    private int selectedPortfolioId;
    private ShareActionListener actionListener;

    /**
     * Receives the bar's actions. Help, add and title-icon clicks and menu picks do nothing until
     * setActionListener has supplied one.
     */
    public interface ShareActionListener {
        void onPortfolioChanged(PortfolioSelection selection);

        void onAddClick();

        void onHelpClick();

        void onCreatePortfolio();

        void onEditPortfolio();
    }

    public ShareActionBarController(Activity activity, ActionBar actionBar, int selectedPortfolioId) {
        super(activity, actionBar);
        this.selectedPortfolioId = selectedPortfolioId;
        contextHolder = new ContextHolder(activity);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Hides the default title and up arrow in favour of the custom view built in
        // initCustomView.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        initCustomView();
    }

    public void setSelectedPortfolioId(int selectedPortfolioId) {
        this.selectedPortfolioId = selectedPortfolioId;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        // A weight of 1 with zero width makes the title fill the space left in its row. This cast
        // requires the title's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.weight = 1;
        layoutParams.width = 0;
        titleView.setLayoutParams(layoutParams);
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void initCustomView() {
        actionBar.setCustomView(R.layout.action_bar_shares_title_view);
        ViewGroup rootView = (ViewGroup) actionBar.getCustomView();
        // Clears the Toolbar's default content insets so the custom view starts at the bar's edge.
        if (rootView.getParent() != null && rootView.getParent() instanceof Toolbar) {
            ((Toolbar) rootView.getParent()).setContentInsetsAbsolute(0,0);
        }
        titleView = rootView.findViewById(R.id.spinner_line_1);
        titleIcon = rootView.findViewById(R.id.l1_iv);
        addButton = rootView.findViewById(R.id.iv_share_add);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPortfolioDialog();
            }
        });

        rootView.findViewById(R.id.iv_arrow_drop_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPortfolioDialog();
            }
        });

        rootView.findViewById(R.id.iv_share_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onHelpClick();
                }

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // popupWindow is only created by showSwitchMenu, so that call must come before
                    // the add icon is tapped.
                    popupWindow.showPopup();
                }
            }
        });

        titleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The title icon, not the add button, is what triggers onAddClick; the add
                    // button opens the popup instead.
                    actionListener.onAddClick();
                }
            }
        });
    }

    public void showSwitchMenu(Context context, List<PopupListWindow.PopupItem> subItems) {
        // Each call builds a new popup anchored to the add icon, replacing any earlier one. Width
        // is dd220 on phones and dd140 on tablets.
        popupWindow = new PopupListWindow(context, addButton);

        if (!DeviceUtils.isPad()) {
            popupWindow.setPopupWidth(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd220));
        } else {
            popupWindow.setPopupWidth(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd140));
        }

        popupWindow.setItems(subItems)
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                    }
                })
                .initWindowType();


        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a listener set, a tap dismisses the popup; row 0 calls onCreatePortfolio,
                // row 1 calls onEditPortfolio, and other rows do nothing here.
                if (actionListener != null) {
                    popupWindow.dismiss();
                    if (position == 0) {
                        actionListener.onCreatePortfolio();
                    } else if (position == 1) {
                        actionListener.onEditPortfolio();
                    }
                }
            }
        });
    }

    public PopupListWindow getPopupWindow() {
        return popupWindow;
    }

    private void showPortfolioDialog() {
        // The dialog is shown through the SuperBaseActivity's support FragmentManager, so any
        // other host activity opens nothing. The dialog gets an empty title and preselects
        // selectedPortfolioId.
        if (activity instanceof SuperBaseActivity) {
            SharesSwitchPortfolioDialog sharesSwitchPortfolioDialog = new SharesSwitchPortfolioDialog().selectPortfolio("", selectedPortfolioId);
            sharesSwitchPortfolioDialog.setItemClickListener(new ItemClickListener(){
                @Override
                public void onItemClick(View v, int pos, Object itemObj) {
                    onPortfolioSelected(v, pos, (PortfolioInfo) itemObj);
                }

                public void onPortfolioSelected(View v, int p, PortfolioInfo portfolioInfo) {
                    // The stored id changes even without a listener, but the callback and the new
                    // title text happen only when one is set.
                    selectedPortfolioId = portfolioInfo.getId();
                    if (actionListener != null) {
                        // portfolioType is left at its default of 0.
                        PortfolioSelection selection = new PortfolioSelection();
                        selection.portfolioId = portfolioInfo.getId();
                        selection.portfolioTitle = portfolioInfo.getTitle();
                        actionListener.onPortfolioChanged(selection);
                        setTitleText(portfolioInfo.getTitle());
                    }
                }
            });
            sharesSwitchPortfolioDialog.show(((SuperBaseActivity) activity).getSupportFragmentManager());
        }
    }

}
