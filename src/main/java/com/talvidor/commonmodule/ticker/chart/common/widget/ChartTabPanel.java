/*
 * Base for a drop-down panel of chart tabs: a LinearLayout of text views shown in a popup from a
 * tab held in rootLayout. Subclasses create the tab views and handle selection. This class gives
 * all tabs one click listener, colors them by their Integer tags and builds the popup. It also
 * tracks whether the current tab type counts as special, meaning type 310 or a group 600 period.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;

public abstract class ChartTabPanel {
  protected AppCompatTextView[] tabViews;
  protected LinearLayout contentLayout;
  protected AppCompatTextView resultText;
  protected boolean specialFlag = false;
  public RelativeLayout rootLayout;
  public int tabType;
  public int popupHeight;

  /**
   * createTabViews and selectTab are called from here, before any subclass field initializers run,
   * so their implementations can use only this class's fields. popupHeight is the content's
   * unconstrained measured height less 41dp.
   */
  public ChartTabPanel(LinearLayout layout, RelativeLayout rootLayout, int selectedTab, int tabCount) {
    this.contentLayout = layout;
    this.resultText = rootLayout.findViewById(R.id.chart_tab_result);
    this.rootLayout = rootLayout;
    this.tabType = selectedTab;
    this.tabViews = createTabViews(layout, tabCount);
    selectTab(selectedTab);
    specialFlag = 310 == tabType;
    popupHeight = measureHeight(layout) - ScreenUtils.dpToPx(layout.getContext(), 41);
  }

  public void setOnTabClickListener(View.OnClickListener listener) {
    for (AppCompatTextView tv : tabViews) {
      tv.setOnClickListener(listener);
    }
  }

  protected abstract AppCompatTextView[] createTabViews(View container, int count);

  public abstract void selectTab(int type);

  /**
   * The width argument overrides the root width set just before it. The transparent oval
   * background, outside touch and focus together let an outside tap close the popup.
   */
  public PopupWindow buildPopupWindow(int width) {
    PopupWindow pop = new OverlayPopup(contentLayout.getContext());
    pop.setContentView(contentLayout);
    pop.setWidth(rootLayout.getWidth());
    pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    pop.setOutsideTouchable(true);
    pop.setWidth(width);
    int sdkVersion = Build.VERSION.SDK_INT;
    pop.setFocusable(true);
    pop.setBackgroundDrawable(createOvalBackground());
    return pop;
  }

  public boolean isSpecialType() {
    // True for type 310 or a group 600 period; otherwise the stored flag decides, so a flag set by
    // setSpecialFlag holds for any type.
    boolean isSpecial = tabType == 310 || PeriodTypeUtils.isGroup600(tabType);
    return !isSpecial ? specialFlag : isSpecial;
  }

  public void updateSpecialType() {
    // Unlike isSpecialType, this clears the flag when the type is neither.
    specialFlag = tabType == 310 || PeriodTypeUtils.isGroup600(tabType);
  }

  public void applyTabType(int period) {
    // Only intraday periods change the type, setting it to 310; other periods leave it as it is.
    if (PeriodTypeUtils.isIntradayPeriod(period)) {
      tabType = 310;
    }
  }

  public void setSpecialFlag(boolean specialFlag) {
    this.specialFlag = specialFlag;
  }

  /**
   * The selected state of the tab this panel drops down from: a first tap selects it, a tap on
   * the selected tab opens the panel.
   */
  public void setTabSelected(boolean selected) {
    rootLayout.setSelected(selected);
  }

  public boolean isTabSelected() {
    return rootLayout.isSelected();
  }

  private Drawable createOvalBackground() {
    ShapeDrawable shape = new ShapeDrawable(new OvalShape());
    Paint paint = shape.getPaint();
    Resources resources = rootLayout.getResources();
    int color = resources.getColor(android.R.color.transparent);
    paint.setColor(color);
    return shape;
  }

  /**
   * Measures with both specs UNSPECIFIED, so the result is the height the content asks for, and
   * the layout keeps that measurement.
   */
  public int measureHeight(LinearLayout layout) {
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
      View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
      View.MeasureSpec.UNSPECIFIED);
    layout.measure(widthMeasureSpec, heightMeasureSpec);
    return layout.getMeasuredHeight();
  }

  /**
   * Each tab's tag must be an Integer, since a null tag fails on unboxing. For example,
   * selectedTag 5 colors the tab tagged 5 with c609 and every other tab with c301.
   */
  protected void updateTabColors(AppCompatTextView[] tabs, int selectedTag) {
    Context context = resultText.getContext();
    int normalColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301);
    int selectedColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609);
    for (AppCompatTextView tv : tabs) {
      tv.setTextColor((Integer) tv.getTag() == selectedTag ? selectedColor : normalColor);
    }
  }
}
