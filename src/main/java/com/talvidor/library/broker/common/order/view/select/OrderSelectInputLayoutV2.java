/*
 * Renders a labelled row whose right half shows the currently chosen item from a list and opens a
 * picker when tapped, either a dialog fragment from an injected creator or a dropdown popup under
 * the row. `dataList`, `selectIndex` and `curSelectItem` are the shared state. The setData methods
 * replace the list, the select methods move the index, and `setSelect` is the single place that
 * writes the chosen item and its text. Picker choices come back through `onItemSelect`, which goes
 * through the same path so `SelectedListener` can veto them. The chosen index is also saved and
 * restored with the view state.
 */
package com.talvidor.library.broker.common.order.view.select;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.view.animation.LayoutStyleUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7;
import com.talvidor.library.trade.order.common.views.input.DismissCallback;
import com.talvidor.library.trade.order.common.views.input.OrderSelectItem;
import com.talvidor.library.trade.order.common.views.input.OrderSelectPopupWindow;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderSelectInputLayoutV2<T extends OrderSelectItem> extends LinearLayout implements OrderSelectPopupWindow.OnItemSelectListener<T> {

    private TextView labelView;
    private TextView subTitleView;
    protected LinearLayout leftLayout;
    protected LinearLayout rightLayout;
    private View helpView;
    private View subHelpView;
    private TalvidorAutofitTextView descView;
    private IconFontTextView selectIcon;
    /**
     * Built lazily on the first popup tap and dropped to null whenever the data is replaced, so
     * the next tap builds a fresh popup for the new list.
     */
    private OrderSelectPopupWindow<T> popupWindow;

    protected List<T> dataList = new ArrayList<>();
    protected T curSelectItem;
    /**
     * -1 means nothing is selected yet; otherwise it indexes `dataList` and matches
     * `curSelectItem`.
     */
    protected int selectIndex = -1;
    private SelectDialogCreator<T> selectDialogCreator;
    private SelectedListener<T> selectedListener;
    private HelpClickListener<T> helpClickListener;
    private boolean v7SelectStyle = false;

    /**
     * One debounced handler is shared by the right layout, the help icon, the subtitle and the
     * sub-help icon, and it branches on the clicked view's id.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.right_layout) {
                // Uses the `enabled` field rather than the View state, and an empty list makes the
                // tap a no-op, so no listener is notified.
                if (!enabled || CollectionUtils.isEmpty(dataList)) {
                    return;
                }
                TradeEventTracker.log(this, EventType.Click, "click show popWindow:" + JSON.toJSON(dataList));
                if (selectedListener != null) {
                    selectedListener.onPopupShow();
                }
                showSelectPopup();
            } else if (id == R.id.iv_help || id == R.id.tv_sub_title || id == R.id.iv_sub_help) {
                if (showHelp) {
                    // A help listener returning true consumes the tap; otherwise the default
                    // dialog shows the current item's text and help description, and nothing
                    // happens while no item is selected.
                    if (helpClickListener == null || !helpClickListener.onItemHelpClick(curSelectItem)) {
                        if (curSelectItem != null) {
                            DialogHelper.showSimpleDialog(context, curSelectItem.itemTextDesc, curSelectItem.itemHelpDesc);
                        }
                    }
                }
            }
        }
    };
    /**
     * Written by `setEnableChange`, which updates the View's own enabled state at the same time.
     */
    private boolean enabled = true;
    protected boolean fullStyle = true;


    private String labelText;
    private int labelWidth;
    private boolean showHelp;

    private Context context;

    public OrderSelectInputLayoutV2(Context context) {
        this(context, null);
    }

    public OrderSelectInputLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSelectInputLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the label width, falling back to a dimension resource, plus the label text, help
        // visibility and dialog style from XML before any child view exists; `initView` then
        // applies them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderSelectInputLayoutV2);
        labelWidth = a.getDimensionPixelSize(R.styleable.OrderSelectInputLayoutV2_label_width,
                getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.trade_order_left_label_width));
        labelText = a.getString(R.styleable.OrderSelectInputLayoutV2_label_text);
        showHelp = a.getBoolean(R.styleable.OrderSelectInputLayoutV2_show_help, false);
        v7SelectStyle = a.getBoolean(R.styleable.OrderSelectInputLayoutV2_v7_select_style, false);
        a.recycle();
        this.context = context;
        initView();
    }

    public int getLayoutId() {
        return R.layout.layout_order_select_input_new;
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this);
        labelView = root.findViewById(R.id.tv_label);
        subTitleView = root.findViewById(R.id.tv_sub_title);
        leftLayout = root.findViewById(R.id.left_layout);
        rightLayout = root.findViewById(R.id.right_layout);
        helpView = root.findViewById(R.id.iv_help);
        subHelpView = root.findViewById(R.id.iv_sub_help);
        descView = root.findViewById(R.id.tvDesc);
        selectIcon = root.findViewById(R.id.ivSelect);

        // When this check passes, the label font is fixed at 13dp regardless of the layout's size.
        if (OrientationKt.isAppReady()) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        // These calls need the child views found above, so they must stay after the lookups.
        updateLabelWidth();
        setLabel(labelText);
        helpView.setVisibility(showHelp ? View.VISIBLE : View.GONE);

        bindClickListeners(root);

        descView.setMinTextSize(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        // `fullStyle` starts true, so the first layout is the full style applied without
        // animation.
        setUIStyle(false);
    }

    private void updateLabelWidth() {
        // Only a positive width is applied; zero keeps the width the inflated layout gives the
        // left column.
        if (labelWidth > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
            layoutParams.width = labelWidth;
            leftLayout.setLayoutParams(layoutParams);
        }
    }

    private void setLabel(String label) {
        labelView.setText(label);
        // The subtitle mirrors the label and shows an empty string for a null label.
        subTitleView.setText(label == null ? "" : String.format("%s", label));
    }

    public void setV7SelectStyle(boolean v7SelectStyle) {
        this.v7SelectStyle = v7SelectStyle;
    }

    private void bindClickListeners(View root) {
        // Subtitle and sub-help clicks are wired later by `setUIStyle` and
        // `updateSubHelpVisibility`, because they are clickable only in the compact style.
        helpView.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
    }

    /**
     * Replaces the list contents in place and throws on null or empty input. With `initIndex` -1
     * it keeps the current item if the new list contains it, otherwise it picks index 0 through
     * `selectIndex`, so the listener may veto that and leave `selectIndex` at -1.
     */
    public void setData3(List<T> dataList, int initIndex) {
        if (dataList == null || dataList.isEmpty()) {
            throw new NullPointerException("data can not be null");
        }
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);
        if (initIndex == -1) {
            selectIndex = this.dataList.indexOf(curSelectItem);
            if (selectIndex == -1) {
                // 当前item在新数据中不存在，默认选中第一个
                selectIndex(0);
            }
        } else {
            selectIndex(initIndex);
        }

        // An open popup still shows the old list, so it is closed and discarded.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public T getCurSelectItem() {
        return curSelectItem;
    }

    public void setLeftLabelText(int text) {
        setLeftLabelText(context.getString(text));
    }

    public void setLeftLabelText(String text) {
        this.labelText = text;
        setLabel(text);
    }

    /**
     * Same flow as `setData3`, but every path goes through `selectIndexSilently`, so
     * `onBeforeSelect` is never asked.
     */
    public void setDataSilently(List<T> dataList, int initIndex) {
        if (dataList == null || dataList.isEmpty()) {
            throw new NullPointerException("data can not be null");
        }
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);
        if (initIndex == -1) {
            int index = this.dataList.indexOf(curSelectItem);
            if (index == -1) {
                // 当前item在新数据中不存在，默认选中第一个
                selectIndexSilently(0);
            } else {
                selectIndex = index;
            }
        } else {
            selectIndexSilently(initIndex);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public void setSelectedListener(SelectedListener<T> selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setHelpClickListener(HelpClickListener<T> helpClickListener) {
        this.helpClickListener = helpClickListener;
    }

    public void selectIndex(int index) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Negative input is clamped to 0, and larger input wraps by modulo; for example, 7 on a
        // 3-item list selects index 1.
        index = Math.max(index, 0);
        T data = dataList.get(index % dataList.size());
        // A listener returning false cancels the change, leaving the index, item and text
        // untouched.
        if (selectedListener != null && !selectedListener.onBeforeSelect(data)) {
            return;
        }

        setSelect(index % dataList.size());
    }

    public void selectIndexSilently(int index) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // There is no clamp here, so a negative index gives a negative remainder, which
        // `setSelect` then ignores.
        setSelect(index % dataList.size());
    }

    protected void setSelect(int index) {
        // Rejects out-of-range indices silently, so callers never see an exception from a bad
        // index.
        if (dataList == null || dataList.isEmpty() || index < 0 || index >= dataList.size()) {
            return;
        }
        selectIndex = index;
        curSelectItem = dataList.get(selectIndex);
        descView.setText(curSelectItem.itemTextDesc);
        // An item colour of -1 leaves the description's current text colour as it is.
        if (curSelectItem.itemTextColor != -1) {
            descView.setTextColor(curSelectItem.itemTextColor);
        }
    }

    private void showSelectPopup() {
        if (dataList == null) {
            return;
        }

        // The dialog path is taken only when the V7 flag is set and a creator was supplied;
        // otherwise control falls through to the popup.
        if (v7SelectStyle && selectDialogCreator != null) {
            BaseOrderSelectDialogV7 dialogFragment = selectDialogCreator.createDialog(dataList, curSelectItem);
            dialogFragment.setListener(this);
            dialogFragment.setDismissCallback(new DismissCallback() {
                @Override
                public void onDismissed() {
                    selectIcon.setRotation(0);
                }
            });
            final Activity activity = ContextUtils.getActivity(getContext());
            // The arrow turns 180 degrees while a picker is open, and each dismiss callback turns
            // it back to 0.
            selectIcon.setRotation(180);
            dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "OrderSelectDialog");
            return;
        }

        // The right column's current width is passed only when the popup is first built; a reused
        // popup just receives the latest list.
        int minWidth = rightLayout.getWidth();
        if(popupWindow == null ) {
            popupWindow = new OrderSelectPopupWindow<>(context, dataList, minWidth, LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
            popupWindow.setOnItemSelectListener(this);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectIcon.setRotation(0);
                }
            });
        }else{
            popupWindow.setItems(dataList);
        }
        // Highlights the current selection in the list before showing it.
        popupWindow.setSelectedIndex(selectIndex);
        if(!popupWindow.isShowing()){
            // Places the popup just below the right column, overlapping it by the `dd04`
            // dimension. For example, a 120px tall column with an 8px `dd04` puts the popup's top
            // 112px below the column's top in window coordinates.
            int offset = rightLayout.getHeight() - getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            int[] window = new int[2];
            rightLayout.getLocationInWindow(window);
            popupWindow.showAtLocation(rightLayout, Gravity.NO_GRAVITY, window[0], window[1] + offset);
            selectIcon.setRotation(180);
        } else{
            // A tap while the popup is open toggles it closed.
            popupWindow.dismiss();
        }
    }

    /**
     * Dims the arrow to half opacity when disabled. The text colour is the item's own colour or
     * the theme's `c301` when enabled, and `c303` when disabled; with no selected item, only the
     * arrow and enabled state change.
     */
    public void setEnableChange(boolean enable) {
        this.enabled = enable;
        setEnabled(enable);
        selectIcon.setAlpha(enable ? 1.0f : 0.5f);
        if (curSelectItem == null) {
            return;
        }
        descView.setTextColor(enable ? (curSelectItem.itemTextColor != -1 ? curSelectItem.itemTextColor :
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301))
                : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
    }

    public void setFullStyle(boolean fullStyle) {
        this.fullStyle = fullStyle;
        setUIStyle(true);
    }

    /**
     * Full style shows the value left-aligned with no end padding and hides the subtitle. Compact
     * style right-aligns it with `dd08` end padding and shows a clickable subtitle. The left
     * column is animated only when `animation` is true.
     */
    private void setUIStyle(boolean animation) {
        if (fullStyle) {
            this.descView.setPadding(this.descView.getPaddingLeft(),
                    this.descView.getPaddingTop(),
                    0,
                    this.descView.getPaddingBottom());
            this.descView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subTitleView.setVisibility(View.GONE);
            subTitleView.setOnClickListener(null);
        } else {
            this.descView.setPadding(this.descView.getPaddingLeft(),
                    this.descView.getPaddingTop(),
                    getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08),
                    this.descView.getPaddingBottom());
            this.descView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setOnClickListener(clickListener);
        }
        LayoutStyleUtils.animateLeftView(leftLayout, fullStyle, animation);
        updateSubHelpVisibility();

    }

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
        helpView.setVisibility(showHelp ? VISIBLE : GONE);
        updateSubHelpVisibility();
    }

    private void updateSubHelpVisibility() {
        // The sub-help icon appears only when help is on and the row is in compact style; its
        // click handler is removed whenever it is hidden.
        if (showHelp && !fullStyle) {
            subHelpView.setVisibility(View.VISIBLE);
            subHelpView.setOnClickListener(clickListener);
        } else {
            subHelpView.setVisibility(View.GONE);
            subHelpView.setOnClickListener(null);
        }
    }

    public void setSelectDialogCreatorV7(SelectDialogCreator<T> selectDialogCreator) {
        this.selectDialogCreator = selectDialogCreator;
    }

    /**
     * Popup and dialog picks go through `selectIndex`, so `onBeforeSelect` can still reject them.
     */
    @Override
    public void onItemSelect(int index, T item) {
        TradeEventTracker.log(this, EventType.Event,
                "select popWindow dismiss, select index:" + index + ", select data:" + JSON.toJSON(item));
        selectIndex(index);
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the description text again so it is laid out anew after a configuration change.
        if (curSelectItem != null) {
            descView.setText(curSelectItem.itemTextDesc);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change triggers setting the text again; a height-only change does not.
        if (w != oldw) {
            if (curSelectItem != null) {
                descView.setText(curSelectItem.itemTextDesc);
            }
        }
    }

    /**
     * `onBeforeSelect` returning false blocks a selection; `onPopupShow` runs on each accepted tap
     * just before the picker opens.
     */
    public interface SelectedListener<T> {
        boolean onBeforeSelect(T beforeSelect);

        void onPopupShow();
    }

    /**
     * Return true to replace the default help dialog.
     */
    public interface HelpClickListener<T> {
        boolean onItemHelpClick(T curSelectItem);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
        Bundle bundle = (Bundle) container.get(getId());
        if (bundle != null) {
            selectIndex(bundle.getInt("save_data" + getId(), selectIndex));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putInt("save_data" + getId(), selectIndex);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle) state).getParcelable("super_data"));
    }
}
