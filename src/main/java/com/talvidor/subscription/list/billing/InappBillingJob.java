/*
 * Keeps the locally stored Google Play product details fresh and reports pending orders to the
 * server. start runs syncInappOrders once per process. That method loads pending orders, collects
 * item ids from the cached plan data, and stops early unless the SKU cache is at least three hours
 * old, pending orders exist, or an id is missing from the cache. Otherwise it sets up an IabHelper
 * whose setup callback queries the inventory. The inventory callback then saves the SKU details,
 * sends each pending order's purchase status to the server and disposes the helper. The
 * pendingOrders field read at the start of the sync is the list the inventory callback later
 * walks.
 */
package com.talvidor.subscription.list.billing;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.DataBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.FramesBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ItemsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order4Check;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ProductsBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.order.PendingOrderService;
import com.talvidor.core.framework.service.services.order.bean.PendingOrder;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.subscription.api.SubscriptionRequests;
import com.talvidor.subscription.billing.BillingUtilsKt;
import com.talvidor.subscription.billing.IabResult;
import com.talvidor.subscription.billing.iab.IabHelper;
import com.talvidor.subscription.billing.iab.Inventory;
import com.talvidor.subscription.billing.iab.SkuCache;
import com.talvidor.subscription.list.callback.ServiceCallback;
import com.talvidor.subscription.util.SubscriptionLog;

import java.util.ArrayList;
import java.util.List;

public class InappBillingJob {
  private PendingOrderService pendingOrderService;
  /**
   * Snapshot taken at the start of a sync; checkPendingOrders walks it after the inventory
   * arrives, and removals by checkOrder go to the service, not to this list.
   */
  private List<PendingOrder> pendingOrders;
  /**
   * Static, so it is shared by every instance; it is set only when syncInappOrders returns
   * normally, so a start call that throws leaves the next start call free to try again.
   */
  private static boolean initialized = false;

