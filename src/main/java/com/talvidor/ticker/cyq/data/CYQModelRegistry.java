/*
 * Tracks distinct CYQChartDataModel instances so their queued listeners can be dropped together;
 * releaseAll unregisters the key equal to this registry's own hashCode from each model, then
 * empties the list.
 */
package com.talvidor.ticker.cyq.data;

import java.util.ArrayList;
import java.util.List;

public class CYQModelRegistry {
    protected final List<CYQChartDataModel> models = new ArrayList<>();

    public void register(CYQChartDataModel model) {
        // Null models and models already present, compared with equals, are ignored.
        if (model != null && !models.contains(model)) {
            models.add(model);
        }
    }


    /**
     * 释放资源，以自身 hashCode 作为 key 注销各 model 中的 listener
     */
    public void releaseAll() {
        if (!models.isEmpty()) {
            for (CYQChartDataModel model : models) {
                if (model == null) {
                    continue;
                }
                model.unregisterListener(hashCode());
            }
            models.clear();
        }
    }
}
