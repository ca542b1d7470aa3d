/*
 * Shows three tabs for the short, intermediate and long term of a TermSummary, together with a
 * progress bar, a signal name and a state description for the tab that is selected. bind stores
 * the summary and the listener and selects the short tab. Selecting a tab recolors the tabs
 * involved and fills the progress bar and both texts from that term's TermInfo, then reports the
 * TermInfo to the listener. selectedView holds the current tab. A null selectedView makes the next
 * selection redraw all three tabs, and after that only the old and the new tab are redrawn. Until
 * bind has run, signals is null and tab clicks change nothing.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.core.ktx.ui.animation.ViewEffectsKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.uschart.data.model.TermInfo;
import com.talvidor.financechats.uschart.data.model.TermSummary;

public class TcEventSignalsView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Passed to TextAndIconView, which applies it in dp units.
     */
    private int textSize = 15;
    private TextAndIconView shortIcon, midIcon, longIcon;
    private TextView nameText, descText;
    private ProgressView progressView;
    private TermSummary signals;
    private OnTabSelectedListener listener;
    private View selectedView;

    /**
     * Takes effect only for tabs whose title is still empty, because updateItem applies sizes only
     * on a tab's first styling.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    public TcEventSignalsView(Context context) {
        this(context, null);
    }

    public TcEventSignalsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TcEventSignalsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tc_event_signals, this);
        shortIcon = findViewById(R.id.tv_ic_short);
        midIcon = findViewById(R.id.tv_ic_mid);
        longIcon = findViewById(R.id.tv_ic_long);
        nameText = findViewById(R.id.tv_signal_name);
        descText = findViewById(R.id.tv_signal_desc);
        progressView = findViewById(R.id.progress_view);
        shortIcon.setOnClickListener(this);
        midIcon.setOnClickListener(this);
        longIcon.setOnClickListener(this);
    }

    /**
     * A null summary becomes an empty TermSummary, so its terms read as null and updateItem swaps
     * in empty TermInfo. Clearing selectedView forces all three tabs to be redrawn, and the short
     * tab is selected, which notifies the listener straight away.
     */
    public void bind(TermSummary signals, OnTabSelectedListener listener) {
        this.signals = signals;
        if (signals == null) {
            this.signals = new TermSummary();
        }
        this.listener = listener;
        selectedView = null;
        selectView(shortIcon);
    }

    private void selectView(View view) {
        // Selecting the tab that is already selected does nothing. The signals check makes calls
        // made before bind do nothing.
        if (selectedView != view && signals != null) {
            if (selectedView == null) {
                updateItem(shortIcon, signals.getShortTerm(), view == shortIcon);
                updateItem(midIcon, signals.getIntermediateTerm(), view == midIcon);
                updateItem(longIcon, signals.getLongTerm(), view == longIcon);
            } else {
                // Only the three tabs ever get here, so both casts to TextAndIconView hold.
                updateItem((TextAndIconView) selectedView, signalFor(selectedView), false);
                updateItem((TextAndIconView) view, signalFor(view), true);
            }

            selectedView = view;
        }
    }

    /**
     * Any view that is not the short or intermediate tab maps to the long term.
     */
    private TermInfo signalFor(View view) {
        return view == shortIcon ? signals.getShortTerm() : view == midIcon ? signals.getIntermediateTerm() : signals.getLongTerm();
    }


    /**
     * Bullish and bearish directions get the sign color (bullish true or false). Any other
     * direction, or null info, gets the theme color fz014. The progress is the score, or 0 when
     * info is null.
     */
    public static void updateProgress(ProgressView progressView, TermInfo info) {
        int color;
        if (isDirectional(info)) {
            boolean bull = TextUtils.equals(info.getDirection(), "bullish");
            color = ColorUtils.getColorBySign(progressView.getContext(), bull);
        } else {
            color = ThemeUtils.resolveThemeColor(progressView.getContext(), com.talvidor.resource.R.attr.fz014);
        }
        progressView.setProgressColor(color).setProgress(info != null ? info.getScore() : 0);
    }


    /**
     * Restyles one tab as selected or unselected. For the selected tab it also fills the progress
     * bar, name and description and calls the listener.
     */
    private void updateItem(@NonNull TextAndIconView iconView, TermInfo termInfo, boolean selected) {
        if (termInfo == null) {
            termInfo = new TermInfo();
        }

        // iconColor stays 0 for an unselected tab whose direction is neither bullish nor bearish.
        int colorRes, textColor, iconColor = 0;
        if (selected) {
            iconView.setBold(true);
            if (isDirectional(termInfo)) {
                boolean bull = TextUtils.equals(termInfo.getDirection(), "bullish");
                // The sign argument here is 1 or -1 rather than the boolean used elsewhere. The 8
                // is the corner radius handed to createRoundDrawable.
                iconView.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.getColorBySign(getContext(), bull ? 1 : -1), new float[]{8}));
            } else {
                iconView.setBackground(DrawableUtils.createRoundDrawable(getContext(), com.talvidor.resource.R.attr.fz014, new float[]{8}));
            }
            textColor = getContext().getResources().getColor(R.color.white);
            iconColor = textColor;
        } else {
            iconView.setBold(false);
            iconView.setBackground(DrawableUtils.createRoundDrawable(getContext(), com.talvidor.resource.R.attr.zx007, new float[]{8}));
            textColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002);
            if (isDirectional(termInfo)) {
                boolean bull = TextUtils.equals(termInfo.getDirection(), "bullish");
                iconColor = ColorUtils.getColorBySign(getContext(), bull);
            }
        }

        // Picks the icon glyph string. Any direction other than bullish or bearish gives 0, which
        // TextAndIconView shows as an empty icon.
        if (TextUtils.equals(termInfo.getDirection(), "bullish")) {
            colorRes = com.talvidor.core.R.string.icon_color_scheme_up_v7;
        } else if (TextUtils.equals(termInfo.getDirection(), "bearish")) {
            colorRes = com.talvidor.core.R.string.icon_color_scheme_down_v7;
        } else {
            colorRes = 0;
        }

        // Each tab has a fixed title resource, and any other view gets 0, which shows as an empty
        // title.
        int iconTextRes = iconView == shortIcon ? R.string.Analysis_Tech_Wise_1002 : iconView == midIcon ? R.string.Analysis_Tech_Wise_1003 : iconView == longIcon ? R.string.Analysis_Tech_Wise_1004 : 0;

        // The first styling of a tab sets its title, glyph and sizes. Later calls change only the
        // colors, so the glyph chosen on that first call stays as it is.
        if (TextUtils.isEmpty(iconView.getTextContent())) {
            iconView.applyTextStyle(iconTextRes, textSize, textColor, colorRes, textSize, iconColor);
        } else {
            iconView.setTextColors(textColor, iconColor);
        }
        if (selected) {
            updateProgress(progressView, termInfo);
            // Example: a bullish term with score 3 shows the 1005 name string.
            int statusRes = scoreTextRes(termInfo.getDirection(), termInfo.getScore());
            nameText.setText(statusRes);
            descText.setText(stateTextRes(termInfo.getStateCode()));
            if (listener != null) {
                listener.onTabSelected(termInfo);
            }
        }

    }

    /**
     * Maps a direction and a score of 1 to 4 to a name string. Bullish uses 1009, 1007, 1005 and
     * 1015, and bearish uses 1010, 1008, 1006 and 1014. Every other case goes to 1016, such as a
     * neutral direction, a null direction, score 0 or score 5.
     */
    public static int scoreTextRes(String direction, int score) {
        if (TextUtils.equals(direction, "bullish")) {
            if (score == 1) {
                return R.string.Analysis_Tech_Wise_1009;
            }
            if (score == 2) {
                return R.string.Analysis_Tech_Wise_1007;
            }
            if (score == 3) {
                return R.string.Analysis_Tech_Wise_1005;
            }
            if (score == 4) {
                return R.string.Analysis_Tech_Wise_1015;
            }
        } else if (TextUtils.equals(direction, "bearish")) {
            if (score == 1) {
                return R.string.Analysis_Tech_Wise_1010;
            }
            if (score == 2) {
                return R.string.Analysis_Tech_Wise_1008;
            }
            if (score == 3) {
                return R.string.Analysis_Tech_Wise_1006;
            }
            if (score == 4) {
                return R.string.Analysis_Tech_Wise_1014;
            }
        }
        return R.string.Analysis_Tech_Wise_1016;
    }

    /**
     * Maps nine known state codes to description strings. Any other code, null included, gives
     * 1001.
     */
    public static int stateTextRes(String stateCode) {

        if (TextUtils.equals(stateCode, "balanced")) {
            return R.string.TC_Event_Bvsb_1002;
        }

        if (TextUtils.equals(stateCode, "generallyBearish")) {
            return R.string.TC_Event_Bvsb_1004;
        }

        if (TextUtils.equals(stateCode, "solitaryBearish")) {
            return R.string.TC_Event_Bvsb_1003;
        }

        if (TextUtils.equals(stateCode, "predominantlyBearish")) {
            return R.string.TC_Event_Bvsb_1005;
        }

        if (TextUtils.equals(stateCode, "exclusivelyBearish")) {
            return R.string.TC_Event_Bvsb_1006;
        }

        if (TextUtils.equals(stateCode, "generallyBullish")) {
            return R.string.TC_Event_Bvsb_1008;
        }

        if (TextUtils.equals(stateCode, "solitaryBullish")) {
            return R.string.TC_Event_Bvsb_1007;
        }

        if (TextUtils.equals(stateCode, "predominantlyBullish")) {
            return R.string.TC_Event_Bvsb_1009;
        }

        if (TextUtils.equals(stateCode, "exclusivelyBullish")) {
            return R.string.TC_Event_Bvsb_1010;
        }
        return R.string.TC_Event_Bvsb_1001;
    }

    /**
     * Null-safe: null info or a direction other than bullish or bearish counts as not directional.
     */
    private static boolean isDirectional(TermInfo info) {
        return info != null && (TextUtils.equals(info.getDirection(), "bullish") || TextUtils.equals(info.getDirection(), "bearish"));
    }

    @Override
    public void onClick(View v) {
        if (getContext() == null) {
            return;
        }

        if (v.getId() == R.id.tv_ic_short || v.getId() == R.id.tv_ic_mid || v.getId() == R.id.tv_ic_long) {
            // Tapping the tab that is already selected gives no pulse and no reselection.
            if (selectedView == v) {
                return;
            }
            // The pulse runs before selectView, so a click before bind still animates but changes
            // nothing.
            ViewEffectsKt.pulseDefault(v);
            selectView(v);
        }
    }

    /**
     * The progress view is hidden explicitly as well as this view itself.
     */
    public void hide() {
        progressView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void show() {
        progressView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TermInfo info);
    }
}
