/*
 * A RelativeLayout that shows a post's images: one image in a sized rounded view, or two or more
 * in a 2- or 3-column grid. setData picks the mode from the image count and records imageCount.
 * onMeasure reads imageCount, together with the scene set by setScene, to cap the size on cnLegacy
 * builds. Call setScene before setData so that the two-image margin sees the current scene.
 * Tapping a grid cell previews the whole list at that position, and tapping the single image
 * previews a one-item list, with a fade transition when the context is an Activity.
 */
package com.talvidor.postItem.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.RequestBuilder;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.widget.EmptyClickRecyclerView;
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.adapter.PostImageAdapter;
import com.talvidor.postItem.view.post.child.PostChildStyler;

import java.util.ArrayList;

public class FeedDetailImageView extends RelativeLayout implements View.OnClickListener {
    private PostItemViewModel viewModel;
    private Context context;
    private EmptyClickRecyclerView imageList;
    private RoundedImageView fullImageView;
    private GridLayoutManager layoutManager;
    private GridSpacingDecoration spacingDecoration;
    private PostImageAdapter adapter;
    /**
     * Read once from the application at init and never changed afterwards.
     */
    private boolean cnLegacy;
    /**
     * Zero when there are no images. Only onMeasure reads it.
     */
    private int imageCount;
    /**
     * onMeasure checks for 4, and the two-image margin checks for 2.
     */
    private int scene = 1;

    public FeedDetailImageView(Context context) {
        super(context);
        init(context);
    }

