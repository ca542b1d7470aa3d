/*
 * Drives the ticker detail header view from several sources. It merges realtime view-model data
 * and pushed quotes into one HeaderModel (tickerInfo) and a HandicapModel, then hands both to
 * TickerHeaderView. It also builds handicap item rows whose column count follows orientation, and
 * fills menus from subscription groups and trade levels. The event-remind model and the operation
 * banner feed the view as well. The constructor starts the remind load, onViewReady binds whatever
 * is ready and subscribes to services, and onFirstShow builds the handicap rows. After that,
 * onRealTimeData and onBeanEvent keep updating the shared price strings, tickerInfo and the
 * pending push model.
 */
package com.talvidor.ticker.detail.homepage.header;

import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBeanViewModel;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.trade.model.TradingType;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.listener.LeverageInfoListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.operation.OperationCallback;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.collection.ListKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;
import com.talvidor.ticker.common.data.TickerViewModel;
import com.talvidor.ticker.common.viewmodel.HandicapItem;
import com.talvidor.ticker.common.viewmodel.HandicapItemList;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel.HandicapModel;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel.HeaderModel;
import com.talvidor.ticker.detail.homepage.TickerHomepageUtils;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.header.Extension.TickerEventRemindInfo;
import com.talvidor.ticker.detail.homepage.header.Extension.TickerEventRemindModel;
import com.talvidor.ticker.detail.homepage.header.PopMemu.HeaderMenuItemModel;
import com.talvidor.ticker.detail.homepage.header.handicap.HeaderHandicapItemView;
import com.talvidor.ticker.detail.homepage.header.handicap.HandicapItemHolder;
import com.talvidor.ticker.detail.homepage.header.handicap.HandicapLayoutHelper;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TickerHeaderPresenter extends BaseTickerSubViewPresenter<TickerHeaderView>
    implements BaseModel.ModelListener {

  /**
   * Replaced wholesale by loadComponents and setTickerInfo, but mutated in place by
   * mergeQuoteIntoDetail on pushes.
   */
  public HeaderModel tickerInfo;
  private String status;
  private TickerQuote pushQuote;
  /**
   * Last known display prices, starting at "-". Updates never overwrite them with empty or "--"
   * values, so a field missing from one update keeps its previous value.
   */
  private String highPrice = "-";
  private String lowPrice = "-";
  private String preClosePrice = "-";
  private String openPrice = "-";
  private DataLevelBean subscriptionState;
  private List<HeaderHandicapItemView> topHandicapViews;
  private HandicapModel handicapModel;
  private HandicapItemList handicapViewModel;
  /**
   * Column count used in landscape. Portrait always uses 2.
   */
  private int defaultItemCount = 3;
  /**
   * Current handicap column count. It is set to -1 only to force applyOrientation to rebuild.
   */
  private int itemCount = 3;
  private ArrayList<HandicapItemHolder> handicapItems;

  /**
   * Held in a field so the listener registered with the trade service is one stable instance.
   */
  private final LeverageInfoListener leverageListener = this::onTradeLevelChanged;
  private final OperationCallback operationListener = new OperationCallback() {
    @Override
    public void onMessageLoaded(OperationMessage operationItem) {
      Logger2.debug("TickerHeaderPresenter", operationItem.getId() + "---" + operationItem.getMessageProtocolUri());
      showOperationBanner(ServiceRegistry.getInstance().getService(OperationService.class), operationItem);
    }

    @Override
    public void onMessageEmpty() {
    }

    @Override
    public void onMessageClosed() {

    }
  };
  private final TickerKey tickerKey3;
  private final RealtimePrice realtimePrice;
  private final HandicapItemList baseViewModel;
  private final TickerEventRemindModel eventRemindModel;
  /**
   * True when ThemeUtils.isLightFamilyTheme accepts the preference count. It is passed to every
   * TickerHeaderIcons.getSpecialIcon lookup.
   */
  private final boolean isSubscribed;

  public TickerHeaderPresenter(TickerData args) {
    super(args);
    this.tickerKey3 = args.tickerKey;
    this.realtimePrice = args.realtimePrice;
    // Built with the initial itemCount of 3. refreshHandicap rebuilds it with the current count.
    this.handicapViewModel = HandicapLayoutHelper.createPadViewModel(args.tickerKey, itemCount);
    this.baseViewModel = HandicapLayoutHelper.createViewModel(args.tickerKey);
    eventRemindModel = new TickerEventRemindModel(tickerKey3.tickerId);
    // Registered before load() so onLoadFinish receives the result of this load.
    eventRemindModel.register(this);
    eventRemindModel.load();
    isSubscribed = ThemeUtils.isLightFamilyTheme(
        ServiceRegistry.getInstance().getService(PreferenceService.class)
            .getCount());
  }

  @Override
  public void onDestroyed() {
    super.onDestroyed();
    if (this.eventRemindModel != null) {
      this.eventRemindModel.unRegister(this);
    }
  }

  @Override
  public void onViewReady() {
    super.onViewReady();
    // The remind data may already have loaded before the view attached. A later load is handled in
    // onLoadFinish instead.
    if (eventRemindModel != null && eventRemindModel.getRemindData() != null) {
      bindExtensionData(eventRemindModel.getRemindData());
    }
    subscribeOperation();
    this.loadComponents();
    if (ColorUtils.getDataLevelBean(this.tickerKey3.getExchangeCode()) != null) {
      this.updateSubscriptionIcon(ColorUtils.getDataLevelBean(this.tickerKey3.getExchangeCode()));
    }
    // Also re-run with a 2000 ms delay whenever updateSubscriptionIcon sees a new data level.
    loadSubscriptionGroups();
    subscribeTradeLevel();
  }

  private void loadSubscriptionGroups() {
    ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    if (service == null) {
      return;
    }
    List<GroupsBeanViewModel> title = service.getProductsByExchangeCode(this.tickerKey3.getExchangeCode());
    // Without a view or a product list, the menu is left as it was.
    if (getView() == null || title == null) {
      return;
    }
    getView().setOtherMenuList(buildGroupItems(title));
  }

  @Override
  public void onFirstShow() {
    super.onFirstShow();
    // Deferred to first show because it needs the view's handicap roots.
    refreshHandicap();
  }

  private void subscribeTradeLevel() {
    TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
    if (service != null) {
      // Trade levels then arrive through onTradeLevelChanged.
      service.getTickerServiceFor(args.tickerKey.tickerId).setLeverageListener(leverageListener);
    }
  }

  private void onTradeLevelChanged(List<TradingType> tradingTypes) {
    if (getView() == null || tradingTypes == null) {
      return;
    }
    getView().setTradeLevelData(buildTradeLevelItems(tradingTypes));
  }

  private List<HeaderMenuItemModel> buildTradeLevelItems(List<TradingType> tradingTypes) {
    List<HeaderMenuItemModel> items = new ArrayList<>();
    for (TradingType type : tradingTypes) {
      HeaderMenuItemModel item = new HeaderMenuItemModel();
      item.iconRes = TickerHeaderIcons.getSpecialIcon(type.type, isSubscribed, false);
      item.titleString = type.detail;
      item.jumpUrl = type.moreLinkUrl;
      item.modelType = type.type;
      if (!TextUtils.isEmpty(type.saxoLeverage)) {
        // For example, a leverage of "5" is shown as "×5".
        item.saxoLeverage = "×" + type.saxoLeverage;
      }
      // viewType 1 marks trade-level entries. buildGroupItems uses 0 for subscription groups.
      item.viewType = 1;
      //展示icon
      if ("talvidor_margin_trading".equals(type.type)) {
        showMarginIcon(item.iconRes);
      } else if ("talvidor_hk_margin_trading".equals(type.type)) {
        showMarginIcon(item.iconRes);
      } else if ("talvidor_sg_margin_trading".equals(type.type)) {
        showMarginIcon(item.iconRes);
      } else if ("talvidor_short_selling".equals(type.type)) {
        showShortIcon(item.iconRes);
      } else if ("talvidor_sg_short_selling".equals(type.type)) {
        showShortIcon(item.iconRes);
      } else if ("talvidor_short_htb".equals(type.type)) {
        showShortIcon(R.drawable.icon_short_htb);
      } else if ("wb_fractional".equals(type.type)) {
        showFractionalIcon(R.drawable.icon_suigu96);
      }
      items.add(item);
    }
    return items;
  }
  private void showShortIcon(int resId) {
    getView().setTradeShortIcon(resId);
  }
  private void showMarginIcon(int resId) {
    getView().setCurrencyIcon(resId);
  }
  private void showFractionalIcon(int resId) {
    getView().setFracIcon(resId);
  }

  private List<HeaderMenuItemModel> buildGroupItems(List<GroupsBeanViewModel> items) {
    final List<HeaderMenuItemModel> itemModels = new ArrayList<>();
    for (GroupsBeanViewModel item : items) {
      HeaderMenuItemModel model = new HeaderMenuItemModel();
      model.iconRes = TickerHeaderIcons.getSpecialIcon(item.dataLevel, isSubscribed, item.owner);
      model.titleString = item.title;
      // jumpUrl is the group UUID alone, or "group___product" when a product UUID exists. For
      // example, "g1" with product "p9" gives "g1___p9". modelType stays the bare group UUID.
      model.jumpUrl = item.groupUuid;
      model.modelType = item.groupUuid;
      model.viewType = 0;
      model.owner = item.owner;
      model.mainLandOwner = item.mainLandOwner;
      if (!TextUtils.isEmpty(item.productUuid)) {
        model.jumpUrl = item.groupUuid + "___" + item.productUuid;
      }
      itemModels.add(model);
    }
    return itemModels;
  }

  private void refreshHandicap() {
    if (getView() == null || args == null) {
      return;
    }
    // Rebuilt with the current itemCount. The last handicapModel, if one exists, is applied before
    // buildItems creates holders under the left root.
    handicapViewModel = HandicapLayoutHelper.createPadViewModel(args.tickerKey, itemCount);
    if (handicapModel != null) {
      HandicapLayoutHelper.applyQuoteData(handicapModel, handicapViewModel, handicapItems);
    }
    handicapItems = HandicapLayoutHelper
        .buildItems(handicapViewModel, getView().getLeftHandicapRoot(), tickerKey3, itemCount);
    topHandicapViews = getView().getTopHandicapViews();
    HandicapLayoutHelper
        .bindTickerIdAndModels(tickerKey3 == null ? "" : tickerKey3.tickerId, baseViewModel,
            topHandicapViews);
    if (handicapModel != null) {
      HandicapLayoutHelper
          .bindHeaderItems(tickerKey3 == null ? "" : tickerKey3.tickerId, handicapModel, baseViewModel,
              topHandicapViews);
    }
  }


  public void setDefaultItemCount(int defaultItemCount) {
    this.defaultItemCount = defaultItemCount;
  }

  public void applyOrientation(boolean landscape) {
    // For example, with a default of 3, landscape asks for 3 columns and portrait for 2.
    int newCount = landscape ? defaultItemCount : 2;
    // Returns early when the count is unchanged, so repeated orientation callbacks do not rebuild.
    if (getView() == null || itemCount == newCount) {
      return;
    }
    itemCount = newCount;
    // The left root is emptied first so buildItems fills a clean container.
    getView().getLeftHandicapRoot().removeAllViews();
    refreshHandicap();
    getView().onHandicapChanged(handicapViewModel.items.size(), itemCount);
  }

  // 初始化时加载交易,盘口状态
  public void loadComponents() {

    // Without a close price the header is not built at all.
    if (realtimePrice == null || realtimePrice.close == null) {
      return;
    }
    try {
      // The realtime values are copied onto the ticker key before genTicerBase, so the header
      // model reflects them.
      this.tickerKey3.close = this.realtimePrice.close;
      this.tickerKey3.change = this.realtimePrice.change;
      this.tickerKey3.changeRatio = this.realtimePrice.changeRatio;
      this.tickerKey3.setStatus(this.realtimePrice.stockStatus);

      this.tickerInfo = new HeaderModel(tickerKey3.genTicerBase(), getView().getContext(),
          tickerKey3.getRegionId() + "");
    } catch (Exception e) {
      e.printStackTrace();
      this.tickerInfo = new HeaderModel(this.realtimePrice);
    }
    updateListStatusText();
    this.updateRealtimeData();
    Logger2.info("ticker test, header presenter loadComponents data end");
  }

  @Override
  public void attachView(TickerHeaderView tickerHeaderView) {
    // The key is given to the view before super.attachView, so the view already has it when
    // attachment runs.
    tickerHeaderView.setTickerKey(tickerKey3);
    super.attachView(tickerHeaderView);
    try {
      // Only in the legacy CN build is the count taken from the current orientation here.
      // Otherwise it keeps its value.
      if (BaseApplication.instance.isCnLegacy()) {
        itemCount = getView().getContext().getResources()
            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? defaultItemCount : 2;
      }
      getView().updateHandicapLayout(handicapViewModel.items.size(), itemCount);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // Key snapshot captured by the observer and replaced in place whenever the layout changes.
      ArrayList<HandicapItem> list = HandicapLayoutHelper.createPadViewModel(args.tickerKey, itemCount).items;
      TickerViewModel tickerViewModel = TickerRealTimeProviderHelper.createProviderFromView(getView(), tickerKey3.tickerId, TickerViewModel.class);
      LifecycleOwner lifecycleOwner = ViewLifecycleKt.findLifecycleOwner(getView());
      if (lifecycleOwner != null) {
        // Every realtime emission rebuilds the item list and compares keys with the snapshot.
        tickerViewModel.getRealTimeLiveData().observe(lifecycleOwner, quote -> onItemsChanged(list, quote));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void onItemsChanged(ArrayList<HandicapItem> list, TickerQuote quote) {
    ArrayList<HandicapItem> newList = HandicapLayoutHelper.createPadViewModel(args.tickerKey, itemCount).items;
    // When ListKt.anyPairMatches reports a pair whose keys differ, the snapshot is replaced and
    // the layout is rebuilt.
    if (ListKt.anyPairMatches(list, newList, (o, newItem) -> isKeyDifferent(o, newItem))) {
      list.clear();
      list.addAll(newList);
      // -1 differs from 2 and from any positive default, so the following applyOrientation cannot
      // take its same-count early return.
      itemCount = -1;
      // Treated as landscape while the app is not ready, or when the top activity is landscape.
      applyOrientation(!OrientationKt.isAppReady() || OrientationKt.isTopActivityLandscape());
      getView().updateHandicapLayout(handicapViewModel.items.size(), itemCount);
    }
  }

  private static Boolean isKeyDifferent(HandicapItem o, HandicapItem newItem) {
    return !TextUtils.equals(o.key, newItem.key);
  }

  @Override
  public void detachView() {
    super.detachView();
    // The operation view is removed only if a view is still reachable after the base detach.
    if (getView() != null) getView().removeOperationView();
  }

  // 渲染状态
  public void updateSubscriptionIcon(DataLevelBean data) {
    if (getView() == null) {
      return;
    }
    // Keys that show no subscription icon hide the icons and leave subscriptionState unchanged.
    if (!this.tickerKey3.showSubscriptionIcon()) {
      getView().hideIcons();
      return;
    }
    // Only a changed snapshot updates the level and schedules a group reload 2000 ms later on the
    // main thread. The new state is recorded either way.
    if (!TickerHomepageUtils.isSameSnapshot(data, subscriptionState)) {
      ThreadUtils.postOnMain(2000L, () -> loadSubscriptionGroups());
      getView().setDataLevel(data);
    }
    subscriptionState = data;
  }

  public void setTickerInfo(HeaderModel info) {
    this.tickerInfo = info;
    updateListStatusText();
    this.status = info.status;
    if (this.tickerKey3.showNetDate()) {
      // The net date gets a localized prefix. A null net date gives an empty span.
      String display =
          tickerInfo.netDate != null ? getView().getContext().getString(com.talvidor.ticker.R.string.Android_nav)
              + tickerInfo.netDate : "";
      tickerInfo.displayTimeSpannable = new SpannableStringBuilder(display);
    }
    this.updateRealtimeData();
    Logger2.info("ticker test, header presenter set data end");
  }

  /**
   * Shows the current header model on the view.
   */
  private void updateRealtimeData() {
    if (getView() != null && tickerInfo != null) {
      getView().setRealtimeData(tickerInfo);
    }
  }

  private void updateListStatusText() {
    // With no tickerInfo the status is 0, which matches no branch, so the null model is never
    // written.
    int status = tickerInfo != null
        ? tickerInfo.listStatus
        : 0;
    // HK warrant types map statuses 3 and 4 to their own strings. Other tickers map only status 3.
    if (tickerKey3.isHkWarrantAllType()) {
      if (status == 3) {
        tickerInfo.listStatusString =
            ResourceKt.getFormattedString(com.talvidor.ticker.R.string.GGXQ_Option_List_1129);
      } else if (status == 4) {
        tickerInfo.listStatusString =
            ResourceKt.getFormattedString(com.talvidor.ticker.R.string.GGXQ_SY_PK_221_1088);
      }
    } else {
      if (status == 3) {
        tickerInfo.listStatusString =
            ResourceKt.getFormattedString(com.talvidor.ticker.R.string.GGXQ_SY_Status_213_1007);
      }
    }
  }

  @Override
  protected void onRealTimeData(TickerRealtimeViewModel data) {
    if (data != null) {
      Logger2.debug("-----change1", openPrice + "--" + preClosePrice);
      Logger2.debug("-----change2", data.handicapModel.open + "--" + data.handicapModel.preClose);
      // Empty and "--" values are skipped, keeping the previously known price.
      if (!TextUtils.isEmpty(data.handicapModel.high) && !"--".equals(data.handicapModel.high)) {
        highPrice = data.handicapModel.high;

      }
      if (!TextUtils.isEmpty(data.handicapModel.low) && !"--".equals(data.handicapModel.low)) {
        lowPrice = data.handicapModel.low;

      }
      if (!TextUtils.isEmpty(data.handicapModel.open) && !"--".equals(data.handicapModel.open)) {
        openPrice = data.handicapModel.open;

      }
      if (!TextUtils.isEmpty(data.handicapModel.preClose) && !"--".equals(
          data.handicapModel.preClose)) {
        preClosePrice = data.handicapModel.preClose;
      }
      Logger2.debug("-----change3", openPrice + "--" + preClosePrice);

      // tickerInfo is set first. The handicap model is refreshed and only then cached for
      // refreshHandicap and later pushes.
      this.setTickerInfo(data.headerModel);

      refreshHeaderModel(data.handicapModel);
      handicapModel = data.handicapModel;
    }
  }

  private void fillPriceRangeText(HandicapModel model) {
    // Runs only when at least one side is usable. For example, low "12.3" with high "--" gives
    // "12.3-", and low "--" with high "15" gives "-15".
    if (isValidPrice(lowPrice) || isValidPrice(highPrice)) {

      model.low_high = lowPrice + "-" + highPrice;
      if ("--".equals(lowPrice)) {
        model.low_high = "-" + highPrice;
      } else if ("--".equals(highPrice)) {
        model.low_high = lowPrice + "-";
      }
      if (model.low_high.equals("---")) {
        model.low_high = "--";
      }
    }
    if (isValidPrice(openPrice) || isValidPrice(preClosePrice)) {

      // For example, open "10.2" with an untouched preClose "-" gives "10.2 / -".
      model.open_preClose = openPrice + " / " + preClosePrice;
      if ("--".equals(openPrice)) {
        model.open_preClose = "- / " + preClosePrice;
      } else if ("--".equals(preClosePrice)) {
        model.open_preClose = openPrice + " / -";
      }
    }
  }

  /**
   * Null, empty, "-" and "--" all count as no price.
   */
  private boolean isValidPrice(String price) {
    return price != null && price.length() != 0
        && !"-".equals(price) && !"--".equals(price);
  }

  @Override
  public void onBeanEvent(TickerQuote quote) {
    super.onBeanEvent(quote);
    // A push with neither a close nor a pPrice is ignored entirely.
    if (TextUtils.isEmpty(quote.getClose()) && TextUtils.isEmpty(quote.getpPrice())
    ) {
      return;
    }
    Logger.log("push_message", quote.getpPrice());

    // Order matters here. The merge writes tickerInfo's preClose onto the quote, so applyPushQuote
    // then formats that value rather than the pushed one whenever the merge ran.
    updateQuoteIfValid(quote);
    applyPushQuote(quote);
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    this.updateRealtimeData();
    if (this.tickerInfo != null) {
      Logger.log("push_message_notify", this.tickerInfo.pPrice);
    }
    // pendingHeaderModel is not cleared after use, so every refresh reapplies the latest push
    // model.
    if (pendingHeaderModel != null) {
      refreshHeaderModel(pendingHeaderModel);
    }
  }

  private void refreshHeaderModel(HandicapModel model) {
    fillPriceRangeText(model);
    HandicapLayoutHelper.applyQuoteData(model, handicapViewModel, handicapItems);
    HandicapLayoutHelper.bindHeaderItems(tickerKey3 == null ? "" : tickerKey3.tickerId, model,
        baseViewModel, topHandicapViews);
  }

  private HandicapModel pendingHeaderModel;

  private void applyPushQuote(TickerQuote quote) {
    if (!TextUtils.isEmpty(quote.getHigh())) {

      highPrice = NumberUtils.format((Object) quote.getHigh());
    }
    if (!TextUtils.isEmpty(quote.getLow())) {

      lowPrice = NumberUtils.format((Object) quote.getLow());
    }
    if (!TextUtils.isEmpty(quote.getOpen())) {

      openPrice = NumberUtils.format((Object) quote.getOpen());
    }
    if (!TextUtils.isEmpty(quote.getPreClose())) {
      preClosePrice = NumberUtils.format((Object) quote.getPreClose());
    }

    Logger2.debug("-----push1", openPrice + "--" + preClosePrice);
    if (TextUtils.isEmpty(quote.getFiftyTwoWkHigh())
        && handicapModel != null && handicapModel.fiftyTwoWkHigh != null) {
      // Missing 52-week values are taken from the last realtime model with commas stripped. For
      // example, "1,234.5" becomes "1234.5".
      quote.setFiftyTwoWkHigh(handicapModel.fiftyTwoWkHigh.replace(",", ""));
    }
    if (TextUtils.isEmpty(quote.getFiftyTwoWkLow())
        && handicapModel != null && handicapModel.fiftyTwoWkLow != null) {
      quote.setFiftyTwoWkLow(handicapModel.fiftyTwoWkLow.replace(",", ""));
    }
    // The pending model is consumed on the next onRefresh, not here.
    pendingHeaderModel = new HandicapModel(quote);
  }

  public void updateQuoteIfValid(TickerQuote quote) {

    // A quote passes when it has both close and change, or both pPrice and pChange, or a non-empty
    // status.
    if (getView() == null ||
        !(quote.getClose() != null && quote.getChange() != null
            || quote.getpPrice() != null && quote.getpChange() != null
            || !TextUtils.isEmpty(quote.getStatus()))) {
      return;
    }
    mergeQuoteIntoDetail(quote);
  }

  /**
   * Fills the fields a push leaves out from tickerInfo and does nothing while it is null; preClose
   * always comes from tickerInfo when it has one.
   */
  private void mergeQuoteIntoDetail(TickerQuote quote) {
    if (getView() == null || tickerInfo == null) {
      return;
    }
    quote.setUtcOffset(tickerInfo.utcOffset);
    if (this.tickerInfo.preClose != null) {
      // Commas are stripped, so "1,020.50" is written as "1020.50".
      quote.setPreClose(this.tickerInfo.preClose.replace(",", ""));
    }
    quote.setTzName(this.tickerInfo.timeZone);
    if (TextUtils.isEmpty(quote.getClose()) && this.tickerInfo.close != null) {
      quote.setClose(this.tickerInfo.close.replace(",", ""));
    }
    // An empty or "--" offset is replaced by the device's default zone ID, and the zone name is
    // cleared.
    if (!TextUtils.isEmpty(tickerInfo.utcOffset) && !"--".equals(tickerInfo.utcOffset)) {
      quote.setUtcOffset(tickerInfo.utcOffset);
    } else {
      quote.setUtcOffset(TimeZone.getDefault().getID());
      quote.setTzName("");
    }
    if (TextUtils.isEmpty(quote.getChange())) {
      quote.setChange(this.tickerInfo.change);
    }
    // A push without a trade time reuses the last one. A push with one records it as the latest.
    if (quote.getTradeTime() == null) {
      quote.setTradeTime(this.tickerInfo.mLatestTradeTime);
    } else {
      this.tickerInfo.mLatestTradeTime = quote.getTradeTime();
    }
    if (quote.getVolume() == null) {
      quote.setVolume(this.tickerInfo.volumeString);
    }
    this.pushQuote = quote;
    // A header model is built from the merged quote, but only the fields below are copied back
    // into tickerInfo.
    HeaderModel info = new HeaderModel(quote, getView().getContext(), this.tickerKey3.getRegionId() + "");
    this.tickerInfo.close = info.close;
    this.tickerInfo.change = info.change;

    this.tickerInfo.colorChangeValue = info.colorChangeValue;

    this.tickerInfo.isSuspended = info.isSuspended;

    // changeRatio is copied only when the push carried one, so an older ratio survives otherwise.
    if (quote.getChangeRatio() != null) {
      this.tickerInfo.changeRatio = info.changeRatio;
    }
    // 推送基础数据后,才组装交易时间
    if (quote.getTradeTime() != null) {
      this.tickerInfo.tickerStatusText = info.tickerStatusText;
      this.tickerInfo.fullScreenTimeText = info.fullScreenTimeText;
      this.tickerInfo.displayTimeLand = info.displayTimeLand;
      this.tickerInfo.displayTimeSpannable = info.displayTimeSpannable;
      this.tickerInfo.displayPreSpannable = info.displayPreSpannable;
    }
  }

  public void bindExtensionData(TickerEventRemindInfo data) {
    if (getView() == null) {
      return;
    }
    getView().bindExtensionData(data, tickerKey3);
  }

  private void subscribeOperation() {
    OperationService operation = ServiceRegistry.getInstance().getService(OperationService.class);
    if (operation != null) {
      // Results arrive through operationListener, which shows the banner.
      operation.requestOperation(1, null, tickerKey3.tickerId, null, operationListener);
    }
  }

  public void showOperationBanner(OperationService operation, OperationMessage item) {
    if (getView() == null) {
      return;
    }
    // Set before createMessageView so the created banner uses it.
    item.backgroup_trans = true;
    View operationView = operation.createMessageView(getView().getContext(), view -> onBannerClick((View) view), item);

    getView().showOperationView(operationView);
  }

  private void onBannerClick(View view) {
    if (getView() != null) {
      getView().hideOperationSplit();
    }
  }

  @Override
  public void onTickerData(TickerChangeState event) {
    if (getView() == null) {
      return;
    }
    // A ticker change clears the prices, the handicap and the menus until new data arrives.
    getView().resetPriceTexts();
    getView().resetHandicap();
    getView().resetMenus();
  }

  @Override
  protected void onLevelData(DataLevelBean data) {
    updateSubscriptionIcon(data);
  }

  @Override
  public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty,
      boolean isFirstPage, boolean hasMore) {
    // Only code 1 rebinds the remind data.
    if (code != 1) {
      return;
    }
    if (getView() == null) {
      return;
    }
    bindExtensionData(eventRemindModel.getRemindData());
  }

  @Override
  public boolean needsRealTimeData() {
    return true;
  }

  @Override
  protected boolean needsLevelData() {
    return true;
  }

  /**
   * Null and unchanged statuses are ignored. A new status is stored and, when a push quote and
   * tickerInfo both exist, re-merged into tickerInfo using that last quote.
   */
  public void setStatus(final String status) {
    if (status == null) {
      return;
    }
    if (TextUtils.equals(this.status, status)) {
      return;
    }
    this.status = status;
    if (pushQuote == null || tickerInfo == null) {
      return;
    }
    tickerInfo.status = status;
    mergeQuoteIntoDetail(pushQuote);
  }

  public void setPushQuote(TickerQuote quote) {
    this.pushQuote = quote;
  }

  public TickerQuote getPushQuote() {
    return this.pushQuote;
  }
}
