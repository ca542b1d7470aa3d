/*
 * Shares content through Android intents: images, image lists and web pages are addressed to the
 * com.whatsapp package, while text, audio and video go to a plain-text chooser with no target
 * package. The image paths first check the input and that the package is installed, then hand a
 * runnable to the inherited dispatcher. That runnable calls prepare on the parameter and then
 * posts a second runnable, which turns the local files into URIs and starts the activity. No SDK
 * setup or config check is done, and requiresAppInstall and isSupported both return true.
 */
package com.talvidor.commonmodule.share.core.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.talvidor.commonmodule.R;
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
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A PlatformShare handler whose WhatsApp-bound intents use setPackage, so the system resolves them
 * only to that app; getPlatform still reports ShareChannel.GENERIC.
 */
public class WhatsAppShare extends PlatformShare {
    public WhatsAppShare(Activity activity, BiliShareConfiguration configuration) {
        super(activity, configuration);
    }

    @Override
    protected void shareText(ShareParamText param) throws ShareException {
        shareGeneric(param);
    }

    @Override
    protected void shareImage(final ShareParamImage param) throws ShareException {
        // A null image is rejected before dispatch, so the posted runnable can call
        // getImage().getLocalFile() without a check.
        if (param.getImage() == null) {
            throw new ShareFailureException("Image cannot be null");
        }
        // Checked up front so a missing app fails synchronously with ShareFailureException,
        // instead of inside the posted runnable, where ActivityNotFoundException is swallowed.
        if (!isPackageInstalled("com.whatsapp")) {
            throw new ShareFailureException("activity not find");
        }
        dispatcher.dispatch(param, new Runnable() {
            @Override
            public void run() {
                // prepare runs before post, so the local file is read only after preparation of
                // the parameter has been done.
                WhatsAppShare.this.dispatcher.prepare(param);
                WhatsAppShare.this.post(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri;
                        Intent intent = new Intent();
                        File file = param.getImage().getLocalFile();
                        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(BaseApplication.instance, BaseApplication.instance.getPackageName() + ".fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setPackage("com.whatsapp");
                        if (!CollectionUtils.isEmpty(param.getTitle())) {
                            intent.putExtra(Intent.EXTRA_TITLE, param.getTitle());
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, param.getContent());
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The stream is declared as image/jpeg whatever format the local file
                        // actually has.
                        intent.setType("image/jpeg");
                        // Added on every API level, not just in the API 24 branch; adding it twice
                        // is harmless because flags are OR-ed together.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // An ActivityNotFoundException here is caught and dropped, so the caller
                        // receives no error from this step.
                        try {
                            WhatsAppShare.this.getActivity().startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {

                        }
                    }
                });

            }
        });
    }

    @Override
    protected void shareImageList(final ShareParamImageList param) throws ShareException {
        // A null or empty list is rejected, so the intent always carries at least one stream.
        if (param.getImages() == null || param.getImages().isEmpty()) {
            throw new ShareFailureException("Image cannot be null");
        }
        if (!isPackageInstalled("com.whatsapp")) {
            throw new ShareFailureException("activity not find");
        }
        dispatcher.dispatch(param, new Runnable() {
            @Override
            public void run() {
                WhatsAppShare.this.dispatcher.prepare(param);
                WhatsAppShare.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each image becomes one URI in list order; three images give three URIs,
                        // sent together as EXTRA_STREAM.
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

                        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        share.setPackage("com.whatsapp");
                        share.setType("image/*");
                        if (!CollectionUtils.isEmpty(param.getTitle())) {
                            share.putExtra(Intent.EXTRA_TITLE, param.getTitle());
                        }
                        share.putExtra(Intent.EXTRA_TEXT, param.getContent());
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, localImagesToUri);
                        String share_to = BaseApplication.getResString(R.string.Android_share_to);
                        // The chooser shows the localized share-to title; because the inner intent
                        // has setPackage, only WhatsApp activities are offered.
                        Intent shareChooser = Intent.createChooser(share, share_to);
                        try {
                            // A failure to start is only printed; nothing reaches the caller.
                            WhatsAppShare.this.getActivity().startActivity(shareChooser);
                        } catch (android.content.ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }


    @Override
    protected void shareWebPage(ShareParamWebPage param) throws ShareException {
        // Runs synchronously, without the install check or the dispatcher; an unresolvable intent
        // becomes ShareFailureException in the catch below.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, param.getContent() + "  " + param.getTargetUrl());
        if (!CollectionUtils.isEmpty(param.getTitle())) {
            intent.putExtra(Intent.EXTRA_TITLE, param.getTitle());
        }
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        Intent shareChooser = Intent.createChooser(intent, getActivity().getString(R.string.Android_share_to));
        try {
            getActivity().startActivity(shareChooser);
        } catch (android.content.ActivityNotFoundException e) {
            throw new ShareFailureException("activity not find");
        }
    }

    @Override
    protected void shareAudio(ShareParamAudio param) throws ShareException {
        shareGeneric(param);
    }

    @Override
    protected void shareVideo(ShareParamVideo param) throws ShareException {
        shareGeneric(param);
    }

    /**
     * Text, audio and video share only title and content through a text/plain chooser with no
     * setPackage, so any app that accepts plain text can be picked.
     */
    private void shareGeneric(BaseShareParam param) throws ShareFailureException {
        Intent shareChooser = Intent.createChooser(buildShareIntent(param.getTitle(), param.getContent()), getActivity().getString(R.string.Android_share_to));
        try {
            getActivity().startActivity(shareChooser);
        } catch (android.content.ActivityNotFoundException e) {
            throw new  ShareFailureException("activity not find");
        }
    }

    /**
     * The title goes into EXTRA_SUBJECT here, while the WhatsApp-targeted paths use EXTRA_TITLE.
     */
    private Intent buildShareIntent(String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        return intent;
    }


    @Override
    public ShareChannel getPlatform() {
        return ShareChannel.GENERIC;
    }

    /**
     * Returns true only when getPackageInfo resolves the name; NameNotFoundException is the one
     * signal that the package is absent.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager packageManager = getActivity().getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public boolean requiresAppInstall() {
        return true;
    }

    @Override
    protected boolean isSupported() {
        return true;
    }

    /**
     * Empty because this handler reads no platform keys; initSdk likewise has nothing to set up.
     */
    @Override
    public void validateConfig() throws Exception {

    }

    @Override
    public void initSdk() throws Exception {
    }
}
