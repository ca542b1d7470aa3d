/*
 * Shows a single image full screen and closes when it is tapped. The image address arrives as an
 * intent extra. If TempFileCache holds a local file path for that address, the file is loaded;
 * otherwise the address is loaded directly. On a successful load the image view is shown and the
 * progress bar is hidden. initListeners assigns both views, so it must run before initObservers
 * and loadData, which use them.
 */
package com.talvidor.dynamicmodule.comment;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.talvidor.commonmodule.comment.TempFileCache;
import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity {

    private ImageView imageView;
    private ContentLoadingProgressBar progressBar;

    private String imageUrl;


    @Override
    protected void initData() {
        // Null when the extra is absent; loadData then closes the activity.
        imageUrl = getIntentExtra("key_image_preview_url");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initListeners() {
        // The views are looked up here rather than in initData, so anything that touches imageView
        // or progressBar has to run after this method.
        hideActionBar();
        imageView = (ImageView) findViewById(R.id.image_preview_iv);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.image_preview_pb);
    }

    @Override
    protected void initObservers() {
        // A tap anywhere on the image closes the preview.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

        // With no address there is nothing to show, so the activity closes. The return is needed
        // because finish() does not stop this method from running on.
        if (CollectionUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }

        // The cache maps the image address to a local file path. A hit loads that file, so the
        // image is not fetched again.
        if (TempFileCache.getInstance().hasKey(imageUrl)) {
            File file = new File(TempFileCache.getInstance().getValue(imageUrl));
            ImageLoader.withActivity(this)
                    .load(file)
                    .applyDefaults()
                    .placeholder(ThemeUtils.resolveThemeResourceId(this, com.talvidor.resource.R.attr.image_load_default_bg))
                    .into(imageView, new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(int duration) {
                            // Both success callbacks swap the progress bar for the image.
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        // On failure neither view is changed, so the progress bar keeps whatever
                        // state it had.
                        @Override
                        public void onLoadFailure() {

                        }
                    });
        } else {
            // No cache entry, so the address is loaded as given, with the same placeholder and
            // callback as the file branch.
            ImageLoader.withActivity(this)
                    .load(imageUrl)
                    .applyDefaults()
                    .placeholder(ThemeUtils.resolveThemeResourceId(this, com.talvidor.resource.R.attr.image_load_default_bg))
                    .into(imageView, new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(int duration) {
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailure() {

                        }
                    });
        }
    }
}
