/*
 * Holds direct references to the views of the option transaction details layout so callers avoid
 * repeated lookups. Both inflate overloads build the view tree and hand its root to bind. bind
 * finds each required view under that root and throws on the first one absent; otherwise it passes
 * them all to the private constructor.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionMoneyFlowView;
import com.talvidor.library.trade.R;

/**
 * This binds fragment_option_transaction_details; its views are the ones its callers use.
 */
public final class FragmentOptionTransactionDetailsBinding implements ViewBinding {
	/** The root view */
	@NonNull
	private final ConstraintLayout rootView;

	/** Views */
	@NonNull
	public final RecyclerView dealInfoRecycle;
	@NonNull
	public final RecyclerView dealStatisticRecycle;
	@NonNull
	public final TextView tvTradeInfoTitle;
	@NonNull
	public final ImageView iconHelpTradeInfo;
	@NonNull
	public final TextView tvSwitchLevel;
	/**
	 * A constraint-layout Group: changing its visibility applies to every view it references, so
	 * callers can show or hide them together.
	 */
	@NonNull
	public final Group groupRvs;
	@NonNull
	public final OptionMoneyFlowView viewMoneyFlow;

	/**
	 * Private, so instances come only from bind, after every argument has been found non-null; the
	 * fields never change afterwards.
	 */
	private FragmentOptionTransactionDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView dealInfoRecycle, @NonNull RecyclerView dealStatisticRecycle, @NonNull TextView tvTradeInfoTitle, @NonNull ImageView iconHelpTradeInfo, @NonNull TextView tvSwitchLevel, @NonNull Group groupRvs, @NonNull OptionMoneyFlowView viewMoneyFlow) {
		this.rootView = rootView;
		this.dealInfoRecycle = dealInfoRecycle;
		this.dealStatisticRecycle = dealStatisticRecycle;
		this.tvTradeInfoTitle = tvTradeInfoTitle;
		this.iconHelpTradeInfo = iconHelpTradeInfo;
		this.tvSwitchLevel = tvSwitchLevel;
		this.groupRvs = groupRvs;
		this.viewMoneyFlow = viewMoneyFlow;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentOptionTransactionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent, when given, only supplies the layout params for the root; attaching happens
	 * after inflation. With attachToParent true the parent must be non-null, because addView is
	 * then called on it.
	 */
	@NonNull
	public static FragmentOptionTransactionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_option_transaction_details, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentOptionTransactionDetailsBinding bind(@NonNull View rootView) {
		int id;
		// id is set before each lookup so that a break out of this block leaves it naming the view
		// that was not found.
		missingId: {
			id = R.id.deal_info_recycle;
			RecyclerView dealInfoRecycle = rootView.findViewById(id);
			if (dealInfoRecycle == null) {
				break missingId;
			}

			id = R.id.deal_statistic_recycle;
			RecyclerView dealStatisticRecycle = rootView.findViewById(id);
			if (dealStatisticRecycle == null) {
				break missingId;
			}

			id = R.id.tv_trade_info_title;
			TextView tvTradeInfoTitle = rootView.findViewById(id);
			if (tvTradeInfoTitle == null) {
				break missingId;
			}

			id = R.id.icon_help_trade_info;
			ImageView iconHelpTradeInfo = rootView.findViewById(id);
			if (iconHelpTradeInfo == null) {
				break missingId;
			}

			id = R.id.tv_switch_level;
			TextView tvSwitchLevel = rootView.findViewById(id);
			if (tvSwitchLevel == null) {
				break missingId;
			}

			id = R.id.group_rvs;
			Group groupRvs = rootView.findViewById(id);
			if (groupRvs == null) {
				break missingId;
			}

			id = R.id.view_money_flow;
			OptionMoneyFlowView viewMoneyFlow = rootView.findViewById(id);
			if (viewMoneyFlow == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
			return new FragmentOptionTransactionDetailsBinding((ConstraintLayout) rootView, dealInfoRecycle, dealStatisticRecycle, tvTradeInfoTitle, iconHelpTradeInfo, tvSwitchLevel, groupRvs, viewMoneyFlow);
		}
		// Example: if deal_info_recycle is found but deal_statistic_recycle is not, id holds
		// R.id.deal_statistic_recycle and the message ends with its resource name in
		// package:id/deal_statistic_recycle form.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
