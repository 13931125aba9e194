/*
 * Loads the user's balance-change records page by page and turns them into BargainItem rows for
 * the view. It keeps two parallel lists: the raw records, whose last id is the cursor for the next
 * page, and the converted items, which the adapter shares. A load with cursor 0 replaces both
 * lists and calls showBargains; a later load appends and calls notifyDataChanged. attachView
 * starts the first load, and loadMore goes on only while the server's next-page flag is 1.
 */
package com.hikvision.park.recharge.detail;

import android.content.Context;

import com.cloud.api.bean.BargainInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class BargainListPresenter extends BasePresenter<BargainListContract.BargainListView> {

    //余额变更列表result
    private List<BargainInfo> bargainList = new ArrayList<>();

    private List<BargainItem> bargainItems = new ArrayList<>();

    //下次加载是否存在
    private Integer nextPageFlag = 0;

    public BargainListPresenter(Context context) {
        super(context);
    }

    /**
     * Strips every non-digit so a month label becomes a number used as the sticky header id; for
     * example "12-3" gives 123. A label with no digits makes Integer.valueOf throw
     * NumberFormatException.
     */
    private Integer parseMonthId(String month) {
        Pattern pattern = Pattern.compile("[^0-9]");
        String monthId = pattern.matcher(month).replaceAll("").trim();
        return Integer.valueOf(monthId);
    }

    /**
     * A null record list gives an empty result, so the view shows its empty placeholder.
     */
    private List<BargainItem> convertToItems(List<BargainInfo> bargainInfos) {
        List<BargainItem> result = new ArrayList<>();
        if (bargainInfos != null) {
            for (BargainInfo info : bargainInfos) {
                BargainItem item = new BargainItem();
                item.month.set(info.getBargainMonth());
                item.dayTime.set(info.getBargainDayTime());
                item.name.set(info.getBargainName());
                item.amount.set(info.getBargainAmount());
                item.type.set(info.getBargainType());
                item.monthValue.set(parseMonthId(info.getBargainMonth()));
                // A missing balance becomes an empty string; otherwise the fen value is converted
                // with AmountUtils.fen2yuan.
                item.balance.set(info.getBalanceAmount() == null ? "" : AmountUtils.fen2yuan
                        (Long.valueOf(info.getBalanceAmount().intValue())));
                result.add(item);
            }
        }
        return result;
    }

    @Override
    protected void attachView(BargainListContract.BargainListView bargainListView) {
        super.attachView(bargainListView);
        //初始化加载
        if (bargainItems.size() == 0) {
            loadBargains(0);
        }
    }

    /**
     * lastBargainId is the paging cursor: 0 means load from the start, and any other value is the
     * id of the last record already held.
     */
    public void loadBargains(final Integer lastBargainId) {
        getView().showEmptyState();
        addSubscription(apiClient.getBargainList(lastBargainId,
                Integer.valueOf(20), 0)
                .subscribe(newSubscriber(new Action1<PageResult<BargainInfo>>() {
                    @Override
                    public void call(PageResult<BargainInfo> bargainInfoPageResult) {
                        List<BargainItem> items = convertToItems(bargainInfoPageResult.getList());
                        //若为初始化加载或加载更多
                        if (lastBargainId.intValue() == 0) {
                            nextPageFlag = bargainInfoPageResult.getHasNextPage();
                            //初始化加载更多,数据项全部清除，重新加载
                            bargainList.clear();
                            bargainItems.clear();
                            bargainList.addAll(bargainInfoPageResult.getList());
                            bargainItems.addAll(items);
                            getView().showBargains(bargainItems);
                        } else if (bargainList.get(bargainList.size() - 1).getBargainId()
                                .intValue() == lastBargainId.intValue()) {
                            //属于加载更多
                            nextPageFlag = bargainInfoPageResult.getHasNextPage();
                            bargainList.addAll(bargainInfoPageResult.getList());
                            bargainItems.addAll(items);
                            getView().notifyDataChanged();
                        }
                    }
                }, getView(), false)));
    }

    /**
     * Continues from the last held record's id only while the server flagged another page.
     */
    public void loadMore() {
        //存在下一页
        if (nextPageFlag.intValue() == 1) {
            //加载更多
            loadBargains(bargainList.get(bargainList.size() - 1).getBargainId());
        } else {
            getView().showNoMoreData();
        }
    }
}
