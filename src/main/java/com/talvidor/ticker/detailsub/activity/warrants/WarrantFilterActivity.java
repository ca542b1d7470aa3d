/*
 * Lets the user edit a warrant filter and hand it back to the caller as an activity result. The
 * caller passes a WarrantFilter through start, and initData reads it into the filter field. From
 * then on, chip clicks and text watchers write each choice straight into that same object, and
 * markFilterChanged sets filterChanged. Twelve numeric fields share one in-page keyboard view; the
 * activity grows or shrinks that view's height with animators and scrolls the focused field into
 * sight. The confirm action returns the filter only after a change, and reset swaps in a fresh
 * WarrantFilter and redraws every view from it.
 */
package com.talvidor.ticker.detailsub.activity.warrants;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import com.talvidor.commonmodule.widget.drag.DragNestedScrollView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detailsub.activity.warrants.dialog.SimpleTextWatcher;
import com.talvidor.ticker.detailsub.activity.warrants.dialog.WarrantFilter;
import com.talvidor.ticker.detailsub.widget.warrant.KeyBoardVisibleListener;
import com.talvidor.ticker.detailsub.widget.warrant.WarrantEditText;
import com.talvidor.ticker.detailsub.widget.warrant.WarrantVirtualKeyboardView;

/**
 * Acts as click listener for the chip layouts and as KeyBoardVisibleListener for the keyboard view
 * and every edit field, so all show and hide reports arrive at onEditTextSelected and onConfirm.
 */
public class WarrantFilterActivity extends BaseActivity implements View.OnClickListener, KeyBoardVisibleListener {

    /**
     * Strike-position chips; their tags are the Strings "", "0" and "1", which onClick copies into
     * filter.itmOtm.
     */
    private SelectableTextLayout priceAllLayout;
    private SelectableTextLayout itmLayout;
    private SelectableTextLayout otmLayout;

    /**
     * Listing-status chips; their tags are the Integers -1, 1, 3 and 4 rather than Strings, so
     * onClick casts them to Integer before writing filter.listStatus.
     */
    private SelectableTextLayout statusAllLayout;
    private SelectableTextLayout statusNormalLayout;
    private SelectableTextLayout statusDelistingLayout;
    private SelectableTextLayout statusWaitLayout;

    /**
     * Gearing chips; each tag is a range string such as "gte=1&lt=5", stored verbatim in
     * filter.gearing and matched back by updateGearingViews against the same literals.
     */
    private SelectableTextLayout gearingAllLayout;
    private SelectableTextLayout gearingLevelOneLayout;
    private SelectableTextLayout gearingLevelTwoLayout;
    private SelectableTextLayout gearingLevelThreeLayout;
    private SelectableTextLayout gearingLevelFourLayout;

    /**
     * One keyboard view shared by all twelve fields; its layout height is what the show and hide
     * animators change, and its tag under animation_view holds the animator last started.
     */
    private WarrantVirtualKeyboardView keyboardView;
    /**
     * Fields come in low/high pairs; each field's watcher writes its raw text, unparsed, into the
     * matching filter field.
     */
    private WarrantEditText strikePriceLowEdit;
    private WarrantEditText strikePriceHighEdit;
    private WarrantEditText outstandingRatioLowEdit;
    private WarrantEditText outstandingRatioHighEdit;
    private WarrantEditText wntRatioLowEdit;
    private WarrantEditText wntRatioHighEdit;
    private WarrantEditText premiumLowEdit;
    private WarrantEditText premiumHighEdit;
    private WarrantEditText recoveryPriceLowEdit;
    private WarrantEditText recoveryPriceHighEdit;
    private WarrantEditText impliedVolatilityLowEdit;
    private WarrantEditText impliedVolatilityHighEdit;

    // 筛选条件是否已被修改，修改后才允许提交
    private boolean filterChanged = false;
    // 是否正在显示键盘
    private boolean keyboardShown = false;
    /**
     * Target height in pixels of the open keyboard, read from a dimension resource in
     * initListeners.
     */
    private int keyboardHeight;

    /**
     * The working filter; it is edited in place, and this same object is put into the result
     * intent on confirm.
     */
    public WarrantFilter filter;

