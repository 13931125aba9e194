/*
 * Keeps the user's saved parking lots in one list, loaded 20 at a time, and drives the collection
 * view from it. Attaching a view loads the first page. Later pages use the last item's collection
 * id as the cursor, and a deletion removes an item only after the server call succeeds.
 */
package com.hikvision.park.user.collection;

import android.content.Context;

import com.cloud.api.bean.Collection;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CollectionListPresenter extends BasePresenter<CollectionListContract.CollectionListView> {

    private static final Integer PAGE_SIZE = 20;
    private Integer hasMore = 0; // 分页查询是否还有更多
    /**
     * This is the same list object given to the view in showCollections; positions coming from the
     * view index into it.
     */
    private List<Collection> collections = new ArrayList<>();

    public CollectionListPresenter(Context context) {
        super(context);
    }

    /**
     * item点击事件，打开停车场详情
     */
    public void onItemClick(int position) {
        getView().openParkDetail(collections.get(position).getParkId());
    }

    @Override
    protected void attachView(CollectionListContract.CollectionListView collectionListView) {
        super.attachView(collectionListView);
        // Every attach starts over from the first page.
        loadCollections(0);
    }

    public void loadCollections(final Integer lastCollectionId) {
        getView().showEmptyState();
        addSubscription(apiClient.getCollectionList(lastCollectionId, PAGE_SIZE)
            .subscribe(this.<PageResult<Collection>>newSubscriber(new rx.functions.Action1<PageResult<Collection>>() {
                @Override
                public void call(PageResult<Collection> pageResult) {
                    hasMore = pageResult.getHasNextPage();
                    // Both branches leave the list holding only this page, and showCollections
                    // then rebuilds the view around it.
                    if (lastCollectionId == 0) {
                        if (collections.size() == 0) {
                            collections.addAll(pageResult.getList());
                            getView().showCollections(collections);
                        } else {
                            collections.clear();
                            collections.addAll(pageResult.getList());
                            getView().showCollections(collections);
                        }
                    } else {
                        // Later pages are appended to the shared list, and the view only
                        // refreshes.
                        collections.addAll(pageResult.getList());
                        getView().refreshCollections();
                    }
                }
            }, getView(), false)));
    }

    public void loadMoreCollections() {
        // An empty list with pages still left, for example after every shown item was deleted,
        // restarts from cursor 0 instead of reading a last element.
        if (hasMore == 1 && collections.isEmpty()) {
            loadCollections(0);
        } else if (hasMore == 1) {
            Collection collection = collections.get(collections.size() - 1);
            loadCollections(collection.getCollectionId());
        } else {
            getView().showNoMoreCollections();
        }
    }

    public void deleteCollection(Integer position) {
        // The item is taken before the request, so the removal after success targets that object
        // even if positions shift meanwhile. The server call is keyed by park id, not collection
        // id.
        final Collection collection = collections.get(position);
        getView().showEmptyState();
        addSubscription(apiClient.deleteCollection(collection.getParkId())
            .subscribe(this.<Void>newSubscriber(new rx.functions.Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    collections.remove(collection);
                    getView().refreshCollections();
                    getView().showDeleteSuccess();
                }
            }, getView(), false)));
    }
}