    public FeedDetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedDetailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.cnLegacy = BaseApplication.instance.isCnLegacy();
        inflate(context, R.layout.view_feed_detail_image_layout, this);
        imageList = findViewById(R.id.grid_img_list);
        fullImageView = findViewById(R.id.full_chart_img);
        // Turning off nested scrolling and fixing the size keep the grid from scrolling or
        // resizing on its own inside the parent list.
        imageList.setFocusableInTouchMode(false);
        imageList.requestFocus();
        imageList.setHasFixedSize(true);
        imageList.setNestedScrollingEnabled(false);
        int spanCount = 3;
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        imageList.setLayoutManager(layoutManager);
        // Spacing is 4dp and is built for 3 spans.
        spacingDecoration = new GridSpacingDecoration(spanCount, ScreenUtils.dpToPx(getContext(), 4), false);
        imageList.addItemDecoration(spacingDecoration);
        adapter = new PostImageAdapter(getContext());
        adapter.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                openImage(view, (String) item, position);
            }

            // The tapped URL is not used. The preview gets the full list and the tapped position,
            // so position 2 opens the third image.
            public void openImage(View view, String imgUrl, int position) {
                if (viewModel != null) {
                    JumpRouter.jump(context, ActionCollection.getImagePreviewUrl(viewModel.imageUrlList, position));
                    // The fade transition is applied only when the context itself is an Activity.
                    if (context instanceof Activity) {
                        ContextUtils.getActivity(context).overridePendingTransition(com.talvidor.commonmodule.R.anim.fast_fade_in,
                                com.talvidor.commonmodule.R.anim.fast_fade_out);
                    }

                }
            }
        });
        imageList.setAdapter(adapter);
        fullImageView.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Passes on the listener for taps that land on an empty part of the grid.
     */
    public void setOnTouchInvalidPositionListener(EmptyClickRecyclerView.OnTouchInvalidPositionListener listener) {
        imageList.setOnTouchInvalidPositionListener(listener);
    }

    /**
     * Sets the corner radius of the grid cells and of the single image for this scene.
     */
    public void setScene(int sceneType) {
        scene = sceneType;
        adapter.setCornerRadius2(sceneType);
        fullImageView.setCornerRadius(PostChildStyler.INSTANCE.getOuterRadius(sceneType));
    }

    /**
     * For example, on a cnLegacy build a 400dp width spec becomes at most 360dp wide. With 7
     * images in scene 4 the height is then exactly 280dp, while 6 images keep the parent's height
     * spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度超过360dp时，最大宽度限制为360dp
        if (cnLegacy && MeasureSpec.getSize(widthMeasureSpec) > ScreenUtils.dpToPx(context, 360)) {
            // 图片多于6张且场景为4时，高度固定为280dp
            super.onMeasure(MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(context, 360), MeasureSpec.AT_MOST),
                    imageCount > 6 && scene == 4
                            ? MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(context, 280), MeasureSpec.EXACTLY)
                            : heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * The model must not be null, because its image list is read at once.
     */
    public void setData(PostItemViewModel pivm) {
        viewModel = pivm;
        if (!CollectionUtils.isEmpty(pivm.imageUrlList)) {
            imageCount = pivm.imageUrlList.size();
            // 单图展示处理
            if (pivm.imageUrlList.size() == 1) {
                imageList.setVisibility(View.GONE);
                fullImageView.setVisibility(View.VISIBLE);
                // The default box for a single image is 150x112dp. It is also the box used when
                // the source size is unknown (either side is 0).
                int widthDp = 150;
                int heightDp = 112;
                int width = ScreenUtils.dpToPx(getContext(), widthDp);
                int height = ScreenUtils.dpToPx(getContext(), heightDp);
                if (pivm.imgWidth != 0 && pivm.imgHeight != 0) {
                    // 已知原图宽高时按原图比例计算高度，并限制在最小高度与宽高比3:4之间
                    int destHeight = pivm.imgHeight * width / pivm.imgWidth;
                    int minDestHeight = width * heightDp / widthDp; // 保持比例计算的最小高度
                    destHeight = Math.max(minDestHeight, destHeight);
                    int maxDestHeight = width * 4 / 3; // 保持比例计算的最大高度
                    height = Math.min(maxDestHeight, destHeight);
                }

                fullImageView.setClickable(true);
                fullImageView.setOnClickListener(this);

                ViewGroup.LayoutParams layoutParams = fullImageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                fullImageView.setLayoutParams(layoutParams);
                String url = ImageLoader.resizeUrl(pivm.imageUrlList.get(0));
                // A copy is needed because height is reassigned and the lambda may only capture
                // effectively final locals.
                int finalHeight = height;
                // Glide's override makes the image load at exactly the box size that was computed.
                PostChildStyler.INSTANCE.loadImage(fullImageView, url, builder -> applySize(width, finalHeight, builder));
            } else {
                // 非单图展示处理
                ViewGroup.MarginLayoutParams gridLp = (ViewGroup.MarginLayoutParams) imageList.getLayoutParams();
                // Two images use 2 columns. Only in scene 2 on non-cnLegacy builds is a 48dp right
                // margin left.
                if (pivm.imageUrlList.size() == 2) {
                    layoutManager.setSpanCount(2); // 设置两列
                    gridLp.width = LayoutParams.MATCH_PARENT; // 填充父容器
                    // 两图时在场景2下右侧留出间距
                    gridLp.rightMargin = scene == 2 && !cnLegacy ? ScreenUtils.dpToPx(getContext(), 48) : 0;
                } else {
                    layoutManager.setSpanCount(3); // 设置三列
                    gridLp.width = LayoutParams.MATCH_PARENT; // 填充父容器
                    gridLp.rightMargin = 0;
                }
                imageList.setLayoutParams(gridLp);
                imageList.setVisibility(View.VISIBLE);
                fullImageView.setVisibility(View.GONE);
                // The adapter gets the whole list, so a grid cell's position matches its index in
                // imageUrlList.
                adapter.setImages(pivm.imageUrlList);
            }

        } else {
            // Resetting the count stops onMeasure from applying the fixed 280dp height to an empty
            // view.
            imageCount = 0;
            fullImageView.setVisibility(View.GONE);
            imageList.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps Glide's override and casts the result back to RequestBuilder.
     */
    private static RequestBuilder applySize(int width, int height, RequestBuilder builder) {
        return (RequestBuilder) builder.override(width, height);
    }

    @Override
    public void onClick(View v) {
        // Only the single-image view is routed here. The grid cells use the adapter's click
        // listener.
        if (v.getId() == R.id.full_chart_img) {
            openFullImage();
        }
    }

    /**
     * 进入大图模式
     */
    private void openFullImage() {
        // Previews only the first image, as a one-item list opened at index 0.
        if (viewModel != null) {
            ArrayList<String> urlList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(viewModel.imageUrlList)) {
                urlList.add(viewModel.imageUrlList.get(0));
                JumpRouter.jump(context, ActionCollection.getImagePreviewUrl(urlList, 0));
                if (context instanceof Activity) {
                    ContextUtils.getActivity(context).overridePendingTransition(com.talvidor.commonmodule.R.anim.fast_fade_in,
                            com.talvidor.commonmodule.R.anim.fast_fade_out);
                }
            }
        }
    }
}