    /**
     * The scrolling container that scrollIntoView measures against and scrolls.
     */
    private DragNestedScrollView dragScrollView;

    /**
     * Launches the screen for a result; the filter travels as a Serializable extra under
     * "PARAM_WARRANT", the same key used when reading it in initData and when returning it on
     * confirm.
     */
    public static void start(Activity activity, WarrantFilter filter, int requestCode) {
        Intent intent = new Intent(activity, WarrantFilterActivity.class);
        intent.putExtra("PARAM_WARRANT", filter);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        // Every watcher, onClick and refreshAllViews dereference this field, so the launching
        // intent has to carry a filter.
        filter = (WarrantFilter) getIntent().getSerializableExtra("PARAM_WARRANT");
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.ticker.R.layout.activity_warrant_more_layout;
    }

    @Override
    protected void initListeners() {
        // onEditTextSelected animates the keyboard view up to this height.
        keyboardHeight = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd322);

        dragScrollView = findViewById(com.talvidor.ticker.R.id.dragNestedScrollView);

        priceAllLayout = findViewById(com.talvidor.ticker.R.id.tv_price_all);
        itmLayout = findViewById(com.talvidor.ticker.R.id.tv_itm);
        otmLayout = findViewById(com.talvidor.ticker.R.id.tv_otm);

        statusAllLayout = findViewById(com.talvidor.ticker.R.id.tv_status_all);
        statusNormalLayout = findViewById(com.talvidor.ticker.R.id.tv_normal);
        statusDelistingLayout = findViewById(com.talvidor.ticker.R.id.tv_delisting);
        statusWaitLayout = findViewById(com.talvidor.ticker.R.id.tv_wait);

        gearingAllLayout = findViewById(com.talvidor.ticker.R.id.tv_gearing_all);
        gearingLevelOneLayout = findViewById(com.talvidor.ticker.R.id.tv_gearing_level_one);
        gearingLevelTwoLayout = findViewById(com.talvidor.ticker.R.id.tv_gearing_level_two);
        gearingLevelThreeLayout = findViewById(com.talvidor.ticker.R.id.tv_gearing_level_three);
        gearingLevelFourLayout = findViewById(com.talvidor.ticker.R.id.tv_gearing_level_four);

        strikePriceLowEdit = findViewById(com.talvidor.ticker.R.id.et_strike_low);
        strikePriceHighEdit = findViewById(com.talvidor.ticker.R.id.et_strike_high);
        outstandingRatioLowEdit = findViewById(com.talvidor.ticker.R.id.et_outstandingRatio_low);
        outstandingRatioHighEdit = findViewById(com.talvidor.ticker.R.id.et_outstandingRatio_high);
        wntRatioLowEdit = findViewById(com.talvidor.ticker.R.id.et_wntRatio_low);
        wntRatioHighEdit = findViewById(com.talvidor.ticker.R.id.et_wntRatio_high);
        premiumLowEdit = findViewById(com.talvidor.ticker.R.id.et_premium_low);
        premiumHighEdit = findViewById(com.talvidor.ticker.R.id.et_premium_high);
        recoveryPriceLowEdit = findViewById(com.talvidor.ticker.R.id.et_recoveryPrice_low);
        recoveryPriceHighEdit = findViewById(com.talvidor.ticker.R.id.et_recoveryPrice_high);
        impliedVolatilityLowEdit = findViewById(com.talvidor.ticker.R.id.et_impliedVolatility_low);
        impliedVolatilityHighEdit = findViewById(com.talvidor.ticker.R.id.et_impliedVolatility_high);

