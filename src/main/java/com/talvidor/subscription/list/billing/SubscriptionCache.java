/*
 * Singleton that holds the subscription plan data, frames that contain groups, in memory. The data
 * is saved as JSON through CacheManager and reloaded lazily by getData. Each lookup method scans
 * the frames for its key and stores the first hit in a map; setData and clearCaches empty the
 * group maps so new data is scanned again, while the view-model lists are cleared only by
 * clearViewModelCache. Small values such as the md5, save time, pay channel and HK data level live
 * in AppSettings. The constructor registers the instance as a preference listener, so a change to
 * the HK level key runs every added listener on TaskExecutor.
 */
package com.talvidor.subscription.list.billing;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.DataBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.FramesBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBeanViewModel;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付费方案相关缓存
 *
 */
public class SubscriptionCache implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Created lazily in getInstance under the class lock.
   */
  private static SubscriptionCache instance;
  private final static String logTag = "com.talvidor.subscription.list.d.c";

  /**
   * 方案数据
   */
  private DataBean cachedData;

  /**
   * 交易所编码与方案组的关系, eg: NYSE -- NETWORK A、NYSE -- NETWORK B
   */
  private final Map<String, GroupsBean> groupsByExchange = new HashMap<>();
  /**
   * Keyed by regionId and filled only by getGroupByRegionId.
   */
  private final Map<Integer, GroupsBean> groupsByRegionId = new HashMap<>();
  /**
   * 方案组 uuid 与方案组的关系
   */
  private final Map<String, GroupsBean> groupsByUuid = new HashMap<>();
  /**
   * Exchange code to view-model list; clearCaches leaves it as is, and only clearViewModelCache
   * empties it.
   */
  private final Map<String, List<GroupsBeanViewModel>> viewModelsByExchange = new HashMap<>();
  /**
   * Listeners run when the HK data level preference key changes.
   */
  private final CallbackList<ISubscriptionService.OnHKDataLevelChangedListener> hkLevelListeners = new CallbackList<>();

  private SubscriptionCache() {
    // Registering here ties onSharedPreferenceChanged to AppSettings as soon as the singleton is
    // first created.
    AppSettings.getInstance().registerListener(this);
  }

  public static synchronized SubscriptionCache getInstance() {
    if (instance == null) {
      instance = new SubscriptionCache();
    }

    return instance;
  }

  /**
   * Null input is ignored, keeping the old data. The maps are cleared before the new data is
   * stored, so later lookups scan it afresh.
   */
  public void setData(DataBean data) {
    if (data != null) {
      clearCaches();
      cachedData = data;
      saveDataToLocal(data);
    }
  }

  public DataBean getData() {
    // Loads from CacheManager on first use; if nothing is stored it stays null, and the next call
    // reads storage again.
    if (cachedData == null) {
      cachedData = loadDataFromLocal();
    }
    return cachedData;
  }

  /**
   *  根据 regionId 获取方案组
   */
  public GroupsBean getGroupByRegionId(Integer regionId) {
    if (regionId == null) {
      return null;
    }
    // Only hits are stored, so a regionId with no match is scanned again on every call.
    if (this.groupsByRegionId.containsKey(regionId)) {
      return this.groupsByRegionId.get(regionId);
    }
    if (this.cachedData == null) {
      getData();
    }
    if (this.cachedData != null) {
      for (FramesBean frame : this.cachedData.frames) {
        for (GroupsBean group : frame.groups) {
          // Compared as an int; the first matching group in frame order wins.
          if (group.regionId == regionId.intValue()) {
            this.groupsByRegionId.put(regionId, group);
            return group;
          }
        }
      }
    }
    return null;
  }

  public void clearViewModelCache() {
    if(viewModelsByExchange != null) {
      viewModelsByExchange.clear();
    }
  }

  public List<GroupsBeanViewModel> getViewModelsByExchange(String exchangeCode) {
    final List<GroupsBeanViewModel> result = new ArrayList<>();
    // An empty code returns null, while a code with no matches returns an empty list that is not
    // stored.
    if (TextUtils.isEmpty(exchangeCode)) {
      return null;
    }
    if (this.viewModelsByExchange.containsKey(exchangeCode)) {
      return this.viewModelsByExchange.get(exchangeCode);
    }
    if (this.cachedData == null) {
      getData();
    }
    if (this.cachedData != null) {
      try {
        for (FramesBean frame : this.cachedData.frames) {
          if (frame.groups != null) {
            for (GroupsBean group : frame.groups) {
              // contains is a substring test on the exchangeCodes string, so for example the code
              // "NY" also matches a group that lists "NYSE".
              if (!TextUtils.isEmpty(group.exchangeCodes) && group.exchangeCodes.contains(exchangeCode)) {
                // The experiment flag is read when the list is built, so a stored list keeps the
                // filtering it was built with until clearViewModelCache runs.
                if (ABTestManager.getInstance().isHkSubscriptionOpenApiEnabled()) {
                  // 命中实验时只保留 quote 类型的方案组
                  if ("quote".equals(group.type)) {
                    result.add(new GroupsBeanViewModel(group));
                  }
                  continue;
                }
                result.add(new GroupsBeanViewModel(group));
              }
            }
          }
        }
      } catch (Exception e) {
        // If the scan throws partway, the groups added so far are kept and stored as the result.
        e.printStackTrace();
      }
    }
    if(result.size() != 0) {
      this.viewModelsByExchange.put(exchangeCode, result);
    }
    return result;
  }

  /**
   * 根据交易所查找方案组 : eg: NYSE ->MASTER Lv1(Level 2)
   *
   * @param exchangeCode 交易所编码
   *
   * @return 方案组 GroupsBean
   */
  public GroupsBean getGroupByExchange(String exchangeCode) {
    if (TextUtils.isEmpty(exchangeCode)) {
      return null;
    }
    if (this.groupsByExchange.containsKey(exchangeCode)) {
      return this.groupsByExchange.get(exchangeCode);
    }
    if (this.cachedData == null) {
      getData();
    }
    if (this.cachedData != null) {
      // Holds a matching "nbbo" group the user does not own, as a fallback when no other group in
      // the same frame matches.
      GroupsBean secondGroup = null;

      for (FramesBean frame : this.cachedData.frames) {
        if (frame.groups != null) {
          for (GroupsBean group : frame.groups) {
            // Same substring match on exchangeCodes as in getViewModelsByExchange.
            if (!TextUtils.isEmpty(group.exchangeCodes) && group.exchangeCodes.contains(exchangeCode)) {
              //针对 nbbo 方案组做的特殊化处理
              if ("nbbo".equals(group.groupUuid)) {
                //如果方案组是nbbo， 且用户拥有该方案组的时候，返回当前NBBO方案
                if (group.own) {
                  // An owned "nbbo" group is returned at once.
                  this.groupsByExchange.put(exchangeCode, group);
                  return group;
                } else {
                  //如果用户没有nbbo方案，则保存好， 给调用者传过去
                  secondGroup = group;
                }
              } else {
                this.groupsByExchange.put(exchangeCode, group);
                return group;
              }
            }
          }
        }
        // Checked after each frame, so a fallback found in one frame is returned before later
        // frames are scanned.
        if (secondGroup != null) {
          this.groupsByExchange.put(exchangeCode, secondGroup);
          return secondGroup;
        }
      }
    }
    return null;
  }

  /**
   * 根据方案组 uuid 查找方案组（不区分大小写）
   *
   * @param groupUuid 方案组 uuid
   */
  public GroupsBean getGroupByUuid(String groupUuid) {
    if (TextUtils.isEmpty(groupUuid)) {
      return null;
    }
    // The map key is the caller's spelling, so "ABC" and "abc" are stored apart even though both
    // match the same group.
    if (this.groupsByUuid.containsKey(groupUuid)) {
      return this.groupsByUuid.get(groupUuid);
    }
    if (this.cachedData == null) {
      getData();
    }
    if (this.cachedData != null) {
      for (FramesBean frame : this.cachedData.frames) {
        for (GroupsBean group : frame.groups) {
          if (groupUuid.equalsIgnoreCase(group.groupUuid)) {
            this.groupsByUuid.put(groupUuid, group);
            return group;
          }
        }
      }
    }
    return null;
  }

  public GroupsBean getGroupByUuidAndProduct(String groupUuid, String product) {
    if (product == null) {
      return getGroupByUuid(groupUuid);
    }
    if (TextUtils.isEmpty(groupUuid)) {
      return null;
    }
    // Shares groupsByUuid with getGroupByUuid, using uuid and product joined as the key; "g1" and
    // "p1" give "g1p1".
    if (this.groupsByUuid.containsKey(groupUuid + product)) {
      return this.groupsByUuid.get(groupUuid + product);
    }
    if (this.cachedData == null) {
      getData();
    }
    if (this.cachedData != null) {
      for (FramesBean frame : this.cachedData.frames) {
        for (GroupsBean group : frame.groups) {
          // Only the first product of each group is compared, and the product match is
          // case-sensitive, unlike the uuid match.
          if (groupUuid.equalsIgnoreCase(group.groupUuid) && product.equals(group.products.get(0).productUuid)) {
            this.groupsByUuid.put(groupUuid + product, group);
            return group;
          }
        }
      }
    }
    return null;
  }

  public DataLevelBean getHkDataLevel() {
    try {
      String jsonString = AppSettings.getInstance().getString("subscription_hk_datalevelbean");
      // Missing or unreadable JSON yields null.
      if (!TextUtils.isEmpty(jsonString)) {
        return JsonUtils.fromJson(jsonString, DataLevelBean.class);
      }
    } catch (Exception e) {
      Logger2.error(logTag, "Get HK datalevelbean preferences failure!");
    }
    return null;
  }

  public String getMd5() {
    try {
      return AppSettings.getInstance().getString("subscription_md5");
    } catch (Exception e) {
      Logger2.error(logTag, "Get MD5 preferences failure!");
    }
    // An empty string is returned only when the read throws.
    return "";
  }

  /**
   * Returns the singleton so calls can be chained; an empty md5 is not written, so the previous
   * value stays.
   */
  public SubscriptionCache setMd5(String md5) {
    if(!TextUtils.isEmpty(md5)) {
      try {
        AppSettings.getInstance().putString("subscription_md5", md5);
      } catch (Exception e) {
        Logger2.error(logTag, "Save MD5 preferences failure!");
      }
    }
    return instance;
  }

  /**
   * Gives 0 when unset or when the read throws, the same value as never saved.
   */
  public long getProductsSaveTime() {
    try {
      return AppSettings.getInstance().getLong("products_save_time", 0);
    } catch (Exception e) {
      Logger2.error(logTag, "Get save time preferences failure!");
    }
    return 0;
  }

  public SubscriptionCache setProductsSaveTime(Long saveTime) {
    if(saveTime != null) {
      try {
        AppSettings.getInstance().putLong("products_save_time", saveTime);
      } catch (Exception e) {
        Logger2.error(logTag, "Save save time preferences failure!");
      }
    }
    return instance;
  }

  public String getPayChannel() {
    try {
      return AppSettings.getInstance().getString("pay_chanel");
    } catch (Exception e) {
      Logger2.error(logTag, "Get pay type preferences failure!");
    }
    return "";
  }

  public void setPayChannel(String channel) {
    // An empty channel is not written, so the previous value stays.
    if(!TextUtils.isEmpty(channel)) {
      try {
        AppSettings.getInstance().putString("pay_chanel", channel);
      } catch (Exception e) {
        Logger2.error(logTag, "Save pay type preferences failure!");
      }
    }
  }

  public void setHkDataLevel(DataLevelBean dataLevelBean) {
    // A null bean is ignored and does not clear the value; clearHkDataLevel removes the key.
    if (dataLevelBean != null) {
      try {
        AppSettings.getInstance().putString("subscription_hk_datalevelbean", JsonUtils.toJson(dataLevelBean));
      } catch (Exception ex) {
        Logger2.error(logTag, "Save HK datalevelbean preferences failure!");
      }
    }
  }

  public void clearHkDataLevel() {
    AppSettings.getInstance().remove("subscription_hk_datalevelbean");
  }

  public void addHkDataLevelListener(ISubscriptionService.OnHKDataLevelChangedListener listener) {
    this.hkLevelListeners.add(listener);
  }

  private static void notifyHkDataLevelChanged(ISubscriptionService.OnHKDataLevelChangedListener listener) {
    // Each listener is handed to TaskExecutor as a separate task, so notifying does not run
    // listener code on the caller's thread.
    TaskExecutor.execute(listener::onChanged);
  }

  public void notifyHkDataLevelListeners() {
    this.hkLevelListeners.forEach(SubscriptionCache::notifyHkDataLevelChanged);
  }

  public void clearCaches() {
    // Setting cachedData to null makes the next getData read local storage again.
    cachedData = null;
    if (this.groupsByExchange != null) {
      this.groupsByExchange.clear();
    }
    if (this.groupsByRegionId != null) {
      this.groupsByRegionId.clear();
    }
    if (this.groupsByUuid != null) {
      this.groupsByUuid.clear();
    }
  }

  private DataBean loadDataFromLocal() {
    try {
      String jsonString = getLocalCacheString();
      if (!TextUtils.isEmpty(jsonString)) {
        return JsonUtils.fromJson(jsonString, DataBean.class);
      }
    } catch (Exception e) {
      Logger2.error(logTag, "Get local cache preferences failure!");
    }
    return null;
  }

  private void saveDataToLocal(DataBean data) {
    // saveLocalCacheString skips an empty JSON string, so the earlier stored data stays.
    saveLocalCacheString(JsonUtils.toJson(data));
  }

  private String getLocalCacheString() {
    return CacheManager.getInstance().get("subscription_inmark");
  }

  private void saveLocalCacheString(String json) {
    if (!TextUtils.isEmpty(json)) {
      CacheManager.getInstance().put("subscription_inmark", json);
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Only the HK data level key notifies listeners; every other key is ignored.
    if ("subscription_hk_datalevelbean".equals(key)) {
      notifyHkDataLevelListeners();
    }
  }
}
