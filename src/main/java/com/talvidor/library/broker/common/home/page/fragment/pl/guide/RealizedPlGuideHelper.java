/*
 * Shows the realized profit guide popup below an anchor view until the user first dismisses it. An
 * AppSettings flag, which defaults to true, is cleared on dismiss. The guide is skipped when
 * isCnLegacy is true or the anchor is not attached to a window.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.guide;

import android.view.View;
import android.widget.PopupWindow;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.AppSettings;

public class RealizedPlGuideHelper {
  public static void showGuideIfNeeded(View anchorView) {
    boolean needShowGuide =
        !BaseApplication.instance.isCnLegacy() &&
            AppSettings.getInstance().getBoolean("sp_key_need_show_realized_pl_guide", true);
    if (!needShowGuide) {
      return;
    }
    // A detached view has no window to show the popup in. The flag stays set, so a later call can
    // try again.
    if (!anchorView.isAttachedToWindow()) {
      return;
    }

    RealizedPlGuidePopup realizedPlGuidePopup = new RealizedPlGuidePopup(anchorView.getContext());
    realizedPlGuidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // The flag is cleared on dismiss, not on show, so a guide that never appears is offered
        // again.
        AppSettings.getInstance().putBoolean("sp_key_need_show_realized_pl_guide", false);
      }
    });
    realizedPlGuidePopup.showBelow(anchorView);
  }
}
