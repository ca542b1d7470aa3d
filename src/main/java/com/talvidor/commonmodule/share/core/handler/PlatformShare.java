package com.talvidor.commonmodule.share.core.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talvidor.commonmodule.share.core.BiliShareConfiguration;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.exception.ShareException;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamAudio;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImageList;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamText;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamVideo;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;

/**
 * Shares to one channel. {@link #share} checks the configuration, initialises the channel's SDK
 * and hands the parameter to the method for its kind (text, image, image list, web page, audio,
 * video); a plain BaseShareParam counts as text. Subclasses that need local image files call
 * {@link #dispatcher} and come back to the main thread with {@link #post}.
 */
public abstract class PlatformShare {

    /** Told how a share ended. */
    public interface ShareListener {
        void onStart(ShareChannel channel);

        void onSuccess(ShareChannel channel);

        void onError(ShareChannel channel, Throwable error);
    }

    private final Activity activity;
    protected final BiliShareConfiguration shareConfig;
    protected final ImageDispatcher dispatcher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected PlatformShare(Activity activity, BiliShareConfiguration configuration) {
        this.activity = activity;
        this.shareConfig = configuration;
        this.dispatcher = new ImageDispatcher(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract ShareChannel getPlatform();

    /** Throws when the channel's keys are missing. */
    public void validateConfig() throws Exception {
    }

    public void initSdk() throws Exception {
    }

    protected boolean isSupported() {
        return true;
    }

    /** Whether the channel's app must be installed (the share is refused otherwise). */
    public boolean requiresAppInstall() {
        return false;
    }

    protected void post(Runnable task) {
        mainHandler.post(task);
    }

    public void share(BaseShareParam param, ShareListener listener) {
        ShareChannel channel = getPlatform();
        try {
            if (listener != null) {
                listener.onStart(channel);
            }
            if (!isSupported()) {
                throw new ShareException("channel not supported: " + channel);
            }
            validateConfig();
            initSdk();
            if (param instanceof ShareParamImageList) {
                shareImageList((ShareParamImageList) param);
            } else if (param instanceof ShareParamImage) {
                shareImage((ShareParamImage) param);
            } else if (param instanceof ShareParamWebPage) {
                shareWebPage((ShareParamWebPage) param);
            } else if (param instanceof ShareParamAudio) {
                shareAudio((ShareParamAudio) param);
            } else if (param instanceof ShareParamVideo) {
                shareVideo((ShareParamVideo) param);
            } else if (param instanceof ShareParamText) {
                shareText((ShareParamText) param);
            } else if (param != null) {
                shareText(new ShareParamText(param.getTitle(), param.getContent(), param.getTargetUrl()));
            }
            if (listener != null) {
                listener.onSuccess(channel);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(channel, e);
            }
        }
    }

    protected abstract void shareText(ShareParamText param) throws ShareException;

    protected abstract void shareImage(ShareParamImage param) throws ShareException;

    protected abstract void shareImageList(ShareParamImageList param) throws ShareException;

    protected abstract void shareWebPage(ShareParamWebPage param) throws ShareException;

    protected abstract void shareAudio(ShareParamAudio param) throws ShareException;

    protected abstract void shareVideo(ShareParamVideo param) throws ShareException;
}
