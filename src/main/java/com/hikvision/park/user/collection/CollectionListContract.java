/*
 * Declares the callbacks a presenter uses to show a saved-parking list, signal its end, refresh it
 * after changes, confirm a deletion and open a park's details.
 */
package com.hikvision.park.user.collection;

import com.cloud.api.bean.Collection;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class CollectionListContract {

    interface CollectionListView extends PresenterView {

        void showCollections(List<Collection> collections);

        void showNoMoreCollections();

        void refreshCollections();

        void showDeleteSuccess();

        void openParkDetail(Integer parkId);

    }

}
