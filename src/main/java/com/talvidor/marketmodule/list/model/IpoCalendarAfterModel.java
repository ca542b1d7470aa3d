/*
 * Loads the listed-IPO list for one region, turns each row into an IpoTickerViewModel and keeps
 * the rows sorted by the column the user picked. Each load replaces two lists. listData is in the
 * shown order; allData is in the default order, list date descending, which sortBy restores when
 * sorting is switched off. sortBy records the chosen field and order in sortField and sortType,
 * and onDataLoadFinish reapplies them to each new load. Comparators are built per field on first
 * use and cached in sortComparators.
 */
package com.talvidor.marketmodule.list.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoListedBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.PinyinUtils;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.marketmodule.list.viewmodel.IpoTickerViewModel;
import com.talvidor.marketmodule.utils.IpoDataMapper;
import com.talvidor.marketmodule.utils.IpoTableHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新股-上市新股
 */

public class IpoCalendarAfterModel extends FastjsonMultiPageModel<FastjsonQuoteGwInterface, List<IpoListedBean>> {

    /**
     * The rows handed to the UI through getItems, in the current sort order.
     */
    private List<IpoTickerViewModel> listData = new ArrayList<>();
    // 用于保存列表所有的数据
    private List<IpoTickerViewModel> allData = new ArrayList<>();

    /**
     * Comparators cached by sort field. The shared sortOrder of a cached comparator is reset on
     * each applySort call.
     */
    private HashMap<Integer, IpoSortComparator> sortComparators;

    /**
     * Updated only on a successful load: true when the load returned exactly pageSize rows.
     */
    private boolean hasMore = true;
    /**
     * sortType -1 with sortField 101 is the default state. A stored sortType is never 0, because
     * sortBy maps 0 to that default.
     */
    private int sortType = -1;
    private int sortField = 101;

    private String regionId;

    public IpoCalendarAfterModel(String regionId) {
        this.regionId = regionId;
    }

