/*
 * A LoadingLayout that answers false to shouldUseLottie and returns loading_data_light.json from
 * getJapanAnimString; all other behaviour comes from LoadingLayout.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class ChartLoadingLayout extends LoadingLayout {

  public ChartLoadingLayout(Context context) {
    super(context);
  }

  public ChartLoadingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChartLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }


  @Override
  protected boolean shouldUseLottie() {
    return false;
  }

  @Override
  protected String getJapanAnimString() {
    return "loading_data_light.json";
  }

}
