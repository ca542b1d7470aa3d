/*
 * Keeps a single shared manager that uploads batches of images in the background and reports each
 * batch's outcome to registered listeners on the main thread. uploadImages first checks the batch
 * against a pending list keyed by path, so an image already being uploaded is not sent twice. It
 * then starts a coordinator thread that submits one ImageUploadTask per eligible image to a thread
 * pool. When the pool finishes, results are read in submission order: one failure makes the whole
 * batch report onFailure, and otherwise the rebuilt beans go to onSuccess. The batch's paths then
 * leave the pending list, and any task factory set here is passed to each task.
 */
package com.talvidor.commonmodule.utils.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ImageUploadManager {
    /**
     * Created on the first getInstance call and kept in a static field for the rest of the
     * process.
     */
    private static ImageUploadManager instance;
    /**
     * Images currently in flight, matched by path; addPendingImages adds entries and
     * removePendingImages takes them out when a batch ends, both while holding this object's lock.
     */
    private final ArrayList<ImageBean> pendingImages = new ArrayList<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * finishes the batch.
     */
    private Handler   handler   = new Handler(Looper.getMainLooper());
    private CallbackList<UploadListener> listeners;
    /**
     * When non-null, handed to each new ImageUploadTask in place of its default upload request;
     * the coordinator thread reads it when it builds tasks.
     */
    private UploadTaskFactory taskFactory;

    private ImageUploadManager() {
        listeners = new CallbackList<>();
    }

    public static ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    /**
     * Registering a listener also clears the task factory, so a factory passed to setTaskFactory
     * only takes effect if it is set after the last addListener call.
     */
    public void addListener(UploadListener listener) {
        listeners.add(listener);
        setTaskFactory((UploadTaskFactory) null);
    }

    public void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each listener gets its own posted Runnable, so onSuccess runs later on the main thread
     * rather than while the coordinator thread walks the list; every listener receives the same
     * list object.
     */
    private void notifySuccess(final ArrayList<ImageBean> imgList) {
        listeners.notifyListeners(new CallbackList.CallbackListener<UploadListener>() {
            @Override
            public void onNotify(UploadListener listener) {
                notifyListener(listener);
            }

            public void notifyListener(final UploadListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(imgList);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same delivery as notifySuccess, carrying no data.
     */
    private void notifyFailure() {
        listeners.notifyListeners(new CallbackList.CallbackListener<UploadListener>() {
            @Override
            public void onNotify(UploadListener listener) {
                notifyListener(listener);
            }

            public void notifyListener(final UploadListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns only the beans whose path is not yet pending, adding each to the pending list as it
     * goes. For example, with "a" pending and input ["a","b","b"], the first "b" is added and the
     * second then matches it, so the result is ["b"]. Null input gives an empty list.
     */
    private ArrayList<ImageBean> addPendingImages(List<ImageBean> imageBeans) {
        ArrayList<ImageBean> pendingImageList = new ArrayList<>();
        boolean notFound = true;
        if (pendingImages != null && imageBeans != null) {
            synchronized (this) {

                for (ImageBean imgBean : imageBeans) {
                    notFound = true;

                    for (ImageBean imagePending : pendingImages) {
                        try {
                            // A pending entry that is null or has a null path throws here; the
                            // exception is printed and counted as no match, so the search goes on.
                            if (imagePending.path.equals(imgBean.path)) {
                                notFound = false;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (notFound) {
                        this.pendingImages.add(imgBean);
                        pendingImageList.add(imgBean);
                    }
                }
                return pendingImageList;
            }
        }

        return pendingImageList;
    }

    /**
     * For each uploaded bean, removes the first pending entry with the same path; a pending entry
     * that is null, or whose path CollectionUtils.isEmpty reports as empty, also matches and is
     * removed in its place.
     */
    private synchronized void removePendingImages(ArrayList<ImageBean>
                                                          uploadImages) {
        if (pendingImages == null || uploadImages == null) {
            return;
        }

        for (ImageBean uploadImage : uploadImages) {
            if (uploadImage != null) {

                for (ImageBean imageBean : pendingImages) {

                    if (imageBean != null && !CollectionUtils.isEmpty(imageBean.path) && !TextUtils.equals(imageBean.path, uploadImage.path)) {
                        continue;
                    }
                    // The break right after removal stops the for-each iterator from advancing
                    // over a list that has just changed, which would throw
                    // ConcurrentModificationException.
                    pendingImages.remove(imageBean);
                    break;
                }
            }
        }
    }

    /**
     * Returns at once, because the upload runs on a new thread and the outcome arrives only
     * through listeners. If addPendingImages returns nothing, because every path is already
     * pending or the input is null, the method stops here and no callback fires.
     */
    public void uploadImages(List<ImageBean> list) {
        ArrayList images = addPendingImages(list);
        if (images == null || images.isEmpty()) {
            Logger2.d("UploadImagesManager", " upload files is empty, return");
        } else {
            Logger2.d("UploadImagesManager", "start upload, imageListSize:");
            // A new pool sized to the processor count is made for each batch and shut down once
            // its tasks are submitted, so its threads end with the batch.
            final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new
                    ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "Feedback_Upload_Task");
                        }
                    });

            Thread send = new Thread() {
                public void run() {
                    ArrayList<Future> results = new ArrayList<>();
                    String filePath = "";
                    // Images without a path, with needUpload false, or whose file does not exist
                    // get no task, so they count neither as failures nor as entries in the success
                    // list.
                    if (images != null && !images.isEmpty()) {
                        for (int i = 0; i < images.size(); i++) {
                            filePath = ((ImageBean) images.get(i)).path;
                            if (filePath != null && ((ImageBean) images.get(i)).needUpload && new File(filePath).exists()) {
                                // i is the image's position in the whole batch, skipped images
                                // included; the task uses it in its tag and file names.
                                ImageUploadTask task = new ImageUploadTask((ImageBean) images.get(i),
                                        filePath,
                                        i);
                                if (taskFactory != null) {
                                    task.setTaskFactory(taskFactory);
                                }
                                Future future = executor.submit(task);
                                results.add(future);
                            }

                        }
                    }
                    // Shutdown lets the submitted tasks finish but accepts no new ones, and
                    // awaitTermination then blocks this thread for up to ten minutes. If that wait
                    // times out, the get calls below still block on tasks that are running.
                    executor.shutdown();
                    try {
                        executor.awaitTermination(10, TimeUnit.MINUTES);
                        ArrayList<ImageBean> resultData = new ArrayList<>();
                        boolean hasError = false;
                        // Futures are read in submission order, so resultData keeps the batch
                        // order. The first failed or thrown result stops the loop and drops the
                        // successes gathered so far.
                        for (Future task : results) {
                            UploadResult result = null;
                            try {
                                result = (UploadResult) task.get();
                                if (result.code == UploadResult.SUCCESS) {
                                    // The rebuilt bean carries the server key from data, the
                                    // reported size, the returned URL and the local path.
                                    resultData.add(new ImageBean(result.data, result.width, result.height, result.imageUrl,result.path));
                                } else {
                                    Logger2.error("UploadImagesManager", "upload image failed:" + result.msg);
                                    hasError = true;
                                    break;
                                }

                            } catch (Exception e) {
                                Logger2.error("UploadImagesManager", "upload image failed:" + e.toString());
                                hasError = true;
                                break;
                            }

                        }

                        if (hasError) {
                            notifyFailure();
                        } else {
                            notifySuccess(resultData);
                        }
                        // Pending entries are released only after the notifications have been
                        // posted, so a new upload of the same paths started before this point is
                        // still filtered out.
                        removePendingImages(images);

                    } catch (InterruptedException e) {
                        // Restores the interrupt flag after reporting failure so the thread's
                        // interrupted status is kept.
                        notifyFailure();
                        Thread.currentThread().interrupt();
                    }
                }
            };
            send.setName("Send_post_Upload_Result_Thread");
            send.start();
        }
    }


    /**
     * Null makes each task build the default multipart request.
     */
    public void setTaskFactory(UploadTaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }
}
