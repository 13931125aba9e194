package com.hikvision.park.setting.help;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.Help;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HelpCenterPresenter extends BasePresenter<HelpCenterContract.HelpCenterView> {

    /**
     * allHelps caches the unfiltered list. It is filled only by an empty-keyword response that has
     * items.
     */
    private List<Help> allHelps;
    /**
     * shownHelps is what the view displays. It is always the same instance, changed in place.
     */
    private List<Help> shownHelps;

    public HelpCenterPresenter(Context context) {
        super(context);
        allHelps = new ArrayList<>();
        shownHelps = new ArrayList<>();

    }

    /**
     * The help URL is relative, so the server's base (the debug URL when set) is prefixed. For
     * example, "a.html" opens as base + "a.html".
     */
    public void openHelp(int position) {
        Help help = shownHelps.get(position);
        String serverUrl = UserSession.load(getContext()).getDebugMspUrl();
        getView().openHelp(help.getTitle(), (TextUtils.isEmpty(serverUrl) ? "http://www.parking.example/msp/" : serverUrl) + help.getHelpUrl());
    }


    @Override
    protected void attachView(HelpCenterContract.HelpCenterView view) {
        super.attachView(view);
        // The full list is fetched only while the cache is empty, so reattaching does not hit the
        // network again.
        if (allHelps.isEmpty()) {
            searchHelps("");
        }
    }

    public void searchHelps(final String keyword) {
        // A null or empty keyword with a filled cache is answered locally, without a request.
        if (TextUtils.isEmpty(keyword)) {
            if (!allHelps.isEmpty()) {
                shownHelps.clear();
                shownHelps.addAll(allHelps);
                getView().notifyDataChanged();
                return;
            }
        }
        getView().showEmptyState();
        addSubscription(apiClient.getHelpList(keyword).subscribe(newSubscriber(new Action1<PageResult<Help>>() {
            @Override
            public void call(PageResult<Help> result) {
                List<Help> helpList = result.getList();
                // 空串时保存到allHelps中，作为默认数据
                shownHelps.clear();
                // An empty-keyword result fills the cache and creates the adapter. A keyword
                // result also hands the list to the view, so it works before the full list has
                // loaded. A null or empty result list leaves shownHelps empty.
                if (TextUtils.isEmpty(keyword)) {
                    if (helpList != null && helpList.size() > 0) {
                        allHelps.clear();
                        allHelps.addAll(helpList);
                        shownHelps.addAll(helpList);
                    }
                } else {
                    if (helpList != null && helpList.size() > 0) {
                        shownHelps.addAll(helpList);
                    }
                }
                getView().showHelps(shownHelps);
            }
        }, getView(), false)));
    }
}