        keyboardView = findViewById(com.talvidor.ticker.R.id.warrantVirtualKeyboardView);
        // Each field is told which keyboard view to drive; all twelve point at the same instance.
        strikePriceLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        strikePriceHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        outstandingRatioLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        outstandingRatioHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        wntRatioLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        wntRatioHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        premiumLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        premiumHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        recoveryPriceLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        recoveryPriceHighEdit.setWarrantVirtualKeyboardView(keyboardView);
        impliedVolatilityLowEdit.setWarrantVirtualKeyboardView(keyboardView);
        impliedVolatilityHighEdit.setWarrantVirtualKeyboardView(keyboardView);
    }

    @Override
    public void initObservers() {
        // Uses the views bound in initListeners, so this method must run after that one.
        keyboardView.setKeyBoardVisibleListener(this);
        strikePriceLowEdit.setKeyBoardVisibleListener(this);
        strikePriceHighEdit.setKeyBoardVisibleListener(this);
        outstandingRatioLowEdit.setKeyBoardVisibleListener(this);
        outstandingRatioHighEdit.setKeyBoardVisibleListener(this);
        wntRatioLowEdit.setKeyBoardVisibleListener(this);
        wntRatioHighEdit.setKeyBoardVisibleListener(this);
        premiumLowEdit.setKeyBoardVisibleListener(this);
        premiumHighEdit.setKeyBoardVisibleListener(this);
        recoveryPriceLowEdit.setKeyBoardVisibleListener(this);
        recoveryPriceHighEdit.setKeyBoardVisibleListener(this);
        impliedVolatilityLowEdit.setKeyBoardVisibleListener(this);
        impliedVolatilityHighEdit.setKeyBoardVisibleListener(this);

        priceAllLayout.setOnClickListener(this);
        // The "all" chip's tag is the empty string, which updateItmOtmViews recognises through
        // CollectionUtils.isEmpty.
        priceAllLayout.setTag("");
        itmLayout.setOnClickListener(this);
        itmLayout.setTag("0");
        otmLayout.setOnClickListener(this);
        otmLayout.setTag("1");

        statusAllLayout.setOnClickListener(this);
        statusAllLayout.setTag(-1);
        statusNormalLayout.setOnClickListener(this);
        statusNormalLayout.setTag(1);
        statusDelistingLayout.setOnClickListener(this);
        statusDelistingLayout.setTag(3);
        statusWaitLayout.setOnClickListener(this);
        statusWaitLayout.setTag(4);

        gearingAllLayout.setOnClickListener(this);
        gearingAllLayout.setTag("all");
        gearingLevelOneLayout.setOnClickListener(this);
        gearingLevelOneLayout.setTag("lt=1");
        gearingLevelTwoLayout.setOnClickListener(this);
        gearingLevelTwoLayout.setTag("gte=1&lt=5");
        gearingLevelThreeLayout.setOnClickListener(this);
        gearingLevelThreeLayout.setTag("gte=5&lte=10");
        gearingLevelFourLayout.setOnClickListener(this);
        gearingLevelFourLayout.setTag("gt=10");

        // Each watcher below fires on every text change, including the setText calls in
        // updateEditTexts. It therefore sets filterChanged even when the user typed nothing;
        // loadData compensates for this.
        strikePriceLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.strikePriceLow = editable.toString();
                markFilterChanged();
            }
        });
        strikePriceHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.strikePriceHigh = editable.toString();
                markFilterChanged();
            }
        });
        outstandingRatioLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.outstandingRatioLow = editable.toString();
                markFilterChanged();
            }
        });
        outstandingRatioHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.outstandingRatioHigh = editable.toString();
                markFilterChanged();
            }
        });
        wntRatioLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.wntRatioLow = editable.toString();
                markFilterChanged();
            }
        });
        wntRatioHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.wntRatioHigh = editable.toString();
                markFilterChanged();
            }
        });
        premiumLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.premiumLow = editable.toString();
                markFilterChanged();
            }
        });
        premiumHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.premiumHigh = editable.toString();
                markFilterChanged();
            }
        });
        recoveryPriceLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.recoveryPriceLow = editable.toString();
                markFilterChanged();
            }
        });
        recoveryPriceHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.recoveryPriceHigh = editable.toString();
                markFilterChanged();
            }
        });
        impliedVolatilityLowEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.impliedVolatilityLow = editable.toString();
                markFilterChanged();
            }
        });
        impliedVolatilityHighEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter.impliedVolatilityHigh = editable.toString();
                markFilterChanged();
            }
        });
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(com.talvidor.ticker.R.string.GGXQ_SY_PK_221_1071);
        getCustomActionBar().setR2Item(new ActionBar.TextItem() {
            @Override
            public String getText() {
                return getString(com.talvidor.ticker.R.string.ZX_MNCC_1121_1037);
            }

            @Override
            public void performAction(View view) {
                // Confirm does nothing until a chip click or text change has marked the filter;
                // the result then carries the edited filter under "PARAM_WARRANT" with RESULT_OK.
                if (filterChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("PARAM_WARRANT", filter);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }).setR1TextItem(new ActionBar.TextItem() {
            @Override
            public String getText() {
                return getString(com.talvidor.ticker.R.string.GGXQ_SY_PK_221_1096);
            }

            @Override
            public void performAction(View view) {
                // Reset replaces the filter with a new default instance and redraws. Redrawing
                // sets each field's text, so the watchers mark filterChanged and confirm becomes
                // active right after a reset.
                filter = new WarrantFilter();
                refreshAllViews();
            }
        });
        getCustomActionBar().getR2TextView().setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006));
        getCustomActionBar().getR1TextView().setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006));
    }

    @Override
    protected void loadData() {
        // refreshAllViews sets every field's text, and each watcher then calls markFilterChanged.
        // Saving and restoring the flag around it keeps the initial fill from counting as a user
        // edit. Opening with an untouched filter therefore leaves filterChanged false, and confirm
        // stays inert.
        boolean changed = filterChanged;
        refreshAllViews();
        filterChanged = changed;
    }

    @Override
    public void onEditTextSelected(EditText focusedEdit) {
        // Moving focus from one field to another reports "shown" again. This guard stops the open
        // animation from restarting each time; the field is only scrolled into view.
        if (keyboardShown) {
            scrollIntoView(focusedEdit);
            return;
        }

        // Set before the animator starts so that further focus reports take the early branch
        // above.
        keyboardShown = true;
        keyboardView.resetTranslation();

        // The previous show or hide animator is cancelled so that two animators never write the
        // height at once.
        ValueAnimator lastAnimator = (ValueAnimator) keyboardView.getTag(com.talvidor.commonmodule.R.id.animation_view);
        if (lastAnimator != null) {
            lastAnimator.cancel();
        }
        // Starts from the current height rather than zero. A hide interrupted at, say, 150px
        // continues from 150px up to keyboardHeight without a jump.
        ValueAnimator animator = ValueAnimator.ofInt(keyboardView.getHeight(), keyboardHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The height changes through layout params, so the parent must re-layout on every
                // frame for the new height to show.
                keyboardView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                keyboardView.getParent().requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator reports onAnimationEnd after a cancel too; this flag keeps a cancelled
            // open from scrolling.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                scrollIntoView(focusedEdit);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200).start();
        // Stored on the view so that the next call here or to onConfirm can find and cancel it.
        keyboardView.setTag(com.talvidor.commonmodule.R.id.animation_view, animator);
    }

    private void scrollIntoView(EditText focusedEdit) {
        // 键盘弹出后，若输入框被遮挡则滚动到可见位置
        int[] location = new int[2];
        dragScrollView.getLocationOnScreen(location);
        int[] location2 = new int[2];
        focusedEdit.getLocationOnScreen(location2);
        // Measures how far the field's bottom, padded to 1.6 times its height, reaches past the
        // scroll view's bottom edge. Example: scroll view top 200 and height 1000, field top 1150
        // and height 50, gives 1150 + 80 - 200 - 1000 = 30, so it scrolls down 30px.
        int offset = (int) (location2[1] + focusedEdit.getHeight() * 1.6 - location[1] - dragScrollView.getHeight());
        // Zero or a negative value means the field is already visible; this method only ever
        // scrolls downward.
        if (offset > 0) {
            dragScrollView.smoothScrollBy(0, offset);
        }
    }

    @Override
    public void onConfirm() {
        // Ignores a hide report while the keyboard is already closed or closing, so repeated
        // reports don't restart the collapse.
        if (!keyboardShown) {
            return;
        }
        keyboardShown = false;
        ValueAnimator lastAnimator = (ValueAnimator) keyboardView.getTag(com.talvidor.commonmodule.R.id.animation_view);
        if (lastAnimator != null) {
            lastAnimator.cancel();
        }

        // Collapses from whatever height the view has now down to zero; there is no end listener,
        // so nothing scrolls after hiding.
        ValueAnimator animator = ValueAnimator.ofInt(keyboardView.getHeight(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                keyboardView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                keyboardView.getParent().requestLayout();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200).start();
        keyboardView.setTag(com.talvidor.commonmodule.R.id.animation_view, animator);
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent, but each view belongs to one group only, so at most
        // one branch runs per click; the tag set in initObservers is the value stored.
        if (v == priceAllLayout || v == itmLayout || v == otmLayout) {
            filter.itmOtm=(String) v.getTag();
            updateItmOtmViews(filter.itmOtm);
            markFilterChanged();
        }
        if (v == statusAllLayout || v == statusNormalLayout || v == statusDelistingLayout || v == statusWaitLayout) {
            filter.listStatus=(Integer) v.getTag();
            updateStatusViews(filter.listStatus);
            markFilterChanged();
        }
        if (v == gearingAllLayout || v == gearingLevelOneLayout || v == gearingLevelTwoLayout
                || v == gearingLevelThreeLayout || v == gearingLevelFourLayout) {
            filter.gearing = (String) v.getTag();
            updateGearingViews(filter.gearing);
            markFilterChanged();
        }
    }

    /**
     * Redraws all chip groups and fields from the current filter; the chip updates leave
     * filterChanged alone, but the text updates set it through the watchers.
     */
    private void refreshAllViews() {

        updateItmOtmViews(filter.itmOtm);

        updateStatusViews(filter.listStatus);

        updateGearingViews(filter.gearing);

        updateEditTexts(filter);
    }

    private void updateItmOtmViews(String state) {
        // The "all" chip is selected for the empty tag value; which other values count as empty is
        // decided by CollectionUtils.isEmpty.
        setLayoutSelected(priceAllLayout, CollectionUtils.isEmpty(state));
        setLayoutSelected(itmLayout, "0".equals(state));
        setLayoutSelected(otmLayout, "1".equals(state));
    }

    private void updateStatusViews(int state) {
        // One chip is selected for each of the values -1, 1, 3 and 4; any other status leaves the
        // whole group unselected.
        setLayoutSelected(statusAllLayout, -1 == (state));
        setLayoutSelected(statusNormalLayout, 1 == (state));
        setLayoutSelected(statusDelistingLayout, 3 == (state));
        setLayoutSelected(statusWaitLayout, 4 == (state));
    }

    private void updateGearingViews(String state) {
        // A gearing string matching none of these literals leaves no chip selected.
        setLayoutSelected(gearingAllLayout, "all".equals(state));
        setLayoutSelected(gearingLevelOneLayout, "lt=1".equals(state));
        setLayoutSelected(gearingLevelTwoLayout, "gte=1&lt=5".equals(state));
        setLayoutSelected(gearingLevelThreeLayout, "gte=5&lte=10".equals(state));
        setLayoutSelected(gearingLevelFourLayout, "gt=10".equals(state));
    }

    /**
     * The parameter shadows the field; the only caller passes the field itself.
     */
    private void updateEditTexts(WarrantFilter filter) {
        strikePriceLowEdit.setText(filter.strikePriceLow);
        strikePriceHighEdit.setText(filter.strikePriceHigh);
        outstandingRatioLowEdit.setText(filter.outstandingRatioLow);
        outstandingRatioHighEdit.setText(filter.outstandingRatioHigh);
        wntRatioLowEdit.setText(filter.wntRatioLow);
        wntRatioHighEdit.setText(filter.wntRatioHigh);
        premiumLowEdit.setText(filter.premiumLow);
        premiumHighEdit.setText(filter.premiumHigh);
        recoveryPriceLowEdit.setText(filter.recoveryPriceLow);
        recoveryPriceHighEdit.setText(filter.recoveryPriceHigh);
        impliedVolatilityLowEdit.setText(filter.impliedVolatilityLow);
        impliedVolatilityHighEdit.setText(filter.impliedVolatilityHigh);
    }

    private void setLayoutSelected(SelectableTextLayout layout, boolean selected) {
        layout.setSelected(selected);
    }

    /**
     * The flag is only set here. Only the initial load restores its earlier value; reset does not clear it.
     */
    private void markFilterChanged() {
        filterChanged = true;
    }
}
