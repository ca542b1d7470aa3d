/*
 * Binds up to five thumbnail views to a url list by index. An empty list hides the whole image
 * row. Otherwise a slot without a url turns invisible and loses its click, and a slot with one
 * loads a 40dp centre-cropped image and opens the preview at its own index when tapped. Urls past
 * the fifth are not shown but still reach the preview.
 */
package org.quadarix.stocks.tradenotice.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

/**
 * Shows up to five 40dp thumbnails of a notice or reply in one row; a tap opens the preview at
 * that image.
 */
class TradeNoticeImages {

    static void bind(Context context, LinearLayout imageLayout, ImageView[] imageViews, final ArrayList<String> urls) {
        if (CollectionUtils.isEmpty(urls)) {
            imageLayout.setVisibility(View.GONE);
            return;
        }
        imageLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            // For example, three urls leave the slots at indexes 3 and 4 empty.
            if (i >= urls.size() || TextUtils.isEmpty(urls.get(i))) {
                // INVISIBLE keeps the slot, so the thumbnails stay in their columns.
                imageView.setVisibility(View.INVISIBLE);
                // Clearing the listener stops a reused view from opening the previous row's image.
                imageView.setOnClickListener(null);
                continue;
            }
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.withContext(context)
                    .load(urls.get(i)).placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                    .error(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                    .override(ScreenUtils.dpToPx(context, 40.0F), ScreenUtils.dpToPx(context, 40.0F))
                    .centerCrop()
                    .into(imageView);
            // The whole url list goes to the preview together with this index, so it opens on the
            // tapped image.
            final int index = i;
            imageView.setOnClickListener(v -> {
                JumpRouter.jump(context, ActionCollection.imagePreviewUrl(urls, index));
                if (context instanceof Activity) {
                    ContextUtils.getActivity(context).overridePendingTransition(com.talvidor.commonmodule.R.anim.fast_fade_in, com.talvidor.commonmodule.R.anim.fast_fade_out);
                }
            });
        }
    }
}
