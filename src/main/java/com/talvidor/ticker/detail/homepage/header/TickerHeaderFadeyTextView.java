/*
 * Sizes the ticker header's text from a dimension resource converted to dp. initAttrs sets both
 * the paint size and the minimum text size from computeTextSize. setText re-runs that computation
 * only when the text crosses the 10-character short/long boundary. Only short text gets the one-dp
 * adjustment driven by the preference interval.
 */
package com.talvidor.ticker.detail.homepage.header;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.resource.R;

public class TickerHeaderFadeyTextView extends FadeyTextView {

    /**
     * Starts true, so the first text of 10 or more characters flips it and triggers a resize.
     */
    private boolean shortText = true;
    /**
     * Kept in dp because computeTextSize adds and subtracts whole dp steps. Callers convert the
     * result back to px.
     */
    private float baseTextSize;

    public TickerHeaderFadeyTextView(Context context) {
        super(context);
    }

    public TickerHeaderFadeyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerHeaderFadeyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TextPaint paint = getPaint();
        // The dimension is read in px and turned into dp here, then converted back to px for the
        // paint and the minimum size.
        baseTextSize = ScreenUtils.pxToDp(getContext()
                , getResources().getDimension(R.dimen.dd30));
        float reallyTextSize = this.computeTextSize();
        setMinTextSize(ScreenUtils.dpToPx(getContext(), reallyTextSize));
        paint.setTextSize(ScreenUtils.dpToPx(getContext(), reallyTextSize));
    }

    // Base size in dp, shifted by one step depending on the preference value while the text is short
    private float computeTextSize() {
        // Zero means initAttrs has not set the base yet, so it is read from the resource here
        // instead.
        if (baseTextSize == 0) {
            baseTextSize = ScreenUtils.pxToDp(getContext()
                    , getResources().getDimension(R.dimen.dd30));
        }

        float result = baseTextSize;
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Long text, or no preference service, keeps the plain base size.
        if (preferenceService == null || !shortText) {
            return result;
        }

        // Worked example with a 20 dp base: interval 2, 3 or 4 gives 21 dp, interval 0 gives 19
        // dp, and any other value gives 20 dp.
        int decimal = preferenceService.getInterval();
        if (decimal == 2) {
            result = baseTextSize + 1;
        } else if (decimal == 0) {
            result = baseTextSize - 1;
        } else if (decimal == 3) {
            result = baseTextSize + 1;
        } else if (decimal == 4) {
            result = baseTextSize + 1;
        }

        return result;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Null text counts as long. For example, "AAPL" (4 chars) is short, while "0123456789" (10
        // chars) is not.
        boolean shortText = text != null && text.length() < 10;
        if (shortText != this.shortText) {
            this.shortText = shortText;
            // Resizes only on a category change, so repeated updates of the same length class
            // leave the size alone.
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, computeTextSize());
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }
}
