/*
 * Loads one page of wallet history for an account, sending page and pageSize as query parameters,
 * and keeps only the latest page's WalletHistoryResult in history. The caller sets the page number
 * with setPage before each load, because the model never advances it itself. After each response
 * it reports whether the new data is empty, whether history was empty before, and whether another
 * page may follow.
 */
package com.talvidor.accountmodule.wallet.model;

import com.talvidor.accountmodule.network.bean.response.WalletHistoryResult;
import com.talvidor.accountmodule.network.api.WalletApiInterface;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class MyWalletHistoryModel extends MultiPageModel<WalletApiInterface, WalletHistoryResult> {
  private int page;
  private int pageSize;
  private String accountId;
  public WalletHistoryResult history;
  int loadedCount = 0;
  public MyWalletHistoryModel(String accountId,int page,int pageSize) {
    this.page = page;
    this.pageSize = pageSize;
    this.accountId = accountId;
  }

  @Override
  protected boolean isDataEmpty() {
    // A null history or a null or empty detailList both count as empty.
    return history == null || CollectionUtils.isEmpty(history.detailList);
  }

  // a full page means more entries may follow
  @Override
  protected boolean hasNextPage() {
    // With pageSize 20, a page of 20 entries sets loadedCount to 20 and reports another page,
    // while a page of 12 reports the end.
    return loadedCount >=  pageSize;
  }

  @Override
  protected void onDataLoadFinish(boolean isFirstPage, int code, String msgUi, WalletHistoryResult value) {
    // This is read before history is replaced, so it describes the state before this response and
    // goes to sendMessageToUI next to the new emptiness.
    boolean empty = this.history == null || CollectionUtils.isEmpty(history.detailList);
    if (code == 1) {
      if(value!=null && !CollectionUtils.isEmpty(value.detailList)){
        // A null or empty page leaves loadedCount at its previous value.
        loadedCount = value.detailList.size();
      }
      // Each success replaces history with the new page rather than appending to it.
      history = value;
    }
    sendMessageToUI(code, msgUi, isDataEmpty(), empty, hasNextPage());
  }

  @Override
  protected void sendNetworkRequest() {
    Map<String, String> requestQuery = new HashMap<>();
    requestQuery.put("pageSize", String.valueOf(pageSize));
    requestQuery.put("page", String.valueOf(page));
    mApiService.getMyWalletHistory(accountId,requestQuery);
  }

  @Override
  protected String getCacheFileName() {
    // This model supplies no cache file name.
    return null;
  }

  public void setPage(int page) {
    this.page = page;
  }
}
