/*
 * Attaches the action-bar layout to a caller-supplied parent and keeps typed references to its
 * nine child views: three LinearLayouts, two image views, an icon-font text view and three text
 * views. Callers use these fields instead of repeating lookups. bind does the lookups and either
 * builds the binding or throws an exception naming the first id it could not find. inflate runs
 * bind on the parent after attaching the layout, so the parent is what getRoot returns.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutIpoOrderActionBarBinding implements ViewBinding {
  /**
   * The view the lookups were run against; after inflate this is the caller's parent, not a
   * separately inflated root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout brokerLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMoreBroker;

  @NonNull
  public final IconFontTextView ivOptions;

  @NonNull
  public final LinearLayout quoteLayout;

  @NonNull
  public final TalvidorTextView tvBrokerName;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorTextView tvTickerPrice;

  private LayoutIpoOrderActionBarBinding(@NonNull View rootView, @NonNull LinearLayout brokerLayout,
      @NonNull LinearLayout container, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivMoreBroker, @NonNull IconFontTextView ivOptions,
      @NonNull LinearLayout quoteLayout, @NonNull TalvidorTextView tvBrokerName,
      @NonNull TalvidorTextView tvTickerName, @NonNull TalvidorTextView tvTickerPrice) {
    this.rootView = rootView;
    this.brokerLayout = brokerLayout;
    this.container = container;
    this.ivBack = ivBack;
    this.ivMoreBroker = ivMoreBroker;
    this.ivOptions = ivOptions;
    this.quoteLayout = quoteLayout;
    this.tvBrokerName = tvBrokerName;
    this.tvTickerName = tvTickerName;
    this.tvTickerPrice = tvTickerPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIpoOrderActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first, so a null parent fails with the message parent before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this overload attaches the inflated views to parent and returns
    // parent. The result is therefore ignored and parent is what gets bound.
    inflater.inflate(R.layout.layout_ipo_order_action_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutIpoOrderActionBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first view not found. For
    // example, if broker_layout exists but container is absent, the block exits with id equal to
    // R.id.container and the remaining seven ids are never looked up.
    missingId: {
      id = R.id.broker_layout;
      // findViewById checks rootView and all its descendants. A view of another class under this
      // id throws ClassCastException here instead of taking the break.
      LinearLayout brokerLayout = rootView.findViewById(id);
      if (brokerLayout == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more_broker;
      AppCompatImageView ivMoreBroker = rootView.findViewById(id);
      if (ivMoreBroker == null) {
        break missingId;
      }

      id = R.id.iv_options;
      IconFontTextView ivOptions = rootView.findViewById(id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.quote_layout;
      LinearLayout quoteLayout = rootView.findViewById(id);
      if (quoteLayout == null) {
        break missingId;
      }

      id = R.id.tv_broker_name;
      TalvidorTextView tvBrokerName = rootView.findViewById(id);
      if (tvBrokerName == null) {
        break missingId;
      }

      id = R.id.tv_ticker_name;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tv_ticker_price;
      TalvidorTextView tvTickerPrice = rootView.findViewById(id);
      if (tvTickerPrice == null) {
        break missingId;
      }

      return new LayoutIpoOrderActionBarBinding(rootView, brokerLayout, container, ivBack,
          ivMoreBroker, ivOptions, quoteLayout, tvBrokerName, tvTickerName, tvTickerPrice);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
