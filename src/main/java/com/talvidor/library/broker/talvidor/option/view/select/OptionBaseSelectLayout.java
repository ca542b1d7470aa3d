/*
 * A tappable label and value row that lets the user pick an option item from a dialog. A tap asks
 * the SelectDataProvider for the items, finds the index of the current value, and shows an
 * OptionBaseSelectDialog in the enclosing fragment or activity. Picking an item starts the
 * optional loading indicator, notifies the OnItemSelectListener, then stores and shows the item's
 * desc; callers end the loading state with refresh or reset. The value field is shared by the
 * click lookup, the setters and the redraw after a width change. Subclasses fill in onViewReady
 * and may swap the layout or enable loading.
 */
package com.talvidor.library.broker.talvidor.option.view.select;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.wang.avi.AVLoadingIndicatorView;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectLayout;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.List;

import javax.annotation.Nullable;

/**
 * 可通过点击item选择数据的控件
 */
public abstract class OptionBaseSelectLayout<T extends OptionSelectItem> extends ConstraintLayout {
    /**
     * Last value passed to a setter or picked in the dialog; the click handler matches it against
     * the items, and width changes and refresh redraw it.
     */
    protected String value;
    protected TextView labelView;
    protected View valueLayout;
    protected TextView valueView;
    private IconFontTextView iconView;
    private AVLoadingIndicatorView loadingView;
    /**
     * True from a showLoading that got past shouldShowLoading until the next hideLoading; read
     * through isLoading.
     */
    private boolean loading = false;

    /**
     * Without a provider a tap does nothing.
     */
    private SelectDataProvider<T> selectDataCreator;
    private OnItemSelectListener<T> selectListener;

    /**
     * findIndex may return a negative number, in which case the click handler searches the items
     * by desc itself.
     */
    public interface SelectDataProvider<T extends OptionSelectItem> {
        /**
         * 选中项的索引
         */
        int findIndex(@Nullable String selectedValue);
        /**
         * 获取选择列表的数据
         */
        @Nullable
        List<T> getItems();
    }

    public interface OnItemSelectListener<T extends OptionSelectItem> {
        void onItemSelect(T item);
    }


    public OptionBaseSelectLayout(Context context) {
        super(context);
        initView(context);
    }

    public OptionBaseSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OptionBaseSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * initView calls this during construction and then looks up tv_label, tv_value, iv_icon,
     * iv_loading and valueLayout in the layout, using the loading view straight away, so an
     * override must keep those ids.
     */
    protected int getLayoutId() {
        return R.layout.layout_option_select_layout;
    }

    /**
     * Inflating with this view as root attaches the layout's views directly under this
     * ConstraintLayout.
     */
    private void initView(Context context) {
        View layoutView = LayoutInflater.from(context).inflate(getLayoutId(), this);

        labelView = layoutView.findViewById(R.id.tv_label);
        valueView = layoutView.findViewById(R.id.tv_value);
        iconView = layoutView.findViewById(R.id.iv_icon);
        loadingView = layoutView.findViewById(R.id.iv_loading);
        if (valueView instanceof TalvidorAutoResizeTextView) {
            ((TalvidorAutoResizeTextView) valueView).enableExtraLine();
        }
        valueLayout = layoutView.findViewById(R.id.valueLayout);

        // Starts hidden, matching loading being false.
        loadingView.setVisibility(GONE);
        loadingView.hide();
        setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Taps are ignored on a disabled row, so setEnableChange(false) also blocks the
                // dialog.
                if (selectDataCreator == null || !isEnabled()) {
                    return;
                }

                List<T> items = selectDataCreator.getItems();
                // A null or empty list opens no dialog.
                if (CollectionUtils.isEmpty(items)) {
                    return;
                }

                // If the provider cannot place the value, the first item whose desc equals it is
                // used: for example, value "Jun 21" with no provider match but items[2].desc "Jun
                // 21" gives index 2. If nothing matches, or the value is empty, the negative index
                // goes to the dialog unchanged.
                int index = selectDataCreator.findIndex(value);
                if (index < 0 && !TextUtils.isEmpty(value)) {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        OptionSelectItem item = items.get(i);
                        if (item != null && TextUtils.equals(value, item.desc)) {
                            index = i;
                            break;
                        }
                    }
                }


