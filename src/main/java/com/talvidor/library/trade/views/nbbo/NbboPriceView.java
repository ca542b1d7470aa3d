/*
 * Compact panel showing one ticker's last sale and its best bid and ask, with price, volume and
 * quoting exchange. setTickerId creates an NbboPriceModel, registers this view as its listener and
 * starts a load; onLoadFinish then reads the model's quote and binds it into the text views.
 * initViews wires static styling once from every constructor. A subscription icon opens the NBBO
 * web page and a close button forwards to a listener supplied by the host.
 */
package com.talvidor.library.trade.views.nbbo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.QuoteSnapshot;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

public class NbboPriceView extends LinearLayout implements View.OnClickListener, BaseModel.ModelListener {

  private NbboPriceModel model;
  private String tickerId;
  private View subscriptionIcon;
  private TextView lastSaleView;
  private TextView bidExchangeView;
  private TextView askExchangeView;
  protected TextView bidPriceView;
  protected TextView askPriceView;
  protected TextView bidVolumeView;
  protected TextView askVolumeView;
  protected View bidContainer;
  protected View askContainer;
  /**
   * Set by the host; the close button does nothing until it is set.
   */
  private OnClickListener closeListener;

  public NbboPriceView(Context context) {
    super(context);
    initViews(context);
  }

  public NbboPriceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public NbboPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  public void setTickerId(String tickerId) {
    // TextUtils.equals treats two nulls as equal, so a null ticker on a fresh view still creates a
    // model because model is null.
    boolean tickerChanged = !TextUtils.equals(this.tickerId, tickerId);
    this.tickerId = tickerId;
    // The model is created and registered once per ticker. Every call, including the first, triggers a load.
    if (this.model == null || tickerChanged) {
      model = new NbboPriceModel(tickerId);
      model.register(this);
    }
    model.load();
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(getLayoutId(), this);
    // Inflates into this layout itself, so all findViewById calls below search the inflated
    // children.
    setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, R.attr.nc130), 2, 2, 2, 2));

    subscriptionIcon = findViewById(com.talvidor.library.trade.R.id.icon_subscription);
    subscriptionIcon.setOnClickListener(this);
    lastSaleView = findViewById(com.talvidor.library.trade.R.id.tv_last_sale);
    bidContainer = findViewById(com.talvidor.library.trade.R.id.nbboBidView);
    askContainer = findViewById(com.talvidor.library.trade.R.id.nbboAskView);

    bidPriceView = findViewById(com.talvidor.library.trade.R.id.bid_price);
    askPriceView = findViewById(com.talvidor.library.trade.R.id.ask_price);

    bidVolumeView = findViewById(com.talvidor.library.trade.R.id.bid_value);
    askVolumeView = findViewById(com.talvidor.library.trade.R.id.ask_value);

    // Bid side uses the true/1 color and ask side the false/-1 color throughout, keeping titles,
    // prices and tints consistent.
    bidPriceView.setTextColor(ColorUtils.getBidAskColor(getContext(), true));
    askPriceView.setTextColor(ColorUtils.getBidAskColor(getContext(), false));


    bidExchangeView = findViewById(com.talvidor.library.trade.R.id.bid_title_exchange);
    askExchangeView = findViewById(com.talvidor.library.trade.R.id.ask_title_exchange);

    bidExchangeView.setTextColor(ColorUtils.getBidAskColor(getContext(), 1));
    askExchangeView.setTextColor(ColorUtils.getBidAskColor(getContext(), -1));

    TextView bidTitle = findViewById(com.talvidor.library.trade.R.id.bid_title);
    TextView askTitle = findViewById(com.talvidor.library.trade.R.id.ask_title);
    bidTitle.setTextColor(ColorUtils.getBidAskColor(getContext(), 1));
    askTitle.setTextColor(ColorUtils.getBidAskColor(getContext(), -1));

    // Reading the preference service can throw; on failure the split layout keeps its default
    // background.
    try {
      int viewPointId = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
      if (ThemeUtils.isLightFamilyTheme(viewPointId)) {
        View view = findViewById(com.talvidor.library.trade.R.id.splite_layout);
        view.setBackgroundResource(R.drawable.shape_gradient_nbbo_light);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Both containers get a translucent tint of their side color with mirrored corner radii.
    bidContainer.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(33, ColorUtils.getBidAskColor(getContext(), true)), new float[]{2, 0, 0, 2}));
    askContainer.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(33, ColorUtils.getBidAskColor(getContext(), false)), 0, 2, 2, 0));

    findViewById(com.talvidor.library.trade.R.id.iv_close).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (closeListener != null) {
          closeListener.onClick(v);
        }
      }
    });
  }

  public void setCloseListener(OnClickListener listener) {
    this.closeListener = listener;
  }

  private int getLayoutId() {
    return com.talvidor.library.trade.R.layout.view_nbbo_price;
  }

  @Override
  public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    // Code 1 is the same success code the model uses before storing the quote; the quote is read
    // from the field, not the model argument.
    if (code == 1) {
      //bind quote
      QuoteSnapshot quote = this.model.getQuote();
      bindQuote(quote);
    }
  }

  private void bindQuote(QuoteSnapshot quote) {

    if (quote == null) return;

    // Shows the last sale in the form price x volume (exchange).
    lastSaleView.setText(String.format("%s x %s (%s)", NumberUtils.format((Object) quote.close), NumberUtils.format((Object) quote.tradeVol), quote.trdEx));
    lastSaleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc301));

    try {
      // Only the top level of each book side is shown; an empty side leaves its previous text in
      // place.
      if (!CollectionUtils.isEmpty(quote.bidList)) {
        bidPriceView.setText(NumberUtils.format((Object) quote.bidList.get(0).getPrice()));
        bidVolumeView.setText(NumberUtils.format((Object) quote.bidList.get(0).getVolume()));
      }

      if (!CollectionUtils.isEmpty(quote.askList)) {
        askPriceView.setText(NumberUtils.format((Object) quote.askList.get(0).getPrice()));
        askVolumeView.setText(NumberUtils.format((Object) quote.askList.get(0).getVolume()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    bindExchange(quote);

  }

  private void bindExchange(QuoteSnapshot quote) {
    String askExchange = null;
    String bidExchange = null;
    // Each side is read in its own try so a missing bid list does not prevent the ask exchange
    // from showing.
    try {
      askExchange = quote.askList.get(0).getQuoteEx();
    } catch (Exception e) {
    }
    try {
      bidExchange = quote.bidList.get(0).getQuoteEx();
    } catch (Exception e) {
    }

    // A null or empty exchange hides the label instead of showing empty parentheses.
    if (!TextUtils.isEmpty(askExchange)) {
      askExchangeView.setVisibility(View.VISIBLE);
      askExchangeView.setText(" ("+askExchange+") ");
    } else {
      askExchangeView.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(bidExchange)) {
      bidExchangeView.setVisibility(View.VISIBLE);
      bidExchangeView.setText(" ("+bidExchange+") ");
    } else {
      bidExchangeView.setVisibility(View.GONE);
    }

  }


  @Override
  public void onClick(View v) {
    // Only the subscription icon is handled here; the close button has its own listener.
    if (v == subscriptionIcon) {
      ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
      // The subscription service may not be registered, in which case the tap does nothing.
      if (subscriptionService != null) {
        try {
          subscriptionService.jumpNbboWebView(ContextUtils.getActivity(getContext()), false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

}
