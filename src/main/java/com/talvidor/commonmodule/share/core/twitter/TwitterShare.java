/*
 * Shares to Twitter: text, a single image and web pages go through the SDK's TweetComposer, while
 * an image list is sent as an ACTION_SEND_MULTIPLE intent to the com.twitter.android package.
 * Audio and video are refused with ShareFailureException. validateConfig reads app_id from the
 * platform dev info and caches it in appId, and initSdk initializes the Twitter SDK with the
 * activity. Both image paths go through the inherited dispatcher: prepare runs, then a posted
 * runnable builds the URIs, but only if the image (or the first image) is a local file that
 * exists. Malformed target URLs are wrapped in ShareException.
 */
package com.talvidor.commonmodule.share.core.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.share.core.BiliShareConfiguration;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.exception.ShareConfigException;
import com.talvidor.commonmodule.share.core.exception.ShareException;
import com.talvidor.commonmodule.share.core.exception.ShareFailureException;
import com.talvidor.commonmodule.share.core.handler.PlatformShare;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamAudio;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImageList;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamText;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamVideo;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class TwitterShare extends PlatformShare {
    /**
     * Cached app_id; once it is non-empty, validateConfig returns at once without reading the
     * configuration again.
     */
    private String appId;

    public TwitterShare(Activity activity, BiliShareConfiguration configuration) {
        super(activity, configuration);
    }

    @Override
    public ShareChannel getPlatform() {
        return ShareChannel.TWITTER;
    }

    @Override
    public void validateConfig() throws Exception {
        if (!TextUtils.isEmpty(appId)) {
            return;
        }
        Map<String, String> map = shareConfig.getPlatformConfig().getPlatformDevInfo(ShareChannel.TWITTER);
        // The assignment inside the condition stores map.get("app_id") into appId and tests it in
        // one step; a missing map, a missing key or an empty value all throw ShareConfigException.
        if (map == null || TextUtils.isEmpty(appId = map.get("app_id"))) {
            throw new ShareConfigException("Please set Twitter platform dev info.");
        }
    }

    @Override
    public void initSdk() throws Exception {
        // The activity is passed as the context for SDK initialization.
        Twitter.initialize(getActivity());
    }

    @Override
    protected boolean isSupported() {
        return true;
    }

    @Override
    protected void shareText(ShareParamText param) throws ShareException {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                    .text(param.getContent());
            // The URL is attached only when targetUrl is non-empty; an unparsable one throws
            // MalformedURLException, which is rethrown as ShareException.
            if (!TextUtils.isEmpty(param.getTargetUrl())) {
                builder.url(new URL(param.getTargetUrl()));
            }
            builder.show();
        } catch (MalformedURLException e) {
            throw new ShareException(e);
        }
    }


    @Override
    protected void shareImage(final ShareParamImage param) throws ShareException {
        // Rejected before dispatch, so the getImage calls in the runnable cannot hit null.
        if (param.getImage() == null) {
            throw new ShareFailureException("Image cannot be null");
        }
        dispatcher.dispatch(param, new Runnable() {
            @Override
            public void run() {
                TwitterShare.this.dispatcher.prepare(param);
                // Tested after prepare: for a non-local image, an empty path or a file that does
                // not exist, nothing is posted and no exception reaches the caller.
                if (param.getImage().isLocalImage() && !TextUtils.isEmpty(param.getImage().getLocalPath()) && new File(param.getImage().getLocalPath()).exists()) {
                    TwitterShare.this.post(new Runnable() {
                        @Override
                        public void run() {
                            File file = param.getImage().getLocalFile();
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                                uri = FileProvider.getUriForFile(BaseApplication.instance, BaseApplication.instance.getPackageName() + ".fileprovider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            // Only the image URI goes to the composer; the parameter's title and
                            // content are not added.
                            TweetComposer.Builder builder = new TweetComposer.Builder(TwitterShare.this.getActivity()).image(uri);
                            builder.show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void shareImageList(final ShareParamImageList param) throws ShareException {

        dispatcher.dispatch(param, new Runnable() {
            @Override
            public void run() {
                TwitterShare.this.dispatcher.prepare(param);
                // The local-file test looks only at the first image, and then the whole list is
                // converted to URIs.
                if (param.getImages().get(0).isLocalImage() && !TextUtils.isEmpty(param.getImages().get(0).getLocalPath()) && new File(param.getImages().get(0).getLocalPath()).exists()) {
                    TwitterShare.this.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Uri> localImagesToUri = new ArrayList<>();
                            if (Build.VERSION.SDK_INT >= 24) {
                                for (ShareImage image : param.getImages()) {
                                    Uri uri = FileProvider.getUriForFile(BaseApplication.instance, BaseApplication.instance.getPackageName() + ".fileprovider", image.getLocalFile());
                                    localImagesToUri.add(uri);
                                }
                            } else {
                                for (ShareImage image : param.getImages()) {
                                    Uri uri = Uri.fromFile(image.getLocalFile());
                                    localImagesToUri.add(uri);
                                }
                            }

                            // Image lists bypass TweetComposer and send the intent straight to
                            // com.twitter.android, with the title, the text and every URI as
                            // extras.
                            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            share.setPackage("com.twitter.android");
                            share.setType("image/*");
                            if (!CollectionUtils.isEmpty(param.getTitle())) {
                                share.putExtra(Intent.EXTRA_TITLE, param.getTitle());
                            }
                            share.putExtra(Intent.EXTRA_TEXT, param.getContent());
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, localImagesToUri);
                            String share_to = BaseApplication.getResString(R.string.Android_share_to);
                            // The chooser carries the localized share-to title; an
                            // ActivityNotFoundException is only printed.
                            Intent shareChooser = Intent.createChooser(share, share_to);
                            try {
                                TwitterShare.this.getActivity().startActivity(shareChooser);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });

    }


    @Override
    protected void shareWebPage(ShareParamWebPage param) throws ShareException {
        try {
            // Text is the title, then a newline, then the content, and the newline is added only
            // when both are present: "Hi" and "Read" give "Hi\nRead", and content alone gives
            // "Read".
            StringBuffer content = new StringBuffer();
            if (!StringUtils.isEmpty(param.getTitle())) {
                content.append(param.getTitle());
            }
            if (!StringUtils.isEmpty(param.getContent())) {
                if (!StringUtils.isEmpty(content.toString())) {
                    content.append("\n");
                }
                content.append(param.getContent());
            }
            // The URL is parsed before any text is set, so a malformed target URL aborts with
            // ShareException and no composer is shown.
            TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                    .url(new URL(param.getTargetUrl()));
            // When title and content are both empty, no text is set and the composer opens with
            // the URL alone.
            if (!StringUtils.isEmpty(content.toString())) {
                builder.text(content.toString());
            }
            builder.show();
        } catch (MalformedURLException e) {
            throw new ShareException(e);
        }
    }

    @Override
    protected void shareAudio(ShareParamAudio param) throws ShareException {
        // Twitter sharing offers no audio or video path; both methods throw ShareFailureException
        // immediately.
        throw new ShareFailureException("shareAudio cannot be support");
    }

    @Override
    protected void shareVideo(ShareParamVideo param) throws ShareException {
        throw new ShareFailureException("shareVideo cannot be support");
    }

}
