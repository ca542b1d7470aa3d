/*
 * Keeps one ticker's drawings in step with the server. Loading merges the locally stored record
 * into a server fetch, saving uploads changed items and deletes removed ones, and every result
 * comes back through onLoadFinish. All network jobs go to one single-thread executor, and each job
 * blocks until its model answers, so loads, posts and removes for the ticker run one at a time in
 * submission order. The fetch model is created on the first load and kept in dataModel; its
 * PaintingViewModel is the shared state that the post and remove handlers update in place. After
 * release the executor is shut down and the callback is cleared.
 */
package com.talvidor.commonmodule.ticker.chart.paintserver;

import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.paintserver.model.GetDrawingDataModelV2;
import com.talvidor.commonmodule.ticker.chart.paintserver.model.PostDrawingDataModelV2;
import com.talvidor.commonmodule.ticker.chart.paintserver.model.RemoveDrawingDataModelV2;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.DrawingRecord;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * 用户绘图数据管理器
 *
 *  <pre>职责:</pre>
 *  <pre>1. 加载绘图数据</pre>
 *  <pre>2. 保存绘图数据</pre>
 *  <pre>3. 删除绘图数据</pre>
 */
public class UserDrawingDataManager implements BaseModel.ModelListener{
    /**
     * Cleared by release; onLoadFinish copies it to a local before the null check, so a concurrent
     * release cannot null it between the check and the call.
     */
    protected DrawingCallback callback;
    /**
     * Created on the worker thread by the first loadDrawingData and reused by later loads; while
     * it is null, the post and remove result handlers return without doing anything.
     */
    protected GetDrawingDataModelV2 dataModel;
    // 串行执行
    protected ScheduledExecutorService executor;
    protected String tickerId;
    /**
     * Makes release run its unregister and shutdown steps only once.
     */
    private boolean released;