  public static void start(Context context) {
    if (context == null || initialized) {
      return;
    }
    try {
      new InappBillingJob().syncInappOrders();
      initialized = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Decides whether a Google Play round trip is needed. Example: the cache was saved one hour ago,
   * there are no pending orders and every extracted id is already cached, so isSyncDue and
   * hasNewProducts are both false and the method returns without connecting.
   */
  protected void syncInappOrders() {
    pendingOrderService = ServiceKt.getService(PendingOrderService.class);
    if (pendingOrderService != null) {
      pendingOrders = pendingOrderService.getPendingOrders();
    }
    // 从缓存获取商品信息并提取商品ID列表
    DataBean data = SubscriptionCache.getInstance().getData();
    // Stays null when no plan data is cached; hasNewProducts then returns false, and if a query
    // still runs it gets a null id list.
    List<String> productIds = null;
    if (data != null && data.frames != null) {
      productIds = extractItemIds(data.frames);
    }
    // The product and level refresh runs apart from the Google Play decision below; passing a null
    // callback means its outcome is not observed here.
    if (SubscriptionHelper.shouldRefreshProducts()) {
      SubscriptionHelper.syncProducts();
      SubscriptionHelper.syncHkDataLevel("HKG", (ServiceCallback) null);
    }
    // 判断是否需要从Google Play获取最新商品信息：
    // 1. 距上次缓存已满3小时
    // 2. 或有待处理订单需要查询
    // 3. 或有新商品ID未缓存
    if (!isSyncDue()) {
      // Any one of the three conditions is enough to go on to the query.
      if ((pendingOrders == null || pendingOrders.isEmpty()) && !hasNewProducts(productIds)) {
        // 所有条件都不满足时直接返回
        return;
      }
    }
    try {
      syncFromGooglePlay(productIds);
    } catch (Exception e) {
      SubscriptionLog.logException("syncFromGooglePlay error.", e);
      // Sends the helper factory's log buffer along with the exception, so the billing steps that
      // led to the failure can be read.
      BaseApplication.instance.logMessage(IabHelper.factory.getLogBuffer().toString());
      BaseApplication.instance.handleException(e);
    }
  }

  /**
   * 构建与Google Play通信的连接，同步商品信息和订单状态
   * 流程：创建IabHelper → 启动设置 → 查询商品库存 → 处理结果 → 释放资源
   * 
   * @param productIds 需要查询的商品ID列表
   */
  // IabHelper交互函数
  private void syncFromGooglePlay(List<String> productIds) {
    SubscriptionLog.logWarn("InappBillingJob onHandIntent syncFromGooglePlay.");
    final IabHelper helper = IabHelper.factory.createHelper(
            "YOUR_BASE64_ENCODED_PUBLIC_KEY");
    
    // Setup is asynchronous: the query and dispose both happen in callbacks, so this method
    // returns before any inventory is loaded.
    helper.startSetup(BaseApplication.instance, result ->
            onBillingSetupFinished(helper, productIds, result));
  }
  
  /**
   * Google Play服务连接建立回调方法
   * 
   * <p>
   * 此方法在Google Play服务连接设置完成后被调用。如果成功建立连接，则继续查询应用内购商品库存；
   * 如果连接失败，则记录错误信息。
   * </p>
   * 
   * @param helper IabHelper实例，用于与Google Play交互
   * @param productIds 需要查询的商品ID列表
   * @param result 连接设置的结果
   */
  private void onBillingSetupFinished(IabHelper helper, 
      List productIds, IabResult result) {
    
    // A failed setup only logs and ends this sync.
    if (result.isFailure()) {
      // 设置失败，记录错误信息
      SubscriptionLog.logDebug("Problem setting up in-app billing: " + result);
      return;
    }
    
    // On success, the inventory callback disposes the helper; the catch below disposes it only
    // when the query cannot start.
    try {
      // 连接成功，查询商品库存
      helper.queryInventory(true, null, productIds, 
          (queryResult, inventory) -> 
              onInventoryLoaded(productIds, helper, queryResult, inventory));
    } catch (IabHelper.IabException ex) {
      // 处理异步操作异常（另一个异步请求正在执行中）
      SubscriptionLog.logException("Error querying inventory. Another async operation in progress.", ex);
      helper.dispose();
    }
  }

  /**
   * 库存查询完成回调方法
   * 
   * <p>
   * 此方法在Google Play库存查询完成后被调用。会缓存商品信息
   * 并检查与待处理订单相关的购买信息，最后释放资源。
   * </p>
   * 
   * @param productIds 查询的商品ID列表
   * @param helper IabHelper实例，用于与Google Play交互
   * @param queryResult 库存查询的结果
   * @param inventory 库存信息，包含所有查询到的商品详情和购买信息
   */
  private void onInventoryLoaded(List productIds, IabHelper helper, 
      IabResult queryResult, Inventory inventory) {
    // Each step checks for a null inventory itself, and the helper is disposed only after both
    // have finished with the inventory.
    cacheSkuDetails(inventory, productIds);
    checkPendingOrders(inventory);
    helper.dispose();
  }

  /**
   * 缓存商品详细信息
   * 
   * <p>
   * 将查询到的商品详情缓存到本地，包括更新缓存时间戳。
   * 该方法遍历所有商品ID，检索对应的商品详情，如果找到则添加到缓存列表中。
   * </p>
   * 
   * @param inventory 内购库存
   * @param productIds 商品ID列表
   */
  private void cacheSkuDetails(Inventory inventory, List<String> productIds) {
    // Only ids for which Google Play returned details are kept, so ids it does not know are
    // dropped without notice.
    List<SkuDetails> list = new ArrayList<>();
    if (inventory != null && productIds != null) {
      for (String id : productIds) {
        SkuDetails details = inventory.getSkuDetails(id);
        if (details != null) {
          list.add(details);
        }
      }
    }
    // The timestamp is written only when at least one detail was found, so an empty result leaves
    // isSyncDue's clock unchanged and the next sync queries again.
    if (!list.isEmpty()) {
      SkuCache.saveSkuSaveTime(System.currentTimeMillis());
      SkuCache.saveSkuDetails(list);
    }
  }

  /**
   * 检查与待处理订单匹配的购买信息
   * 
   * <p>
   * 查询库存中所有购买信息，并与待处理订单进行匹配。对于每个待处理订单，
   * 检查是否存在对应的购买信息，然后将订单信息发送到服务器进行确认。
   * </p>
   * 
   * @param inventory 商品库存信息，包含所有购买记录
   */
  private void checkPendingOrders(Inventory inventory) {
    // 如果库存信息为空，直接返回
    if (inventory == null) {
      return;
    }
    
    // 检查购买信息
    List<Purchase> allPurchases = inventory.getAllPurchases();
    // With no purchases at all, nothing is sent, even for pending orders; they wait for a later
    // sync.
    if (allPurchases.isEmpty() || pendingOrders == null || pendingOrders.isEmpty()) {
      return;
    }
    
    // 处理每个待处理订单
    for (PendingOrder order : pendingOrders) {
      // Stays false when no purchase matches; the order is still reported, with the flag false.
      boolean purchaseFlag = false;
      
      // 在购买列表中查找与订单ID匹配的购买记录
      for (Purchase purchase : allPurchases) {
        if (BillingUtilsKt.isOrderIdMatch(purchase, order.getOrderId())) {
          // 找到匹配的购买记录，标记为成功
          purchaseFlag = true;
          break;
        }
      }
      
      // 构建检查订单的参数，包含账户和产品信息
      Order4Check check = new Order4Check(
          order.getOrderId(), 
          purchaseFlag,
          order.getAccountId(),
          order.getOrderId(),
          order.getProductId(),
          order.getChannel()
      );
      
      // 发送订单确认请求到服务器
      checkOrder(check);
      
      // 每个请求之间间隔 200ms
      try {
        // Sleeps on the thread that runs the inventory callback, so n orders add about n × 200 ms;
        // for example, five orders add one second.
        Thread.sleep(200);
      } catch (InterruptedException e) {
        // Restores the interrupt flag and goes on to the next order without sleeping.
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * 与服务器确认订单
   * 
   * <p>
   * 将待处理订单信息发送到服务器进行确认。如果服务器验证成功，则从本地待处理订单列表中移除该订单；
   * 如果验证失败，则保留订单以便下次继续尝试查询。
   * </p>
   * 
   * @param check 待确认的订单信息，包含订单ID、购买状态、账户ID等信息
   */
  private void checkOrder(final Order4Check check) {
    // Replies for different orders can arrive in any order; each callback removes only the orderId
    // it captured in check.
    SubscriptionRequests.checkOrder(check, new NetworkCallback<BaseBean<Order>>() {
      @Override
      public void onSuccess(retrofit2.Call<BaseBean<Order>> call, BaseBean<Order> response) {
        // A null response or success false leaves the order in the service, so a later sync sends
        // it again.
        if (response != null && response.success) {
          SubscriptionLog.logWarn("check order success, trdSuccess:" + check.trdSuccess
              + ", orderId = " + response.data.orderId + ", orderStatus = "
              + response.data.orderStatus);

          // 订单确认成功，从本地待处理列表中移除
          if (pendingOrderService != null) {
            // Removal goes through the service; this run's pendingOrders list is not changed.
            pendingOrderService.removeOrder(check.orderId);
          }
        } else {
          // 请求成功但业务失败，记录日志
          SubscriptionLog.logDebug("checkOrder fail(" + response + ").");
        }
      }

      @Override
      public void onFailure(NetworkError networkError) {
        // 网络错误或请求失败，记录日志
        SubscriptionLog.logDebug("checkOrder fail(" + networkError + ").");
      }
    });
  }


  /**
   * 判断是否有新商品需要同步
   * 
   * <p>
   * 比较当前服务器返回的商品ID列表与本地缓存的商品详情，
   * 如果发现服务器有新增的商品ID，则返回true，表示需要从Google Play更新商品信息。
   * </p>
   * 
   * @param productIds 当前服务器返回的商品ID列表
   * @return 如果有新商品需要同步，则返回true；否则返回false
   */
  private boolean hasNewProducts(List<String> productIds) {
    // 如果商品ID列表为空，没有新商品需要同步
    if (productIds == null || productIds.isEmpty()) {
      return false;
    }
    
    // 获取本地缓存的商品详情
    List<SkuDetails> cachedProducts = getCachedProducts();
    // 如果本地无缓存或缓存数量不足，则认为有新商品
    if (cachedProducts == null || cachedProducts.isEmpty() || productIds.size() > cachedProducts.size()) {
      return true;
    }
    
    // 将缓存的商品详情转换为SKU ID列表，用于比较
    List<String> cachedSkuIds = new ArrayList<>(productIds.size());
    // Cached entries with a null or empty sku are skipped and cannot satisfy a match.
    for (SkuDetails details : cachedProducts) {
      if (details != null && !TextUtils.isEmpty(details.getSku())) {
        cachedSkuIds.add(details.getSku());
      }
    }
    
    // 检查服务器返回的每个商品ID是否在本地缓存中都存在
    // 如果有任何一个商品ID在缓存中不存在，则认为有新商品
    for (String id : productIds) {
      // Empty ids are ignored, so a list holding only empty ids that passed the size check returns
      // false.
      if (!TextUtils.isEmpty(id) && !cachedSkuIds.contains(id)) {
        return true;
      }
    }
    
    return false;
  }
  private static List<SkuDetails> getCachedProducts() {
    return SkuCache.getSkuDetails();
  }
  private boolean isSyncDue() {
    final long lastSaveTime = SkuCache.getSkuSaveTime();
    // A stored time of zero or less counts as never saved, which forces a sync.
    if (lastSaveTime <= 0) {
      return true;
    }
    //间隔3H查询价格
    final long interval = 3 * 60 * 60 * 1000L;
    // 3 * 60 * 60 * 1000 = 10,800,000 ms; a cache saved 2 h 59 min ago gives false, and one saved
    // exactly 3 h ago gives true.
    return System.currentTimeMillis() - lastSaveTime >= interval;
  }

  /**
   * 从商品目录节点中提取商品ID集合
   * <p>
   * 遍历分组列表中的每个方案组，取其第一个商品，提取该商品全部条目的ID，
   * 用于向Google Play查询商品详情。
   *
   * @param frames 分组列表
   * @return 商品ID集合
   */
  private List<String> extractItemIds(List<FramesBean> frames) {
    List<String> result = new ArrayList<>();
    if (!CollectionUtils.isEmpty(frames)) {
      for (FramesBean frame : frames) {
        if (frame.groups != null && !frame.groups.isEmpty()) {
          for (GroupsBean group : frame.groups) {
            if (group.products != null && !group.products.isEmpty()) {
              // Only the first product of each group contributes; items of later products in the
              // group are never queried.
              ProductsBean bean = group.products.get(0);
              if (bean != null && bean.items != null && !bean.items.isEmpty()) {
                for (ItemsBean item : bean.items) {
                  // Ids are added in the order they come, duplicates included.
                  result.add(item.itemId);
                }
              }
            }
          }
        }
      }
    }
    return result;
  }
}
