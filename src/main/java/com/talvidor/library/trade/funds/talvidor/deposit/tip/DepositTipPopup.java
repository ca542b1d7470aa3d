/*
 * Shows a tip bubble whose width is the screen width minus 40dp, coloured according to its type
 * and placed relative to an anchor view. The constructor sets up the window, then initView
 * inflates the bubble layout and chooses the background colour and arrow. showAtAnchor can set the
 * IRA tip text before it positions the window.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.tip;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class DepositTipPopup extends WBBasePopupWindow {
  private Context context;
  private int type;
  private View contentView;
  private TextView contentText;
  private AppCompatImageView arrowView;

  public DepositTipPopup(Context context, int type) {
    super(context);
    this.context = context;
    this.type = type;
    // Paired with the fixed x of 20dp in showAtAnchor, this leaves a 20dp margin on each side of
    // the screen.
    setWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 40.0F));
    // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the text.
    setHeight(-2);

    setOutsideTouchable(true);
    setFocusable(true);
    update();

    // A non-null background is what lets older Android releases dismiss the popup on outside
    // touches.
    setBackgroundDrawable(new BitmapDrawable());

    initView();
    setAnimationStyle(R.style.PopupAnimationLB2RT);
  }

  private void initView() {
    contentView = View.inflate(context, R.layout.layout_deposit_details_guide, null);
    arrowView = contentView.findViewById(R.id.ivArrow);
    setContentView(contentView);
    contentText = contentView.findViewById(R.id.tvContent);
    int bgColor = ThemeUtils.applyAlphaRatio(0.95F, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx010));
    // types 1 and 3 keep the default background and arrow
    if (type != 1 && type != 3) {
      bgColor = ThemeUtils.applyAlphaRatio(0.95F, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
      arrowView.setImageDrawable(context.getDrawable(com.talvidor.commonmodule.R.drawable.icon_popwindow_arrow_c609_v7_dark_tran));
    }
    // A single 12-unit radius is passed for the rounded corners, at 95% opacity of the chosen
    // theme colour.
    Drawable drawable = DrawableUtils.createRoundDrawable(bgColor, new float[]{12.0F});
    contentText.setBackground(drawable);
  }

  public void showAtAnchor(View anchor, int bottomLocationY, boolean setContent) {
    try {
      if (setContent) {
        contentText.setText(context.getString(R.string.Deposit_IRA_BP_1003));
      }

      int[] locations = new int[2];
      anchor.getLocationInWindow(locations);

      // bottomLocationY is subtracted from the anchor's window y and 22dp is added. For example, y
      // = 900 with bottomLocationY = 300 at density 3 gives 900 - 300 + 66 = 666.
      int anchorLocationY = locations[1] - bottomLocationY + ScreenUtils.dpToPx(context, 22.0F);

      showAtLocation(anchor, Gravity.NO_GRAVITY, ScreenUtils.dpToPx(context, 20.0F), anchorLocationY);
    } catch (Exception e) {
    }
  }
}
