/*
 * A popup that holds the layout_realized_pl_guide content, sized to wrap it and closed by a touch
 * outside. The constructor sets up the window first and then inflates the content through
 * registerWithModel. The text gets a rounded background in a theme color. showBelow places the
 * popup just under a given view, 4dp from the screen's left edge.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.guide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class RealizedPlGuidePopup extends WBBasePopupWindow {
  private Context context;
  /**
   * Holds the inflated content root, not the view passed to showBelow.
   */
  private View anchorView;

  public RealizedPlGuidePopup(Context context) {
    super(context);
    this.context = context;
    //窗口的宽度
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    //窗口的高度
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    setOutsideTouchable(true);
    setFocusable(true);
    this.update();
    // A non-null background lets the popup handle outside touches and back presses to dismiss
    // itself, together with setOutsideTouchable and setFocusable.
    setBackgroundDrawable(new BitmapDrawable());
    registerWithModel();
    setAnimationStyle(R.style.PopupAnimation2Top);
  }

  private void registerWithModel() {
    anchorView = View.inflate(context, R.layout.layout_realized_pl_guide, null);
    setContentView(anchorView);

    View tvContent = anchorView.findViewById(R.id.tvContent);
    // The color is read from a theme attribute, so the bubble follows the current theme.
    tvContent.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{12.0F}));
  }

  /**
   * 显示弹窗
   */
  public void showBelow(View view) {
    // Any failure to show is swallowed. The popup then simply does not appear, and its dismiss
    // listener never fires.
    try {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      // NO_GRAVITY makes x and y screen coordinates. y is the view's bottom edge, for example a
      // top at 300px plus a height of 120px gives 420px.
      showAtLocation(view, Gravity.NO_GRAVITY, ScreenUtils.dpToPx(context, 4.0F), location[1] + view.getHeight());
    } catch (Exception e) {

    }

  }
}
