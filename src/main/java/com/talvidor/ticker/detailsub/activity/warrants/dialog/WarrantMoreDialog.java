/*
 * Bottom-sheet editor for the extra warrant filters: chip groups for in/out-of-the-money, listing
 * status and gearing, plus twelve low/high fields for numeric ranges. The caller assigns filter
 * before the view is built; initView reads it into the chips and fields, then binds listeners so
 * that every chip click and text change writes straight into that same WarrantFilter object and
 * sets dirty. Text entry goes through one shared in-dialog keyboard view, whose height this class
 * animates open when a field reports focus and closed on confirm, scrolling the focused field
 * clear of it.
 */
package com.talvidor.ticker.detailsub.activity.warrants.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.widget.drag.DragNestedScrollView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.widget.warrant.KeyBoardVisibleListener;
import com.talvidor.ticker.detailsub.widget.warrant.WarrantEditText;
import com.talvidor.ticker.detailsub.widget.warrant.WarrantVirtualKeyboardView;

public class WarrantMoreDialog extends BaseBottomV7Dialog implements View.OnClickListener, KeyBoardVisibleListener {
    private TalvidorTextView resetView;
    private WarrantVirtualKeyboardView keyboardView;
    private DragNestedScrollView scrollView;
    private TalvidorTextView priceAllView;
    private TalvidorAutoResizeTextView itmView;
    private TalvidorAutoResizeTextView otmView;
    private TextView statusAllView;
    private TextView normalStatusView;
    private TalvidorAutoResizeTextView delistingView;
    private TalvidorAutoResizeTextView waitView;
    private TextView gearingAllView;
    private TextView gearingLevelOneView;
    private TextView gearingLevelTwoView;
    private TextView gearingLevelThreeView;
    private TextView gearingLevelFourView;
    private WarrantEditText strikeLowEdit;
    private WarrantEditText strikeHighEdit;
    private WarrantEditText outstandingLowEdit;
    private WarrantEditText outstandingHighEdit;
    private WarrantEditText wntRatioLowEdit;
    private WarrantEditText wntRatioHighEdit;
    private WarrantEditText premiumLowEdit;
    private WarrantEditText premiumHighEdit;
    private WarrantEditText recoveryLowEdit;
    private WarrantEditText recoveryHighEdit;
    private WarrantEditText volatilityLowEdit;
    private WarrantEditText volatilityHighEdit;
    /**
     * Set true by any chip click or text change once the listeners are bound.
     */
    private boolean dirty = false;
    /**
     * Shared, mutable state: the watchers and onClick write into this object directly and
     * restoreState reads it, so it must be non-null before initView runs; reset swaps in a new
     * instance, so a caller still holding the old reference does not see later edits.
     */
    public WarrantFilter filter;
    /**
     * Height in pixels the keyboard view animates to when a field is selected; onConfirm animates
     * it back to 0.
     */
    private int collapsedHeight;
    /**
     * True from the moment an open starts until a close starts, so repeated open or close events
     * are ignored.
     */
    private boolean keyboardVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_warrant_more_layout;
    }

    @Override
    public void initView(View view) {
        collapsedHeight = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd200) + 2;
        resetView = view.findViewById(R.id.tv_reset);
        scrollView = view.findViewById(R.id.dragNestedScrollView);
        priceAllView = view.findViewById(R.id.tv_price_all);
        itmView = view.findViewById(R.id.tv_itm);
        otmView = view.findViewById(R.id.tv_otm);
        itmView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        otmView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

        statusAllView = view.findViewById(R.id.tv_status_all);
        normalStatusView = view.findViewById(R.id.tv_normal);
        delistingView = view.findViewById(R.id.tv_delisting);
        delistingView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        waitView = view.findViewById(R.id.tv_wait);
        waitView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

        gearingAllView = view.findViewById(R.id.tv_gearing_all);
        gearingLevelOneView = view.findViewById(R.id.tv_gearing_level_one);
        gearingLevelTwoView = view.findViewById(R.id.tv_gearing_level_two);
        gearingLevelThreeView = view.findViewById(R.id.tv_gearing_level_three);
        gearingLevelFourView = view.findViewById(R.id.tv_gearing_level_four);

        strikeLowEdit = view.findViewById(R.id.et_strike_low);
        strikeHighEdit = view.findViewById(R.id.et_strike_high);
        outstandingLowEdit = view.findViewById(R.id.et_outstandingRatio_low);
        outstandingHighEdit = view.findViewById(R.id.et_outstandingRatio_high);
        wntRatioLowEdit = view.findViewById(R.id.et_wntRatio_low);
        wntRatioHighEdit = view.findViewById(R.id.et_wntRatio_high);
        premiumLowEdit = view.findViewById(R.id.et_premium_low);
        premiumHighEdit = view.findViewById(R.id.et_premium_high);
        recoveryLowEdit = view.findViewById(R.id.et_recoveryPrice_low);
        recoveryHighEdit = view.findViewById(R.id.et_recoveryPrice_high);
        volatilityLowEdit = view.findViewById(R.id.et_impliedVolatility_low);
        volatilityHighEdit = view.findViewById(R.id.et_impliedVolatility_high);

        keyboardView = view.findViewById(R.id.warrantVirtualKeyboardView);
        strikeLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        strikeHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        outstandingLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        outstandingHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        wntRatioLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        wntRatioHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        premiumLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        premiumHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        recoveryLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        recoveryHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        volatilityLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        volatilityHighEdit.setWarrantVirtualKeyboardView(keyboardView);

        // The dialog listens to the shared keyboard and to every field, so a selection in any
        // field reaches onEditTextSelected and a confirm reaches onConfirm here.
        keyboardView.setKeyBoardVisibleListener(this);
        strikeLowEdit.setKeyBoardVisibleListener(this);
        strikeHighEdit.setKeyBoardVisibleListener(this);
        outstandingLowEdit.setKeyBoardVisibleListener(this);
        outstandingHighEdit.setKeyBoardVisibleListener(this);
        wntRatioLowEdit.setKeyBoardVisibleListener(this);
        wntRatioHighEdit.setKeyBoardVisibleListener(this);
        premiumLowEdit.setKeyBoardVisibleListener(this);
        premiumHighEdit.setKeyBoardVisibleListener(this);
        recoveryLowEdit.setKeyBoardVisibleListener(this);
        recoveryHighEdit.setKeyBoardVisibleListener(this);
        volatilityLowEdit.setKeyBoardVisibleListener(this);
        volatilityHighEdit.setKeyBoardVisibleListener(this);

        // Restoring before the watchers are attached keeps the initial setText calls from writing
        // back into filter and setting dirty as if the user had edited.
        restoreState();
        bindListeners();
    }

    private void bindListeners() {
        resetView.setOnClickListener(this);
        priceAllView.setOnClickListener(this);
        // An empty tag means no in/out-of-the-money filter, matching the isEmpty check in
        // updateItmOtm; "0" and "1" are the other two values.
        priceAllView.setTag("");
        itmView.setOnClickListener(this);
        itmView.setTag("0");
        otmView.setOnClickListener(this);
        otmView.setTag("1");
        statusAllView.setOnClickListener(this);
        // Status tags are Integers while the other groups use Strings; onClick casts each group to
        // its own type, so a tag of the wrong type throws ClassCastException there.
        statusAllView.setTag(-1);
        normalStatusView.setOnClickListener(this);
        normalStatusView.setTag(1);
        delistingView.setOnClickListener(this);
        delistingView.setTag(3);
        waitView.setOnClickListener(this);
        waitView.setTag(4);

        gearingAllView.setOnClickListener(this);
        // Gearing tags are ready-made query fragments in the same gte/lte style as WarrantFilter's
        // range strings, and updateGearing compares against these exact literals.
        gearingAllView.setTag("all");
        gearingLevelOneView.setOnClickListener(this);
        gearingLevelOneView.setTag("lt=1");
        gearingLevelTwoView.setOnClickListener(this);
        gearingLevelTwoView.setTag("gte=1&lt=5");
        gearingLevelThreeView.setOnClickListener(this);
        gearingLevelThreeView.setTag("gte=5&lte=10");
        gearingLevelFourView.setOnClickListener(this);
        gearingLevelFourView.setTag("gt=10");

        //行权价
        strikeLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored unchecked; swapping reversed bounds and scaling
                // percentages happen only later, in WarrantFilter's getters.
                filter.strikePriceLow = s.toString();
                markDirty();
            }
        });
        strikeHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.strikePriceHigh = s.toString();
                markDirty();
            }
        });
        //街货比
        outstandingLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.outstandingRatioLow = s.toString();
                markDirty();
            }
        });
        outstandingHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.outstandingRatioHigh = s.toString();
                markDirty();
            }
        });
        //兑换率
        wntRatioLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.wntRatioLow = s.toString();
                markDirty();
            }
        });
        wntRatioHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.wntRatioHigh = s.toString();
                markDirty();
            }
        });
        //溢价
        premiumLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.premiumLow = s.toString();
                markDirty();
            }
        });
        premiumHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.premiumHigh = s.toString();
                markDirty();
            }
        });
        //回收价
        recoveryLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.recoveryPriceLow = s.toString();
                markDirty();
            }
        });
        recoveryHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.recoveryPriceHigh = s.toString();
                markDirty();
            }
        });

        //隐含波动率
        volatilityLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.impliedVolatilityLow = s.toString();
                markDirty();
            }
        });
        volatilityHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter.impliedVolatilityHigh = s.toString();
                markDirty();
            }
        });
    }

    @Override
    public void onEditTextSelected(EditText editText) {
        // Repeated show events while the keyboard is open only scroll the field into view, so the
        // expand animation is not restarted on every focus change.
        if (keyboardVisible) {
            scrollIntoView(editText);
            return;
        }
        keyboardVisible = true;
        // 展开键盘
        ValueAnimator oldAnimator = (ValueAnimator) keyboardView.getTag(com.talvidor.commonmodule.R.id.animation_view);
        if (oldAnimator != null) {
            oldAnimator.cancel();
        }
        // Starts from the current height rather than 0, so an open that interrupts a closing
        // animation continues from where it stopped.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(keyboardView.getHeight(), collapsedHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting the layout height and asking the parent to lay out again is what makes
                // the new height take effect on each frame.
                keyboardView.getLayoutParams().height = (int) animation.getAnimatedValue();
                keyboardView.getParent().requestLayout();
            }
        });
        // 展开动画结束后，若该view底部被键盘遮挡，则主动滚动该view的位置
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs at the end because the field's on-screen position and the scroll view's
                // height are only final once the keyboard has reached full height.
                scrollIntoView(editText);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(200).start();
        // Stored after start so that a later onConfirm or reselection finds and cancels this run.
        keyboardView.setTag(com.talvidor.commonmodule.R.id.animation_view, valueAnimator);
    }

    /**
     * Scrolls when the field's bottom, padded by a further 0.6 of its height, falls below the
     * scroll view's bottom edge. Example: scroll view top at 400 px with height 1000 gives an edge
     * at 1400; a field at 1300 with height 100 gives 1300 + 160 = 1460, so it scrolls by 60.
     */
    private void scrollIntoView(EditText editText) {
        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        int[] editTextLocation = new int[2];
        editText.getLocationOnScreen(editTextLocation);
        int bottomY = (int) (editTextLocation[1] + editText.getHeight() * 1.6);
        int keyboardTopY = scrollViewLocation[1] + scrollView.getHeight();
        int delta = bottomY - keyboardTopY;
        // A field already above the edge gives a zero or negative delta and leaves the scroll
        // position alone.
        if (delta > 0) {
            scrollView.smoothScrollBy(0, delta);
        }
    }

    @Override
    public void onConfirm() {
        // A hide when the keyboard is already hidden is ignored, which mirrors the guard in
        // onEditTextSelected.
        if (!keyboardVisible) return;
        keyboardVisible = false;
        // 收缩键盘
        ValueAnimator oldAnimator = (ValueAnimator) keyboardView.getTag(com.talvidor.commonmodule.R.id.animation_view);
        if (oldAnimator != null) {
            oldAnimator.cancel();
        }
        // Collapses from the current height to 0; no end listener is added, since scrolling a
        // field into view is only needed when opening.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(keyboardView.getHeight(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                keyboardView.getLayoutParams().height = (int) animation.getAnimatedValue();
                keyboardView.getParent().requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(200).start();
        keyboardView.setTag(com.talvidor.commonmodule.R.id.animation_view, valueAnimator);
    }

    @Override
    public int getDialogHeight() {
        // Multiplying before dividing keeps integer precision: a 2000 px screen gives 1600.
        return ScreenUtils.getScreenHeight(getContext()) * 4 / 5;
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    public Drawable unselectedBackground() {
        // The theme color is resolved on each call, so a chip drawn after a theme change picks up
        // the current color.
        return DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx015), new float[]{6.0F});
    }

    public Drawable selectedBackground() {
        return DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401), new float[]{6.0F});
    }

    @Override
    public void onClick(View v) {
        // Reset replaces the filter with a fresh one (gearing "all", status -1, everything else
        // unset) and redraws all chips and fields from it; it does not call markDirty itself.
        if (v == resetView) {
            filter = new WarrantFilter();
            restoreState();
        }
        // The checks are separate ifs rather than else-if, but each view belongs to one group, so
        // at most one branch runs per click.
        if (v == priceAllView || v == itmView || v == otmView) {
            // The chip's tag is the value stored, so the filter holds exactly the strings and
            // numbers set in bindListeners.
            filter.itmOtm = (String) v.getTag();
            updateItmOtm(filter.itmOtm);
            markDirty();
        }
        if (v == statusAllView || v == normalStatusView || v == delistingView || v == waitView) {
            filter.listStatus = (int) v.getTag();
            updateStatus(filter.listStatus);
            markDirty();
        }
        if (v == gearingAllView || v == gearingLevelOneView || v == gearingLevelTwoView || v == gearingLevelThreeView || v == gearingLevelFourView) {
            filter.gearing = (String) v.getTag();
            updateGearing(filter.gearing);
            markDirty();
        }
    }

    private void restoreState() {
        updateItmOtm(filter.itmOtm);
        updateStatus(filter.listStatus);
        updateGearing(filter.gearing);
        fillEditTexts(filter);
    }

    /**
     * Each update method selects the chip whose tag matches the value and unselects the rest, so a
     * value matching no tag leaves the whole group unselected.
     */
    private void updateItmOtm(String tag) {
        setChipSelected(priceAllView, CollectionUtils.isEmpty(tag));
        setChipSelected(itmView, "0".equals(tag));
        setChipSelected(otmView, "1".equals(tag));
    }

    private void updateStatus(int tag) {
        setChipSelected(statusAllView, -1 == tag);
        setChipSelected(normalStatusView, 1 == tag);
        setChipSelected(delistingView, 3 == tag);
        setChipSelected(waitView, 4 == tag);
    }

    private void updateGearing(String tag) {
        setChipSelected(gearingAllView, "all".equals(tag));
        setChipSelected(gearingLevelOneView, "lt=1".equals(tag));
        setChipSelected(gearingLevelTwoView, "gte=1&lt=5".equals(tag));
        setChipSelected(gearingLevelThreeView, "gte=5&lte=10".equals(tag));
        setChipSelected(gearingLevelFourView, "gt=10".equals(tag));
    }

    /**
     * The parameter shadows the field; restoreState passes the field itself.
     */
    private void fillEditTexts(WarrantFilter filter) {
        strikeLowEdit.setText(filter.strikePriceLow);
        strikeHighEdit.setText(filter.strikePriceHigh);
        outstandingLowEdit.setText(filter.outstandingRatioLow);
        outstandingHighEdit.setText(filter.outstandingRatioHigh);
        wntRatioLowEdit.setText(filter.wntRatioLow);
        wntRatioHighEdit.setText(filter.wntRatioHigh);
        premiumLowEdit.setText(filter.premiumLow);
        premiumHighEdit.setText(filter.premiumHigh);
        recoveryLowEdit.setText(filter.recoveryPriceLow);
        recoveryHighEdit.setText(filter.recoveryPriceHigh);
        volatilityLowEdit.setText(filter.impliedVolatilityLow);
        volatilityHighEdit.setText(filter.impliedVolatilityHigh);
    }

    private void setChipSelected(TextView chipView, boolean selected) {
        // Background and text color change together: nc306 text on the selected background, nc301
        // text otherwise.
        chipView.setBackground(selected ? selectedBackground() : unselectedBackground());
        chipView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), selected ? com.talvidor.resource.R.attr.nc306 : com.talvidor.resource.R.attr.nc301));
    }

    private void markDirty() {
        // Only sets the flag; nothing in this class clears it, reset included.
        dirty = true;
    }
}
