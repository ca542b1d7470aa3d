/*
 * Shows a forwarded-content card made of an image, a title and a source line, or only a delete tip
 * when the bound model is null or blocked. initView reads the optional inChild XML attribute,
 * inflates the layout and picks padding and image corner radius from it. setData switches
 * visibility and clickability and keeps the model, which onClick later reads to choose a
 * destination. On tap, UrlJumpHandler gets the first chance to handle the source URL; otherwise
 * news comments open a news detail page and other items open their source URL, with a theme
 * parameter added when the URL supports it.
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.WebUrlBuilder;
import com.talvidor.commonmodule.tip.messageTips.UrlJumpHandler;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.postItem.view.post.child.PostChildStyler;

/**
 * description: The forwarding chain post view
 */
public class ForwardingChainView extends LinearLayout implements View.OnClickListener, ItemView<NewsViewModel2> {
    private Context context;
    private RoundedImageView chainImage;
    private TalvidorTextView titleView;
    private TalvidorTextView sourceView;
    private LinearLayout chainLayout;
    private TalvidorTextView deleteTipView;

    private NewsViewModel2 data;
    /**
     * Set only from the XML attribute in initView, so views built in code with the one-argument
     * constructor keep false and get style 1.
     */
    private boolean inChild = false;

    public ForwardingChainView(Context context) {
        super(context);
        initView(context,null);
    }

    public ForwardingChainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ForwardingChainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        this.context = context;
        // attrs is null for the one-argument constructor, so the attribute read is skipped; the
        // TypedArray is recycled as soon as the single boolean is read.
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForwardingChainView);
            inChild = typedArray.getBoolean(R.styleable.ForwardingChainView_inChild,false);
            typedArray.recycle();

        }
        // Inflating attaches the layout's children to this LinearLayout; the findViewById calls
        // below only find them after this step.
        inflate(context, com.talvidor.dynamicmodule.R.layout.view_forwarding_chain_layout, this);

        chainImage = findViewById(com.talvidor.dynamicmodule.R.id.iv_chain_image);
        titleView = findViewById(com.talvidor.dynamicmodule.R.id.tv_chain_title);
        sourceView = findViewById(com.talvidor.dynamicmodule.R.id.tv_chain_source);
        chainLayout = findViewById(com.talvidor.dynamicmodule.R.id.ll_chain_layout);
        deleteTipView = findViewById(com.talvidor.dynamicmodule.R.id.tvDeleteTip);
        // The whole card is the click target; setData later turns clickability on or off to match
        // what is shown.
        setOnClickListener(this);

        // child style: 4 when nested in a child post, 1 otherwise
        int style = inChild ? 4 : 1;
        PostChildStyler.INSTANCE.applyPadding(this, style,false);
        // The same style value drives both padding and corner radius, so the image's rounding
        // matches the nested or top-level spacing.
        chainImage.setCornerRadius(PostChildStyler.INSTANCE.getOuterRadius(style));
    }

    @Override
    public void setData(NewsViewModel2 data) {
        // A null model shows only the delete tip. The field data is cleared here, and
        // the view is made unclickable.
        if (data == null) {
            this.data = null;
            setClickable(false);
            chainImage.setVisibility(View.GONE);
            chainLayout.setVisibility(View.GONE);
            deleteTipView.setVisibility(View.VISIBLE);
            return;
        }

        this.data = data;

        // A blocked item shows the same delete tip as a null model, but unlike the null case the
        // model stays in the data field.
        if (data.isBlock) {
            chainImage.setVisibility(View.GONE);
            chainLayout.setVisibility(View.GONE);
            deleteTipView.setVisibility(View.VISIBLE);
            setClickable(false);
        } else {
            // Each branch sets clickability and all three visibilities, so binding a normal item
            // after a null or blocked one fully restores the card.
            setClickable(true);
            chainImage.setVisibility(View.VISIBLE);
            chainLayout.setVisibility(View.VISIBLE);
            deleteTipView.setVisibility(View.GONE);
            titleView.setText(data.title);
            titleView.setLineSpceing(0.95f);
            // A negative commentNum shows the site text; zero or more shows the formatted count
            // inside the string resource, e.g. commentNum -1 gives data.site, while 0 gives the
            // resource text with the count 0 formatted.
            String sourceString = data.commentNum < 0
                    ? data.site
                    : getContext().getString(com.talvidor.dynamicmodule.R.string.SQ_CT_NEW_002, NumberUtils.formatCount(Long.valueOf(data.commentNum)));
            sourceView.setText(sourceString);

            // The placeholder drawable passed to loadImage depends on isNewsComment.
            int defaultRes = data.isNewsComment ? R.drawable.ic_news_comment : R.drawable.related_stocks_24_24;
            PostChildStyler.INSTANCE.loadImage(chainImage, data.titleImageUrl, null,defaultRes);
        }
    }

    @Override
    public void onClick(View v) {
        // data is null before any binding and after binding a null model.
        if (data == null)
            return;

        // When handleUrl returns true it has consumed the source URL, so the default routing below
        // is skipped.
        if (UrlJumpHandler.handleUrl(context, data.source)) {
            return;
        }
        if (data.isNewsComment) {
            JumpRouter.jump(v,
                    context,
                    ActionCollection.newsDetailUrl(
                            data.uuid,
                            data.source,
                            data.title,
                            "",
                            "0"));
        } else {
            String url = data.source;
            WebUrlBuilder urlBuilder = new WebUrlBuilder(url);
            // The theme parameter is only replaced when the builder reports theme support and the
            // PreferenceService is available; otherwise the source URL is used unchanged.
            if (urlBuilder.isSupportTheme()) {
                PreferenceService service = ServiceKt.getService(PreferenceService.class);
                if (service != null) {
                    url = urlBuilder.replaceParam("theme", String.valueOf(service.getCount()));
                }
            }

            JumpRouter.jump(v, context, ActionCollection.newsSourceUrl(url, data.title));
        }

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