    public UserDrawingDataManager(String tickerId) {
        this.tickerId = tickerId;
        // With one thread, a job blocked in awaitData or awaitResponse holds back every later job,
        // which gives the strict ordering the other methods rely on.
        executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "UserDrawingDataManager Thread");
            }
        });
    }
    /**
     * 加载绘图数据
     */
    public void loadDrawingData() {
        // Once released, submit would throw RejectedExecutionException, so the load is skipped
        // instead.
        if (executor.isShutdown()) {
            return;
        }
        executor.submit(new AsyncJob() {
            @Override
            public void job() {
                // The stored record is read on the worker thread, so the disk read stays off the
                // caller's thread.
                DrawingRecord localData = UsChartUtil.loadPaintingData(tickerId);
                if (dataModel == null) {
                    dataModel = new GetDrawingDataModelV2(tickerId);
                    dataModel.register(UserDrawingDataManager.this);
                }
                // Passing the stored version and record lets the request ask relative to the local
                // version and lets the merge skip a second disk read.
                if (localData != null) {
                    dataModel.setVersion(localData.version);
                    dataModel.setLocalData(localData);
                }
                dataModel.load();
                // Blocks this worker until handleResult has finished, so a post or remove queued
                // after the load sees the merged painting data.
                dataModel.awaitData();
            }
        });
    }

    public void setCallback(DrawingCallback callback) {
        this.callback = callback;
    }

    /**
     * shutdown lets jobs already queued finish but accepts no new ones; the fetch model is
     * unregistered so its later results are not delivered here.
     */
    public void release() {
        if (released) return;
        this.callback = null;
        GetDrawingDataModelV2 curr = this.dataModel;
        if (curr != null) {
            curr.unRegister(this);
        }
        if (executor != null) {
            try {
                executor.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        released = true;
    }

    @Override
    public void onLoadFinish(BaseModel model, int errCode, String errorStr, boolean isCache,
                             boolean isFinal, boolean isTimeout) {
        // The shared fetch model is recognised by identity; any other model is a post or remove
        // model this manager registered on.
        if (dataModel == model) {
            DrawingCallback curCallback = this.callback;
            if (curCallback == null) return;
            try {
                // Called for every fetch result, including ones whose errCode is not 1, in which
                // case the painting data may still be null or left over from an earlier load.
                curCallback.onDrawingDataReady(dataModel.getPaintingData(), false);
                // The toggle "chart_painter_remove" defaults to true and only gates the stale-item
                // cleanup, not the callback.
                boolean bTestToggle = ABTestManager.getInstance().getBooleanValue("chart_painter_remove", true);
                if (bTestToggle) {
                    cleanupStaleItems(dataModel.getServerData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (model instanceof PostDrawingDataModelV2) {
                handlePostResult(errCode, (PostDrawingDataModelV2) model);
            }
            else if (model instanceof RemoveDrawingDataModelV2) {
                handleRemoveResult(errCode, (RemoveDrawingDataModelV2) model);
            }
        }
    }

    /**
     * 删除绘图项
     */
    public void handleRemoveResult(int errCode, RemoveDrawingDataModelV2 removeModel) {
        // Only an errCode of 1 proceeds; any other code leaves local state as it is.
        if (errCode != 1) return;
        if (removeModel == null) return;
        List<String> recordIds = removeModel.getRecordIds();
        if (recordIds == null || recordIds.isEmpty()) return;
        if (dataModel == null) return;
        PaintingViewModel paintingViewModel = dataModel.getPaintingData();
        if (paintingViewModel == null) return;
        try {
            // 本地删除
            for (int i = 0; i < recordIds.size(); i ++) {
                if (paintingViewModel.getHandlers() != null) {
                    for (int j = paintingViewModel.getHandlers().size() - 1; j >= 0; j--) {
                        IPaintingHandler baseLineHandler = paintingViewModel.getHandlers().get(j);
                        // The slice is cast to Drawing; a ClassCastException or null id is caught
                        // below and ends removal of the ids not yet processed.
                        if (baseLineHandler.getPaintingSlice() != null &&
                                ((Drawing) baseLineHandler.getPaintingSlice()).id.equals(recordIds.get(i))) {
                            paintingViewModel.getHandlers().remove(j);
                        }
                    }
                }
                if (paintingViewModel.getLine() != null) {
                    paintingViewModel.getLine().removeDrawingDataOneTimeById(recordIds.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存成功后更新本地版本及条目状态
     */
    public void handlePostResult(int codeCode, PostDrawingDataModelV2 model) {
        // localModifyResultData is the data that was sent, so its version is the base. Example:
        // sent version 5, response "6" gives a gap of 1, so version 6 is set and items are marked;
        // response "8" gives a gap of 3, so a full reload is queued instead; an empty or non-digit
        // response version keeps 5.
        if (codeCode != 1) return;
        if (model == null) return;
        ChartParams localModifyResultData = model.getServerData();
        if (localModifyResultData == null) return;
        List<DrawingConfigItem> configData = localModifyResultData.configData;
        if (configData == null || configData.isEmpty()) return;
        if (dataModel == null) return;
        PaintingViewModel paintingViewModel = dataModel.getPaintingData();
        if (paintingViewModel == null) return;
        long newVersion = localModifyResultData.version;
        DrawingResponse paintingResponse1 = model.getResponse();
        if (paintingResponse1 != null && !TextUtils.isEmpty(paintingResponse1.version) && TextUtils.isDigitsOnly(paintingResponse1.version)) {
            newVersion = Integer.parseInt(paintingResponse1.version);
            if (newVersion - localModifyResultData.version > 1) {
                // 版本差距超过1,全部更新
                Logger2.d("wb_paint_UserDrawingDataManager",  "newVersion - paintServerData.version > 1" +
                        "\tnewVersion==>" + newVersion +
                        "\tpaintServerData.version==>" + localModifyResultData.version);
                // Queues a fresh load behind the current job, which refetches from the server and
                // rebuilds the painting data.
                loadDrawingData();
                return;
            }
        }
        paintingViewModel.setVersion(newVersion);

        // Each acknowledged id moves from needs-upload to needs-save; items missing from
        // configData keep their flags.
        for (DrawingConfigItem configItem : configData) {
            if (configItem == null) continue;
            String id = configItem.id;
            paintingViewModel.fillLineShareData();
            paintingViewModel.setNeedUploadById(id, false);
            paintingViewModel.setNeedSaveById(id, true);
        }
        // Saving after the flags change persists both the new version and the item states.
        paintingViewModel.setHasSave(false);
        UsChartUtil.savePaintingData(paintingViewModel);
    }

    public void saveDrawingData(PaintingViewModel paintingViewModel, boolean bSync) {
        if (paintingViewModel == null) {
            return;
        }
        // bSync is passed to buildPostRequest, which also fills deletedIDs as a side effect.
        paintingViewModel.fillLineShareData();
        List<String> deletedIDs = new ArrayList<>();
        // 计算待上传条目, 待删除的id收集到deletedIDs
        ChartParams localChangedData = PaintDataConverter.buildPostRequest(paintingViewModel.toServerData(), bSync, deletedIDs);
        // This check comes after the request is built, so after release nothing is saved locally
        // or sent.
        if (executor.isShutdown()) {
            return;
        }
        // The local save and the fetch model update happen on the caller's thread before the
        // upload is queued, so handlePostResult later updates this same view model.
        if (localChangedData != null && localChangedData.isNeedUploadToServer()) {
            paintingViewModel.setHasSave(false);
            UsChartUtil.savePaintingData(paintingViewModel);
            if (dataModel != null) {
                dataModel.setPaintingData(paintingViewModel);
            }
            executor.submit(new AsyncJob() {
                @Override
                public void job() {
                    // 上传至服务器
                    PostDrawingDataModelV2 postModel = new PostDrawingDataModelV2(tickerId);
                    postModel.register(UserDrawingDataManager.this);
                    postModel.prepareRequest(localChangedData);
                    postModel.load();
                    postModel.awaitResponse();
                }
            });
        }

        // Runs independently of the upload branch; when both apply, the remove job is queued after
        // the post job.
        if (!deletedIDs.isEmpty()){
            paintingViewModel.setHasSave(false);
            UsChartUtil.savePaintingData(paintingViewModel);
            if (dataModel != null) {
                dataModel.setPaintingData(paintingViewModel);
            }
            deleteDrawingRecords(deletedIDs);
        }
    }

    /**
     * 清理不完整的绘图项
     */
    private void cleanupStaleItems(ChartParams configData) {
        if (configData == null) return;
        if (ListUtils.isEmpty(configData.configData)) return;
        List<String> timeOutIds = new ArrayList<>();
        for (int i = 0; i < configData.configData.size(); i++) {
            DrawingConfigItem configItem = configData.configData.get(i);
            if (configItem.points != null && configItem.points.size() != 0) {
                continue;
            }
            if (TextUtils.isEmpty(configItem.id)) {
                continue;
            }
            if (configItem.lastModifyTime == 0) {
                timeOutIds.add(configItem.id);
            } else if (configItem.lastModifyTime != 0 &&
                    System.currentTimeMillis() - configItem.getLastModifyTime() > 30 * 24 * 60 * 60 * 1000L) {
                timeOutIds.add(configItem.id);
            }
            if (timeOutIds.size() >= 500) {// 数量达到500时，马上删除
                deleteDrawingRecords(timeOutIds);
                // A new list is made rather than clearing, because the submitted job still holds
                // the previous list.
                timeOutIds = new ArrayList<>();
            }
        }
        if (!timeOutIds.isEmpty()) {
            deleteDrawingRecords(timeOutIds);
        }
    }

    /**
     * Each call builds its own remove model on the worker; its result returns through onLoadFinish
     * to handleRemoveResult.
     */
    private void deleteDrawingRecords(List<String> deletedIDs) {
        if (executor.isShutdown()) {
            return;
        }
        executor.submit(new AsyncJob() {
            @Override
            public void job() {
                // 删除
                RemoveDrawingDataModelV2 removeModel = new RemoveDrawingDataModelV2(tickerId);
                removeModel.register(UserDrawingDataManager.this);
                removeModel.prepareRequest(deletedIDs);
                removeModel.load();
                removeModel.awaitResponse();
            }
        });
    }

    /**
     * This manager calls onDrawingDataReady once per fetch result and always with isSync false.
     */
    public interface DrawingCallback {
        /**
         * 绘图数据准备完成
         */
        void onDrawingDataReady(PaintingViewModel paintingViewModel, boolean isSync);
    }
}
