/*
 * A Lottie animation view used as a loading indicator. When inflated from XML it loads the
 * animation JSON from the path the trade app callback provides and starts it. Playback is paused
 * while the view is not visible and resumed when it becomes visible.
 */
package com.talvidor.library.trade.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.library.trade.api.TalvidorTradeApi;

public class TalvidorLoadingImageView extends LottieAnimationView {
    private Context context;
    public TalvidorLoadingImageView(Context context) {
        this(context,null);
    }

    public TalvidorLoadingImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TalvidorLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE, whether INVISIBLE or GONE, pauses playback, so a
        // hidden indicator does not keep animating.
        if(visibility==View.VISIBLE){
            resumeAnimation();
        }else {
            pauseAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        String loadingJsonPath= TalvidorTradeApi.getTalvidorTradeAppCallback().getLoadingJsonFilePath();
        if (!TextUtils.isEmpty(loadingJsonPath)){
            setAnimation(loadingJsonPath);
            playAnimation();
        }
    }

    public void initView() {

    }
}
