/*
 * Base for bottom dialogs that leave the screen behind them usable. The window is set up when the
 * dialog is created, the content is styled when the view is created, and the decor padding is
 * cleared on each resume. A dismissed flag, cleared by both show overloads and set by onDismiss,
 * combines with the fragment's attach state in isInvalid, so callers can tell whether an instance
 * they hold is still live.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * 可以让dialog 在点击相对的时候，不消失，仍然可以相应外面view的点击
 *
 */
public abstract class OutsideTouchedDialogFragment extends BaseChartDialogFragment {

	/**
	 * Starts true, so an instance that was never shown counts as invalid.
	 */
	private boolean dismissed = true;


	// 去掉mDialog阴影，并让窗口外的触摸事件传给后面的view
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(false);
		Window wmlp = dialog.getWindow();
		if (wmlp != null) {
			wmlp.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			wmlp.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		return dialog;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DragBottomRelativeLayout rlContent = view.findViewById(R.id.llRealContent);
		rlContent.setEnableOneDirection(false);
		rlContent.setBackground(null);
		View llContent = view.findViewById(R.id.ll_content);
		// The background color is resolved from the current theme each time the view is created.
		llContent.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx014), 20f, 20f, 0f, 0f));

		BottomShadowDivView viewBottomShadow = view.findViewById(R.id.view_bottom_shadow);
		// The shadow is drawn only under a light-family theme, at 0.7 alpha with no line; other
		// themes remove it from layout.
		if (ThemeUtils.isLightFamilyThemeActive()) {
			viewBottomShadow.setVisibility(View.VISIBLE);
			viewBottomShadow.setDrawLineEnable(false);
			viewBottomShadow.setColor(com.talvidor.resource.R.attr.zx004);
			viewBottomShadow.setColorAlpha(0.7f);
		} else {
			viewBottomShadow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// The padding is cleared on every resume, before super.onResume, so the decor view adds no
		// inset around the content.
		resetWindowPadding();
		super.onResume();
	}


	private void resetWindowPadding() {
		// Any link in this chain may be null before the dialog exists or after it is torn down.
		if (getDialog() != null && getDialog().getWindow() != null && getDialog().getWindow().getDecorView() != null)
			getDialog().getWindow().getDecorView().setPadding(0,0,0,0);
	}

	@Override
	public int getDialogLayoutId() {
		return R.layout.dialog_outside_touch_base_layout;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// show only schedules the fragment transaction, so isAdded may still be false, and
		// isInvalid still true, right after this returns.
		dismissed = false;
	}

	@Override
	public void show(FragmentManager manager) {
		super.show(manager);
		dismissed = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		dismissed = true;
	}

	/**
	 * True once dismissed, before the fragment is added, or after it is detached; show2 in the
	 * subclass uses it to decide whether to reuse the held instance.
	 */
	public boolean isInvalid(){
		return dismissed || !isAdded() || isDetached();
	}

	@Override
	public int getDialogWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}
}
