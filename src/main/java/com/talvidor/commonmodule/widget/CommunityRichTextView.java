/*
 * Text view that turns a post string containing tokens into rich text with clickable links, and
 * copies the text on a long press. setRichContent replaces each token with its display text,
 * records the range where that text lands, and applySpan puts a user-tag, emoji-image or clickable
 * link span over that range before the text is shown. onTouchEvent resets the long-press and click
 * flags on each DOWN and marks movement beyond touchSlop. The long-click listener, the span clicks
 * and performClick read those flags, so a long press copies without opening a link and a link tap
 * does not also fire the view's own click. fitTextToSize shrinks the text in steps of 2 and can
 * ellipsize the last visible line.
 */
package com.talvidor.commonmodule.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.widget.emoji.EmojiManager;
import com.talvidor.commonmodule.widget.span.UserTagSpan;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.text.span.image.CenteredDrawableSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CommunityRichTextView extends TalvidorAutoResizeTextView {
    /**
     * Keyed by token: the target opened when that token's link is tapped, which may be missing for
     * a token.
     */
    public LinkedHashMap<String, String> jumpUrls = new LinkedHashMap<>();
    /**
     * Keyed by token: the text shown in place of that token.
     */
    public LinkedHashMap<String, String> displayTexts = new LinkedHashMap<>();
    /**
     * Tokens in the order they are searched for, and that order decides which occurrence each link
     * is bound to.
     */
    public List<String> tokens = new ArrayList<>();
    protected int iconPadding = DensityUtils.dpToPx(3f);
    protected int touchSlop;
    /**
     * Set when a long press copied the text; while it is set, link taps are ignored, and the next
     * DOWN clears it.
     */
    protected boolean longPressed;
    protected boolean longClickEnabled = true;
    protected boolean clickEnabled = true;
    /**
     * Latched once a gesture moves beyond touchSlop, or set through setMove; a long press during a
     * moved gesture does not copy.
     */
    protected boolean moved = false;
    /**
     * The text a long press copies: the raw content, or the expanded text as a plain string
     * without spans.
     */
    protected String content;
    protected OnContentChangeListener contentListener;
    private float downY;
    private float downX;
    private boolean spanClickable = true;

    public CommunityRichTextView(Context context) {
        super(context);
        initView();
    }

    public CommunityRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setAllowSpannerTextClick(boolean allow) {
        this.spanClickable = allow;
    }

    private void initView() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setHighlightColor(Color.TRANSPARENT);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (content != null && longClickEnabled) {
                    if (moved) {
                        // Leaving the long press unconsumed during a drag means nothing is copied.
                        return false;
                    }
                    copyToClipboard(content);
                    longPressed = true;
                    return true;
                }
                return false;
            }
        });
    }

    public void setMove(boolean move) {
        this.moved = move;
    }

    public void setEnableLongClick(boolean enableLongClick) {
        longClickEnabled = enableLongClick;
    }

    private void copyToClipboard(String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure while reaching the clipboard is only printed, and then no toast is
            // shown.
            cmb.setPrimaryClip(ClipData.newPlainText("text", content));
            ToastHelper.showToast(R.string.GGXQ_Comments_HD_1062);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean performClick() {
        // A link tap clears clickEnabled, so the view's own click listener stays silent for that
        // gesture; the next DOWN restores it.
        if (clickEnabled) {
            return super.performClick();
        }
        return false;
    }

    public void setOnContentChangeListener(OnContentChangeListener onContentChangeListener) {
        this.contentListener = onContentChangeListener;
    }

    public void setRichContent(String content, List<String> tokens, LinkedHashMap<String, String> displayTexts, LinkedHashMap<String, String> jumpUrls) {
        this.content = content;
        this.jumpUrls.clear();
        this.displayTexts.clear();
        this.tokens.clear();
        // Null or empty arguments leave the view's own collections empty; non-empty ones are
        // copied into them, so later changes to the caller's collections have no effect here.
        if (!CollectionUtils.isEmpty(tokens)) {
            this.tokens.addAll(tokens);
        }
        if (!CollectionUtils.isEmpty(displayTexts)) {
            this.displayTexts.putAll(displayTexts);
        }
        if (!CollectionUtils.isEmpty(jumpUrls)) {
            this.jumpUrls.putAll(jumpUrls);
        }

        // Empty content clears the view without calling setContent, so the listener is not
        // notified.
        if (CollectionUtils.isEmpty(content)) {
            setPostText("");
        }else {
            // Without both tokens and display texts there is nothing to expand, so the raw text is
            // shown and reported unchanged.
            if (this.displayTexts.isEmpty() || this.tokens.isEmpty()) {
                setContent(content);
                setPostText(this.content);
            } else {
                List<RichLink> links = new ArrayList<>();
                String postText = content;
                int searchOffset = 0;
                for (int i = 0; i < this.tokens.size(); ++i) {
                    String key = this.tokens.get(i);
                    String name = this.displayTexts.get(key);
                    if (name == null) {
                        continue;
                    }

                    postText = postText.replace(key, name + '\u200B');
                    RichLink link = new RichLink();
                    // Searching from the end of the previous link keeps links in token order; in
                    // the example the link covers 3 to 8, and only the first match at or after
                    // searchOffset gets a link even when replace expanded several occurrences.
                    link.start = postText.indexOf(name, searchOffset);
                    if (link.start < 0) {
                        // A display name found only before searchOffset gets no link, and
                        // searchOffset stays where it was.
                        continue;
                    }
                    link.end = link.start + name.length();
                    searchOffset = link.end;
                    // url stays null when the token has no jump entry, but the link is still
                    // added.
                    link.url = this.jumpUrls.get(key);
                    link.text = key;
                    links.add(link);
                }
                // One more zero-width space is appended to the whole text; the link ranges were
                // computed on postText, so they still line up.
                SpannableString text = new SpannableString(postText + '\u200B');
                for (RichLink link: links) {
                    applySpan(text, link);
                }
                // The listener receives the expanded text as a plain string, without spans.
                setContent(text.toString());
                setPostText(text);
                // Link spans only react to taps after a LinkMovementMethod is installed, and
                // applyMovementMethod installs one only while span clicks are allowed.
                applyMovementMethod();
            }
        }
    }

    protected void setPostText(CharSequence charSequence) {
        setText(charSequence);
    }

    @Override
    public void fitTextToSize(int width, int height) {
        CharSequence text = this.getText();
        // Nothing is fitted when the text is empty, when either dimension is zero or negative, or
        // when currentTextSize is 0.
        if (text != null && text.length() != 0 && height > 0 && width > 0 && this.currentTextSize != (float)0) {
            if (this.getTransformationMethod() != null) {
                text = this.getTransformationMethod().getTransformation(text, this);
            }

            TextPaint paint = this.getPaint();
            float oldTextSize = paint.getTextSize();
            // The starting size is currentTextSize, capped at maxTextSize when maxTextSize is
            // positive.
            float targetTextSize = this.maxTextSize > (float)0 ? Math.min(this.currentTextSize, this.maxTextSize) : this.currentTextSize;
            int textHeight = this.measureHeight(text, paint, width, targetTextSize);
            int lineCount = this.measureLineCount(text, paint, width, targetTextSize);

            // Each pass lowers the size by 2, never below minTextSize, and measures again; 20 with
            // a minimum of 15 tries 18, 16 and 15, then stops even if the text still does not fit.
            while((textHeight > height || this.getMaxLines() > 0 && lineCount > this.getMaxLines()) && targetTextSize > this.minTextSize) {
                targetTextSize = Math.max(targetTextSize - 2.0F, this.minTextSize);
                textHeight = this.measureHeight(text, paint, width, targetTextSize);
                lineCount = this.measureLineCount(text, paint, width, targetTextSize);
            }

            // Ellipsizing happens only once the minimum size is reached and the text is still
            // taller than the view.
            if (this.addEllipsis && targetTextSize <= this.minTextSize && textHeight > height) {
                TextPaint originalPaint = new TextPaint(paint);
                StaticLayout layout = new StaticLayout(text, originalPaint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingAdd, false);
                if (layout.getLineCount() > 0) {
                    // The line at the height boundary is only partly visible, so the line above it
                    // is the last one kept; a result below 0 means no line fits, and then nothing
                    // is ellipsized.
                    int lastLine = layout.getLineForVertical(height) - 1;
                    if (lastLine >= 0 && lastLine < this.getLineCount()) {
                        int start = layout.getLineStart(lastLine);
                        int end = layout.getLineEnd(lastLine);
                        SpannableStringBuilder tempText = new SpannableStringBuilder(text.subSequence(0, start));
                        SpannableStringBuilder subText = new SpannableStringBuilder(text.subSequence(start, end));
                        // A trailing newline is removed so the "..." is appended to the same line.
                        if (!TextUtils.isEmpty(subText.toString()) && subText.toString().lastIndexOf("\n") == subText.toString().length() - 1) {
                            subText.delete(subText.toString().length() - 1, subText.toString().length());
                        }
                        // Character count of the kept last line, without the "...", used as the
                        // upper limit when spans are copied back.
                        int lineWidth = subText.length();
                        subText.append("...");
                        tempText.append(TextUtils.ellipsize(subText, originalPaint, (float)width, TextUtils.TruncateAt.END));
                        // Reattaches original spans that start before the last kept line and end
                        // inside it, at their original offsets.
                        copySpans(new SpannableStringBuilder(text), tempText, start, start + lineWidth);
                        this.setText(tempText);
                        this.ellipsized = true;
                    }
                }
            }

            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the chosen size is applied in pixels.
            super.applyTextSize(0, targetTextSize);
            this.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMultiplier);
        }
    }

    protected void applySpan(SpannableString text, RichLink link) {
        if (link.isPersonTag()) {
            // Drops the three-character prefix and the final character, so "<h|42>" gives "42".
            String userId = link.text.substring(3, link.text.length() - 1);
            Drawable personDrawable = ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.ic_person_new);
            personDrawable.setBounds(0, 0, ScreenUtils.dpToPx(getContext(), 16F), ScreenUtils.dpToPx(getContext(), 16F));
            UserTagSpan span = new UserTagSpan(this, userId, personDrawable);
            span.setDrawablePadding(ScreenUtils.dpToPx(getContext(), 2F));
            text.setSpan(span, link.start, link.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Person tags get only the icon-and-user span and return before the clickable colour
            // span is added.
            return;
        }else if (link.isImageTag()) {
            Bitmap bitmap = EmojiManager.INSTANCE.getBitmap(link.text);
            // An image tag with no bitmap available falls through and is shown as a plain
            // clickable link.
            if (bitmap != null) {
                CenteredDrawableSpan span = new CenteredDrawableSpan(bitmap);
                span.setSpacing(iconPadding);
                text.setSpan(span, link.start, link.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return;
            }
        }

        ClickableColorSpan span = new ClickableColorSpan(getContext(), ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz011)) {
            @Override
            public void onClick(View view) {
                // Ignored when this gesture was a long press that copied the text.
                if (!CommunityRichTextView.this.longPressed) {
                    // URLs containing "ticker_detail" go through JumpRouter with an extra jump
                    // argument, other stock tags go through RouteRegistry, and everything else
                    // goes through JumpRouter.
                    if (link.url != null && link.url.contains("ticker_detail")) {
                        JumpRouter.jump(view, CommunityRichTextView.this.getContext(), link.url, "jump_ticker");
                    } else if (link.isStockTag()) {
                        RouteRegistry.navigate(view, CommunityRichTextView.this.getContext(), link.url,"");
                    } else {
                        JumpRouter.jump(view, CommunityRichTextView.this.getContext(), link.url);
                    }
                    // Keeps the view's own performClick from firing for the rest of this gesture.
                    CommunityRichTextView.this.clickEnabled = false;
                }
            }
        };

        if (link.isStockTag()) {
            try {
                Drawable icon = VectorDrawableCompat.create(getResources(), R.drawable.related_stocks_24_24, getContext().getTheme());
                if (icon != null) {
                    icon.setTint(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz011));
                    CenteredDrawableSpan drawSpan = new CenteredDrawableSpan(icon);
                    drawSpan.setSpacing(iconPadding);
                    drawSpan.setTintColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz011));
                    // The icon covers only the first character of the stock link; the clickable
                    // span set below still covers the whole range.
                    text.setSpan(drawSpan, link.start, link.start +1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // If creating the icon fails, the error is printed and the link is kept without an
                // icon.
                e.printStackTrace();
            }
        }

        text.setSpan(span, link.start, link.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public String getContent() {
        return content;
    }

    protected void setContent(String content) {
        this.content = content;
        if (contentListener != null) {
            contentListener.onContentChanged(this.content);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN starts a new gesture, so the flags left by the previous gesture are cleared and the
        // start point is stored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressed = false;
            moved = false;
            clickEnabled = true;
            downY = event.getY();
            downX = event.getX();
        }
        // moved latches for the rest of the gesture once either axis moves beyond touchSlop.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !moved) {
            float diffX = Math.abs(event.getX() - downX);
            float diffY = Math.abs(event.getY() - downY);
            if (diffX > touchSlop || diffY > touchSlop) {
                moved = true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void applyMovementMethod() {
        if (spanClickable) {
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public interface OnContentChangeListener {
        void onContentChanged(String content);
    }

    /**
     * Range of one expanded token in the displayed text, plus the token itself in text and its
     * target url; the prefix of text chooses the span type.
     */
    protected class RichLink {
        public int start;
        public int end;
        public String text;
        public String url;
        public boolean isImageTag() {
            return !CollectionUtils.isEmpty(text) && text.startsWith("<B|");
        }

        public boolean isPersonTag() {
            return !CollectionUtils.isEmpty(text) && text.startsWith("<h|");
        }

        public boolean isStockTag() {
            return text != null && text.startsWith("<H|");
        }
    }

    private void copySpans(SpannableStringBuilder s, SpannableStringBuilder d, int start, int end) {
        try {
            // Collects spans that overlap 0 to end in the source text.
            Object[] spans = s.getSpans(0, end, Object.class);
            for(int k=0;k<spans.length;k++){
                int ss = s.getSpanStart(spans[k]);
                int se = s.getSpanEnd(spans[k]);
                if (ss > 0 && se > 0) {
                    // Only spans that start before start, end strictly inside the kept line and
                    // fit within d are copied.
                    if (ss < start && start < se && se < end && se <= d.length()) {
                        d.setSpan(spans[k], ss, se, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }catch (Exception e){
            // A failure is only printed, and any spans already copied onto d stay in place.
            e.printStackTrace();
        }
    }
}
