/*
 * Renders the header of a feedback thread: the content text with its links rewritten to
 * AutoLinkUrlSpan, the time, a coloured status label, and up to five thumbnails in two rows. Each
 * constructor inflates the layout into this view and caches its children. setData then fills them
 * from a FeedBackDetailItem every time the view is bound. Tapping a thumbnail opens a preview of
 * the whole URL list at that index.
 */
package com.talvidor.commonmodule.feedback.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class FeedBackDetailHeadView extends LinearLayout implements ItemView<FeedBackDetailItem> {
    private Context context;
    private TextView contentView;
    private TextView timeView;
    private TextView statusView;
    private LinearLayout imageLayout;
    private LinearLayout secondImageLayout;
    private AppCompatImageView imageOne;
    private AppCompatImageView imageTwo;
    private AppCompatImageView imageThree;
    private AppCompatImageView imageFour;
    private AppCompatImageView imageFive;

    public FeedBackDetailHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FeedBackDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FeedBackDetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Every constructor calls this before setData can run, so all the view fields are set by bind
     * time.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_feedback_detail_head_view, this);
        contentView = findViewById(R.id.tvContent);
        timeView = findViewById(R.id.tvTime);
        statusView = findViewById(R.id.tvStatus);
        imageLayout = findViewById(R.id.ivImageLayout);
        secondImageLayout = findViewById(R.id.ivSecImageLayout);
        imageOne = findViewById(R.id.ivOne);
        imageTwo = findViewById(R.id.ivTwo);
        imageThree = findViewById(R.id.ivThree);
        imageFour = findViewById(R.id.ivFour);
        imageFive = findViewById(R.id.ivFive);
    }

    @Override
    public void setData(FeedBackDetailItem data) {
        if (TextUtils.isEmpty(data.contentStr)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            contentView.setText(data.contentStr);
            // Casts the displayed text to Spannable and works only on URLSpans that setText
            // already attached; when there are none, nothing changes.
            linkifyContent();
        }
        timeView.setText(data.timeStr);
        statusView.setText(data.statusStr);
        // statusBgRes holds a resolved colour int, not a resource id.
        statusView.setBackgroundColor(data.statusBgRes);

        if (!CollectionUtils.isEmpty(data.imageUrls)) {
            imageLayout.setVisibility(VISIBLE);
            // With exactly four URLs, the third slot is given index 4, which does not exist, so
            // bindImage makes it invisible. URLs 2 and 3 then fill the second row, giving a
            // two-by-two layout.
            if (data.imageUrls.size() == 4) {
                bindImage(imageOne, 0, data.imageUrls);
                bindImage(imageTwo, 1, data.imageUrls);
                bindImage(imageThree, 4, data.imageUrls);
                bindImage(imageFour, 2, data.imageUrls);
                bindImage(imageFive, 3, data.imageUrls);
                secondImageLayout.setVisibility(VISIBLE);
            } else {
                // For any other count, slots take indexes 0 to 4 in order, and missing ones become
                // INVISIBLE, keeping their space. Example: 2 URLs leave the third slot blank and
                // hide the second row; 5 URLs fill both rows. URLs beyond the fifth are not shown.
                bindImage(imageOne, 0, data.imageUrls);
                bindImage(imageTwo, 1, data.imageUrls);
                bindImage(imageThree, 2, data.imageUrls);
                bindImage(imageFour, 3, data.imageUrls);
                bindImage(imageFive, 4, data.imageUrls);
                if (data.imageUrls.size() > 3) {
                    secondImageLayout.setVisibility(VISIBLE);
                } else {
                    secondImageLayout.setVisibility(GONE);
                }
            }
        } else {
            imageLayout.setVisibility(GONE);
            secondImageLayout.setVisibility(GONE);
        }
    }

    /**
     * Each URLSpan is moved to the range where its link text actually appears, and replaced with
     * an AutoLinkUrlSpan so that taps go through JumpRouter.
     */
    private void linkifyContent() {
        Spannable s = (Spannable) contentView.getText();
        URLSpan[] sList = s.getSpans(0, s.length(), URLSpan.class);
        for (int i = 0; i < sList.length; i++) {
            String link = sList[i].getURL();
            // indexOf finds only the first occurrence, so repeated links all map onto the first
            // match.
            int start = s.toString().indexOf(link);
            int end = start + link.length();

            if (start == -1) {
                // 文本中找不到完整链接时，去掉协议头后再查找
                if (link.contains("http://")) {
                    link = link.replace("http://", "");
                } else if (link.contains("https://")) {
                    link = link.replace("https://", "");
                } else if (link.contains("rtsp://")) {
                    link = link.replace("rtsp://", "");
                }
                start = s.toString().indexOf(link);
                end = start + link.length();
            }

            // If even the stripped link is not found, the original span stays in place.
            if (start != -1) {
                s.removeSpan(sList[i]);
                // The new span is built from the original full URL, not from the stripped search
                // text.
                s.setSpan(new AutoLinkUrlSpan(sList[i].getURL()), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    @Override
    public void setStyle(int mode) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    /**
     * An empty list, an out-of-range index or an empty URL hides the slot with INVISIBLE rather
     * than GONE, so its row keeps its spacing. Other slots load a 40dp square, centre-cropped,
     * using the theme's default background as both placeholder and error image.
     */
    public void bindImage(final AppCompatImageView imageView, int index, final ArrayList<String> urls) {
        if (CollectionUtils.isEmpty(urls) || index < 0 || index >= urls.size()) {
            imageView.setVisibility(INVISIBLE);
            return;
        }

        final String url = urls.get(index);
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(INVISIBLE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        ImageLoader.withContext(context)
                .load(url).placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                .error(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                .override(ScreenUtils.dpToPx(context, 40.0F), ScreenUtils.dpToPx(context, 40.0F))
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpRouter.jump(context, ActionCollection.imagePreviewUrl(urls, index));
                // The fade transition is applied only when the context is an Activity.
                if (context instanceof Activity) {
                    ContextUtils.getActivity(context).overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
                }
            }
        });

    }

}