                OptionBaseSelectDialog<T> selectDialog = new OptionBaseSelectDialog<>();
                // The label's current text becomes the dialog's title argument.
                selectDialog.setData(items, index, labelView.getText());
                setCustomDialogWidth(selectDialog);
                selectDialog.setItemClickListener(this::handleItemSelected);
                Fragment fragment = null;
                // AndroidX findFragment throws when the view is not inside a fragment; fragment
                // then stays null and the activity's manager is used.
                try {
                    fragment = FragmentManager.findFragment(OptionBaseSelectLayout.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (fragment == null) {
                        // This relies on the context resolving to an AppCompatActivity; any
                        // exception while showing is printed and the tap has no visible effect.
                        selectDialog.show(((AppCompatActivity) ContextUtils.getActivity(v.getContext())).getSupportFragmentManager());
                    } else {
                        selectDialog.show(fragment.getChildFragmentManager());
                    }
                    Logger.d("option_0", getClass().getSimpleName() + " show selectDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Loading is shown before the listener runs and the value is set only afterwards.
            // shouldAnimate is false, so the text size cap is left as it is. The unchecked cast
            // holds because the items came from the provider typed as T.
            private void handleItemSelected(View view, int position, OptionSelectItem item) {
                showLoading();

                if (selectListener != null) {
                    selectListener.onItemSelect((T) item);
                }

                setValueAnimated(item.desc, false);
            }
        });
        // Rounded background in the colour of theme attribute zx007, with a 6f corner radius.
        setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{6f}));
        onViewReady();
    }

    /**
     * If the tag found for option_select_target_view is a View, that view's width in px goes to
     * the dialog through setPendingSelection. A view that has not been laid out yet reports 0.
     */
    private void setCustomDialogWidth(OptionBaseSelectDialog<T> dialog) {
        Object customWidth = DensityUtils.findTag(OptionBaseSelectLayout.this, com.talvidor.resource.R.id.option_select_target_view);
        if (customWidth instanceof View) {
            int optionTargetWidthInPx = ((View) customWidth).getWidth();
            dialog.setPendingSelection(optionTargetWidthInPx);
        }
    }


    /**
     * Stores and shows the value, then resets the auto-resize view's maximum text size to dd12.
     */
    public void setValue(String value) {
        this.value = value;
        setTextValue(value);
        if (valueView instanceof TalvidorAutoResizeTextView) {
            ((TalvidorAutoResizeTextView) valueView).setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        }

    }

    /**
     * Same as setValue, but the dd12 cap is reset only when shouldAnimate is true.
     */
    public void setValueAnimated(String value, boolean shouldAnimate) {
        this.value = value;
        setTextValue(value);
        if (shouldAnimate && valueView instanceof TalvidorAutoResizeTextView) {
            ((TalvidorAutoResizeTextView) valueView).setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        }
    }

    /**
     * For every other subclass the size argument has no effect.
     */
    public void setValueWithTextSize(String value, int size) {
        this.value = value;
        setTextValue(value);

        if (valueView instanceof TalvidorAutoResizeTextView) {
            ((TalvidorAutoResizeTextView) valueView).setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        }
        // For OptionExpirationSelectLayout the given px size replaces the dd12 cap just set. The
        // cast assumes that subclass's value view is a TalvidorAutoResizeTextView.
        if (this instanceof OptionExpirationSelectLayout) {
            ((TalvidorAutoResizeTextView) valueView).setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Single display path used by the setters, refresh, reset and the width-change redraw, so an
     * override here changes how every value is shown; it can receive null.
     */
    protected void setTextValue(String value) {
        valueView.setText(value);
    }

    public void setSelectDataCreator(SelectDataProvider<T> selectDataCreator) {
        this.selectDataCreator = selectDataCreator;
    }

    public void setSelectListener(OnItemSelectListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * showLoading and hideLoading touch the icon only while enabled, so a disabled row's icon
     * stays hidden through loading changes.
     */
    public void setEnableChange(boolean enabled) {
        setEnabled(enabled);
        iconView.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * A no-op unless a subclass makes shouldShowLoading return true. The icon becomes INVISIBLE
     * rather than GONE, so it keeps its space while the spinner shows.
     */
    public void showLoading() {
        if (!shouldShowLoading()) {
            return;
        }

        loadingView.setVisibility(VISIBLE);
        loadingView.show();
        if (isEnabled()) {
            iconView.setVisibility(INVISIBLE);
        }
        loading = true;
    }

    /**
     * Runs whatever the shouldShowLoading result, so it is safe to call when loading never
     * started.
     */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        loadingView.hide();
        if (isEnabled()) {
            iconView.setVisibility(VISIBLE);
        }
        loading = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes count; the text is set again on a later main-thread pass posted from
        // here.
        if (w != oldw) {
            post(() -> refreshText());
        }
    }

    private void refreshText() {
        setTextValue(value);
    }

    /**
     * Clears the shown value and any loading state, for a selection that no longer applies.
     */
    public void reset() {
        hideLoading();
        value = null;
        setTextValue(null);
    }

    /**
     * The data the row was waiting for is there: loading ends and the value is shown again.
     */
    public void refresh() {
        hideLoading();
        refreshText();
    }


    /**
     * Null keeps the current label; an empty string still clears it.
     */
    public void setLabelText(String label) {
        if (label == null) {
            return;
        }
        labelView.setText(label);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 子类在此可以做一些操作，比如更换label、内容布局等
     */
    protected abstract void onViewReady();

    /**
     * 子类可重写这个方法决定是否要展示loading
     */
    protected boolean shouldShowLoading() {
        // The default false keeps showLoading from ever showing the spinner.
        return false;
    }


}
