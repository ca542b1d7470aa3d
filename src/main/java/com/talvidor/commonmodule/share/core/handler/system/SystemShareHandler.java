package com.talvidor.commonmodule.share.core.handler.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.talvidor.commonmodule.share.core.BiliShareConfiguration;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.exception.ShareException;
import com.talvidor.commonmodule.share.core.exception.ShareFailureException;
import com.talvidor.commonmodule.share.core.handler.PlatformShare;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamAudio;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImageList;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamText;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamVideo;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;

import java.util.ArrayList;

/**
 * The system share sheet (ACTION_SEND / ACTION_SEND_MULTIPLE): texts and links as text/plain,
 * images as files through the app's FileProvider ("&lt;package&gt;.fileprovider").
 */
public class SystemShareHandler extends PlatformShare {

    public SystemShareHandler(Activity activity, BiliShareConfiguration configuration) {
        super(activity, configuration);
    }

    @Override
    public ShareChannel getPlatform() {
        return ShareChannel.GENERIC;
    }

    @Override
    protected void shareText(ShareParamText param) throws ShareException {
        sendText(param);
    }

    @Override
    protected void shareWebPage(ShareParamWebPage param) throws ShareException {
        sendText(param);
    }

    @Override
    protected void shareAudio(ShareParamAudio param) throws ShareException {
        sendText(param);
    }

    @Override
    protected void shareVideo(ShareParamVideo param) throws ShareException {
        sendText(param);
    }

    @Override
    protected void shareImage(final ShareParamImage param) throws ShareException {
        if (param.getImage() == null) {
            throw new ShareFailureException("Image cannot be null");
        }
        dispatcher.dispatch(param, () -> post(() -> {
            ShareImage image = param.getImage();
            if (image == null || !image.isLocalImage()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uriOf(image));
            if (!TextUtils.isEmpty(param.getContent())) {
                intent.putExtra(Intent.EXTRA_TEXT, param.getContent());
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            start(intent, param.getTitle());
        }));
    }

    @Override
    protected void shareImageList(final ShareParamImageList param) throws ShareException {
        dispatcher.dispatch(param, () -> post(() -> {
            ArrayList<Uri> uris = new ArrayList<>();
            for (ShareImage image : param.getImages()) {
                if (image != null && image.isLocalImage()) {
                    uris.add(uriOf(image));
                }
            }
            if (uris.isEmpty()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            start(intent, param.getTitle());
        }));
    }

    private void sendText(BaseShareParam param) throws ShareException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String text = param.getContent() == null ? "" : param.getContent();
        if (!TextUtils.isEmpty(param.getTargetUrl())) {
            text = TextUtils.isEmpty(text) ? param.getTargetUrl() : text + "  " + param.getTargetUrl();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(param.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, param.getTitle());
        }
        try {
            getActivity().startActivity(Intent.createChooser(intent, param.getTitle()));
        } catch (ActivityNotFoundException e) {
            throw new ShareFailureException("no app to share with", e);
        }
    }

    private Uri uriOf(ShareImage image) {
        return FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                image.getLocalFile());
    }

    private void start(Intent intent, String title) {
        try {
            getActivity().startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException ignored) {
            // nothing can take the share
        }
    }
}
