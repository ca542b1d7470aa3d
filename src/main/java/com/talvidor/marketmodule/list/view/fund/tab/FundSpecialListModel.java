package com.talvidor.marketmodule.list.view.fund.tab;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

// 基金专题列表的model
public class FundSpecialListModel extends SinglePageModel {
  private final List<FundListItemBean> fundList = new ArrayList<>();
  private String specialId;

  @Override
  protected void onDataLoadFinish(int code, String msg, Object list) {
    updateFundList(code, msg, ((List<FundListItemBean>) list));
  }

  public void setSpecialId(String id){
    this.specialId = id;
  }

  /**
   * The list is rebuilt on every load. Any code other than 1, or a null list, leaves it empty. The
   * UI is told whether it is empty only after the update.
   */
  protected void updateFundList(
      int code, String msg, List<FundListItemBean> list) {
    fundList.clear();
    if (code == 1) {
      if (list != null) {
        fundList.addAll(list);
      }
    }
    sendMessageToUI(code, msg, isDataEmpty());
  }

  /**
   * Returns the live list, not a copy. Each load clears and refills it.
   */
  public List<FundListItemBean> getFundList() {
    return this.fundList;
  }


  @Override
  protected boolean isDataEmpty() {
    return CollectionUtils.isEmpty(fundList);

  }

  @Override
  protected void sendNetworkRequest() {
    // With no special id set, no request is sent, so call setSpecialId before loading.
    if(!StringUtils.isEmpty(specialId)){
      ((FastjsonQuoteGwInterface)mApiService).getFundSpecialList(specialId);
    }
  }
}
