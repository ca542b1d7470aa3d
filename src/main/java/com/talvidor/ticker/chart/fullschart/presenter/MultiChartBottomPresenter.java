/*
 * Holds the ticker key for the multi-chart bottom bar and maps a period code plus a resolution
 * string to a chart type index. Fixed codes map to fixed indices, and any other code goes to
 * UsChartUtil with isCn false.
 */
package com.talvidor.ticker.chart.fullschart.presenter;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.ticker.detailsub.view.MultiChartDetailBottomView;

public class MultiChartBottomPresenter extends BasePresenter<MultiChartDetailBottomView> {
   private TickerKey settings;

   @Override
   public void attachView(MultiChartDetailBottomView view) {
      super.attachView(view);
   }

   @Override
   public void detachView() {
      super.detachView();
   }

   public void setSettings(TickerKey settings) {
      this.settings = settings;
   }

   public int getChartType(int i, String resolution) {
      if (101 == i || PeriodTypeUtils.isMinuteSpecial(i)) {
         return 0;
      } else if (102 == i) {
         return 3;
      } else if (201 == i
                 || 202 == i
                 || 203 == i
                 || 204 == i
                 || 205 == i) {
         return 11;
      } else if (206 == i) {
         return 12;
      } else if (207 == i) {
         // Resolution only matters for 207: "d" gives 11, "m" gives 13, and anything else,
         // including null, gives 12.
         if ("d".equals(resolution)) {
            return 11;
         } else if ("m".equals(resolution)) {
            return 13;
         } else {
            return 12;
         }
      } else {
         return UsChartUtil.getChartTypeIndex(i, false);
      }
   }
}
