/*
 * Lists the model's strike points as BigDecimal choices, led by a -1 entry that has its own text.
 * It selects the entry matching the model's strategy name value.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TickerOptionStepDialogFragment extends
    TalvidorBaseSimpleSelectDialog<BigDecimal> {
  private String selectedStep;
  private int scale;

  public TickerOptionStepDialogFragment initWithModel(Context context, PhoneOptionViewModel model) {
    selectedStep = (String) model.getStrategyName().getValue();
    scale = model.getMaxPosition();
    Set<Double> strikePoints = (Set) model.getStrikePoints().getValue();
    if (strikePoints == null) {
      strikePoints = new HashSet<>();
    }
    // String.valueOf keeps the short decimal form, so 2.5 stays 2.5 instead of the long binary
    // expansion that new BigDecimal(double) would give. Lists.transform returns a lazy view, so it
    // is copied into an ArrayList that can be sorted and extended.
    List<BigDecimal> list = new ArrayList<>(Lists.transform(new ArrayList<>(strikePoints), new Function() {
      @Override
      public Object apply(Object input) {
        return toBigDecimal((Double) input);
      }

      public BigDecimal toBigDecimal(Double n) {
        return new BigDecimal(String.valueOf(n));
      }
    }));
    Collections.sort(list);
    // -1 is inserted first after sorting, so the list stays ascending for binarySearch as long as
    // every strike point is above -1. BigDecimal comparison ignores scale, so "2.50" finds 2.5. A
    // value not in the list gives a negative index.
    list.add(0, new BigDecimal("-1"));
    setData(
        list, Collections.binarySearch(list, NumberUtils.parseDecimal(selectedStep)),
        context.getResources().getString(R.string.GGXQ_Option_List_1042));
    return this;
  }


  @Override
  public void bindItemText(CommonViewHolder holder, int viewId, BigDecimal data) {
    // Uses compareTo rather than equals, so -1.0 also gets the sentinel text.
    if (data.compareTo(new BigDecimal("-1")) == 0) {
      holder.setTextResource(viewId, R.string.GGXQ_Profile_2101_1020);
    } else {
      holder.setText(viewId, data.toEngineeringString());
    }
  }

  @Override
  public int getDialogHeight() {
    // The height is the row count times dd116, capped at the screen height and never below a third
    // of it. For example, 4 rows of 100 px on an 1800 px screen give min(400, 1800) = 400, which
    // is then raised to 600.
    return Math.max(
        Math.min(items.size() * context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116),
            ScreenUtils.getScreenHeight(context)), ScreenUtils.getScreenHeight(context) / 3);
  }
}