    public List<IpoTickerViewModel> getItems() {
        return listData;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(listData);
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<IpoListedBean> datas) {
        // Both lists are cleared first, so each load replaces the earlier rows. A load with a code
        // other than 1 leaves them empty, and hasMore keeps its previous value.
        listData.clear();
        allData.clear();
        int datasSize = 0;
        if (code == 1) {
            datasSize = datas == null ? 0 : datas.size();
            if (datas != null) {
                IpoTickerViewModel tmp;
                for (int i = 0; i < datasSize; i++) {
                    IpoListedBean itemData = datas.get(i);
                    if (itemData != null) {
                        tmp = IpoDataMapper.toListedViewModel(itemData);
                        listData.add(tmp);
                    }
                }
                // 往数据list加入自定义排序之前，需要先保存一份默认排序的所有数据，用于后面取消排序时使用
                if (sortType != -1 || sortField != 101) {
                    // 如果有自定义排序，先把自定义排序加到数据list，把默认排序加到全部数据list就行了
                    applySort(sortField, listData, sortType);
                    allData.addAll(listData);
                    applySort(101, allData, -1);
                } else {
                    // In the default state, listData is sorted by list date descending and allData
                    // copies it. Since the stored sortType is never 0, applySort here never takes
                    // its branch that restores from allData.
                    applySort(sortField, listData, sortType);
                    allData.addAll(listData);
                }
            }
            hasMore = datasSize == pageSize;
        }
        // The empty flag looks at the raw response, so a response of only null rows counts as
        // non-empty even though listData stays empty.
        sendMessageToUI(code, msg, datas == null || datas.isEmpty(), isFirstPage, hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        FastjsonQuoteGwInterface api = (FastjsonQuoteGwInterface) mApiService;
        api.queryIpoListedList(params);
    }

    /**
     * 表头点击排序
     *
     * @param sortField 排序字段
     * @param data      排序的数据
     */
    public int sortBy(int sortType, int sortField, List<IpoTickerViewModel> data) {
        // 根据列头点击事件计算接下来排序顺序
        sortType = IpoTableHelper.nextSortState(sortType);
        // The sort acts on the caller's list, which need not be listData. When the next state is
        // 0, applySort refills that list from allData.
        applySort(sortField, data, sortType);
        // 默认排序状态时，排序顺序设为-1，排序列设为默认列
        if (sortType != 0) {
            this.sortType = sortType;
            this.sortField = sortField;
        } else {
            this.sortType = -1;
            this.sortField = 101;
        }
        // The new state is returned as is, including 0, while the stored state becomes -1 and 101
        // in that case.
        return sortType;
    }

    /**
     * 排序
     *
     * @param sortField 排序字段
     * @param data      排序的数据
     * @param sortType  排序顺序，0-默认，1-正序，-1逆序
     */
    private void applySort(int sortField, List<IpoTickerViewModel> data, int sortType) {
        // State 0 means no sort, so data is refilled with allData's default order instead of being
        // sorted.
        if (sortType == 0) {
            data.clear();
            data.addAll(allData);
            return;
        }

        if (sortComparators == null) {
            sortComparators = new HashMap<>();
        }

        // Comparators are reused per field. Any order other than 1 counts as descending: -1 and 2
        // both set -1.
        IpoSortComparator comparator = sortComparators.get(sortField);
        if (comparator == null) {
            comparator = createComparator(sortField);
        }

        comparator.setSortOrder(sortType == 1 ? 1 : -1);
        Collections.sort(data, comparator);
        sortComparators.put(sortField, comparator);
    }

    /**
     * Fields 102, 103 and 105 to 108 compare numeric strings, 109 compares symbols and 99 compares
     * names. Any other field, including the default 101, compares list dates.
     */
    private IpoSortComparator createComparator(int sortField) {
        if (sortField == 105) {  // 涨跌额
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    return compareNumericStrings(left.getChange(), ritht.getChange());
                }
            };
        } else if (sortField == 106) { // 涨跌幅（%)
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    return compareNumericStrings(left.getChangeRatio(), ritht.getChangeRatio());
                }
            };
        } else if (sortField == 102) { // 对比认购价
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    return compareNumericStrings(left.getIssuePrice(), ritht.getIssuePrice());
                }
            };
        } else if (sortField == 103) { // 现价
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    return compareNumericStrings(left.getClose(), ritht.getClose());
                }
            };
        } else if (sortField == 107) { // 总市值
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    return compareNumericStrings(left.getMarketValue(), ritht.getMarketValue());
                }
            };
        } else if (sortField == 108) { // 累计涨幅(%)
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    return compareNumericStrings(left.getTotalChangeRatio(), ritht.getTotalChangeRatio());
                }
            };
        } else if (sortField == 109) { // 代码
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    // Before the order is applied, null symbols sort after non-null ones, so they
                    // come last ascending and first descending. Any exception counts the pair as
                    // equal.
                    try {
                        String leftSymbol = left.getDisSymbol();
                        String ritghtSymbol = ritht.getDisSymbol();

                        if (leftSymbol == null && ritghtSymbol == null) {
                            return 0;
                        }
                        if (leftSymbol == null) {
                            return 1;
                        }
                        if (ritghtSymbol == null) {
                            return -1;
                        }
                        int flag = leftSymbol.compareTo(ritghtSymbol);
                        return flag > 0 ? 1 : flag < 0 ? -1 : 0;
                    } catch (Exception ex) {
                        Logger.e("IpoCalendarAfterModel", "SymbolComparator", ex);
                        return 0;
                    }
                }
            };
        } else if (sortField == 99) {// 股票名称
            // compareBeans is never reached because compareItems is overridden. Rows are compared
            // by the key PinyinUtils derives from each name (the initials of its pinyin).
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    return 1;
                }

                @Override
                public int compareItems(IpoTickerViewModel left, IpoTickerViewModel ritht) {
                    int flag = 0;
                    try {
                        String leftName = left.tickerName;
                        String rightName = ritht.tickerName;
                        // Empty names go after the others when ascending and before them when
                        // descending. compareTo is reduced to -1, 0 or 1 before sortOrder is
                        // applied.
                        boolean leftEmpty = CollectionUtils.isEmptyText(leftName);
                        boolean rightEmpty = CollectionUtils.isEmptyText(rightName);
                        if (leftEmpty && rightEmpty) {
                            return 0;
                        } else if (leftEmpty) {
                            return 1 * sortOrder;
                        } else if (rightEmpty) {
                            return -1 * sortOrder;
                        } else {
                            String lName = PinyinUtils.getInstance().toInitial(leftName);
                            String rName = PinyinUtils.getInstance().toInitial(rightName);
                            int flagName = lName.compareTo(rName);
                            flag = flagName >= 0 ? (flagName > 0 ? 1 : flagName) : -1;
                            Logger.d("NameComparator", "lName: " + lName + "  rName:" + rName + "  flag:" + flag);
                            return flag * sortOrder;
                        }
                    } catch (Exception ex) {
                        Logger.e("IpoCalendarAfterModel", "NameComparator", ex);
                    }
                    return 0;
                }
            };
        } else {
            return new IpoSortComparator() {
                @Override
                public int compareBeans(IpoListedBean left, IpoListedBean ritht) {
                    // Dates are compared as plain strings. A null date sorts after the others
                    // before sortOrder, so in the default descending sort it comes first.
                    String leftDate = left.getListDate();
                    String rightDate = ritht.getListDate();
                    if (leftDate == null && rightDate == null) {
                        return 0;
                    }
                    if (leftDate == null) {
                        return 1;
                    }
                    if (rightDate == null) {
                        return -1;
                    }
                    int flag = leftDate.compareTo(rightDate);
                    return flag > 0 ? 1 : flag < 0 ? -1 : 0;
                }
            };
        }
    }

    /**
     * A null sorts below any value. Other strings are parsed with NumberUtils.toFloat and compared
     * as floats: "2.5" against "10" gives -1, where string comparison would give 1.
     */
    static int compareNumericStrings(String left, String ritht) {
        if (left == null && ritht == null) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (ritht == null) {
            return 1;
        }
        float l = NumberUtils.toFloat(left);
        float r = NumberUtils.toFloat(ritht);
        return l < r ? -1 : l > r ? 1 : 0;
    }

    /**
     * compare casts both items to IpoTickerViewModel, so the sorted list must hold only those.
     * compareItems applies sortOrder to compareBeans on each item's mRawData.
     */
    abstract class IpoSortComparator implements Comparator {
        /**
         * 1 sorts ascending and -1 descending; applySort sets it before each sort.
         */
        protected int sortOrder = 1;

        @Override
        public int compare(Object lhs, Object rhs) {
            IpoTickerViewModel itemData1 = (IpoTickerViewModel) lhs;
            IpoTickerViewModel itemData2 = (IpoTickerViewModel) rhs;
            return compareItems(itemData1, itemData2);
        }

        public int compareItems(IpoTickerViewModel lhs, IpoTickerViewModel rhs) {
            return sortOrder * compareBeans(lhs.mRawData, rhs.mRawData);
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public abstract int compareBeans(IpoListedBean lhs, IpoListedBean rhs);
    }
}
