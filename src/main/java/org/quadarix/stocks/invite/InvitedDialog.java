/*
 * A dialog fragment that shows one tappable image with a close button, reusing a popup layout
 * whose description and button views it hides. onCreateView sizes the image from the screen width
 * before bindViews reads those sizes, and onStart, which runs later, sizes the window itself.
 * Tapping the image calls the listener given to setListener, if any, then dismisses; the close
 * button only dismisses.
 */
package org.quadarix.stocks.invite;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FixBaseDialogFragment;

import com.facebook.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ScreenUtils;

public class InvitedDialog extends FixBaseDialogFragment
{
	private AppCompatImageView logoView;
	private TextView descView;
	private TextView actionView;
	private int dialogWidth;
	private int dialogHeight;
	private OnActionListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog_MinWidth);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Window dialogWindow = getDialog().getWindow();
		if (dialogWindow != null)
		{
			// Recomputed from the screen here, so the halving below changes only the window width,
			// while dialogHeight keeps the value derived in onCreateView.
			dialogWidth = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPx(getActivity(), 80F);
			if (BaseApplication.instance.isCnLegacy())
				dialogWidth /= 2;
			// Height wraps the content, so the image height set in bindViews decides how tall the
			// dialog is.
			dialogWindow.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (getDialog().getWindow() != null)
		{
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		dialogWidth = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPx(getActivity(), 80F);
		// Multiplying before dividing keeps integer precision: a width of 1000 px gives 1000 * 900
		// / 830 = 1084 px.
		dialogHeight = dialogWidth * 900 / 830;
		View root = inflater.inflate(org.quadarix.stocks.za.R.layout.layout_trade_home_operation_popwindow, container, false);
		// Must follow the two assignments above, since bindViews copies dialogHeight into the
		// image's layout params.
		bindViews(root);
		return root;
	}

	private void bindViews(View root)
	{
		logoView = root.findViewById(org.quadarix.stocks.za.R.id.ivLogo);
		descView = root.findViewById(org.quadarix.stocks.za.R.id.tvDesc);
		actionView = root.findViewById(org.quadarix.stocks.za.R.id.tvBtn);
		descView.setVisibility(View.GONE);
		actionView.setVisibility(View.GONE);

		root.findViewById(org.quadarix.stocks.za.R.id.ivClose).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				try
				{
					// Any exception from dismiss is printed instead of escaping the click handler.
					dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
		layoutParams.weight = dialogWidth;
		layoutParams.height = dialogHeight;
		logoView.setLayoutParams(layoutParams);
		logoView.setImageResource(com.talvidor.resource.R.drawable.invited_hint_dialog_image);
		logoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener is optional; with none set, a tap only dismisses.
				if (listener != null)
					listener.onAction();
				dismiss();
			}
		});
	}

	public void setListener(OnActionListener listener)
	{
		this.listener = listener;
	}

	public interface OnActionListener
	{
		void onAction();
	}

}
