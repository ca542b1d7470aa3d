/*
 * Copies the picked images, then on BackgroundExecutor uploads them in list order with
 * ImageUploadTask, collecting each returned url. The first failed upload posts showErrorCode to
 * the main thread and stops, so no reply is sent. When every upload passes, sendReply runs on the
 * main thread and posts the notice id, text and url list as one JSON body, answering through
 * onReplySent or showError. Each callback fetches the view again and does nothing when it is gone.
 */
package org.quadarix.stocks.tradenotice.presenter;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface;
import com.talvidor.commonmodule.feedback.upload.ImageUploadTask;
import com.talvidor.commonmodule.picker.ImageItem;
import com.talvidor.commonmodule.utils.upload.UploadResult;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;

import org.quadarix.stocks.tradenotice.TradeNoticeReplyActivity;

/**
 * Sends a reply to a trade notice: the picked images are uploaded first, one after another, then
 * the text and the image urls go to the notice. The screen hears onReplySent on success,
 * showErrorCode when an image fails and showError when the reply fails.
 */
public class TradeNoticeReplyPresenter extends BasePresenter<TradeNoticeReplyActivity> {

    private static final String TAG = "TradeNoticeReplyPresenter";

    private final String noticeId;
    /**
     * Carries results from the upload thread back to the main looper, where the view is touched
     * and the reply request is enqueued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TradeNoticeReplyPresenter(String noticeId) {
        this.noticeId = noticeId;
    }

    public void submit(final String content, final ArrayList<ImageItem> images) {
        // Copied, so later changes to the caller's list do not affect the running upload; null
        // means no images, and the reply then goes out with an empty url list.
        final ArrayList<ImageItem> toUpload = images == null ? new ArrayList<>() : new ArrayList<>(images);
        BackgroundExecutor.getInstance().execute(() -> {
            ArrayList<String> pictureUrls = new ArrayList<>();
            for (int i = 0; i < toUpload.size(); i++) {
                UploadResult result;
                try {
                    // Each task gets its loop index; a thrown exception becomes an ERROR_OTHER
                    // result so it takes the same failure path.
                    result = new ImageUploadTask(toUpload.get(i).getPath(), i).execute();
                } catch (Exception e) {
                    Logger2.logException(TAG, e);
                    result = new UploadResult("ImgTask" + i);
                    result.code = UploadResult.ERROR_OTHER;
                }
                if (result.code != UploadResult.SUCCESS) {
                    final int code = result.code;
                    mainHandler.post(() -> {
                        TradeNoticeReplyActivity view = getView();
                        if (view != null) {
                            view.showErrorCode(org.quadarix.stocks.za.R.string.Android_trade_register_upload_img_error, code);
                        }
                    });
                    // Returning here drops the remaining images and the reply itself.
                    return;
                }
                // A successful upload without a url adds nothing, so the url list can be shorter
                // than the image list.
                if (result.data != null) {
                    pictureUrls.add(result.data);
                }
            }
            mainHandler.post(() -> sendReply(content, pictureUrls));
        });
    }

    private void sendReply(String content, List<String> pictureUrls) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("noticeId", noticeId);
        body.put("content", content);
        body.put("pictureUrls", pictureUrls);
        CsFintechApiInterface api = ApiServiceFactory.getInstance().create(CsFintechApiInterface.class);
        api.submitTradeNoticeReply(RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(body))).enqueue(new NetworkCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, String data) {
                TradeNoticeReplyActivity view = getView();
                if (view != null) {
                    view.onReplySent();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                TradeNoticeReplyActivity view = getView();
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }
}
