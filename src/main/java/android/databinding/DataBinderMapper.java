/*
 * Translates between layout resource ids, view tags and binding-field ids for the data-binding
 * runtime. getLayoutId turns a root view's tag string into a layout id. getDataBinder turns that
 * id, plus the inflated view, into the matching binding object by calling that binding class's
 * static bind. convertBrIdToString turns a numeric field id into its property name through the
 * InnerBrLookup table. All lookups keep no state, and they return null or 0 when the input is not
 * one of the fourteen listed layouts or eighteen listed keys.
 */
package android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 11;
  public DataBinderMapper() {
  }
  /**
   * Each case hands the view and component to the static bind method of the binding class for that
   * layout. A layout id outside the fourteen cases falls through to null, so callers must treat
   * null as meaning there is no binding for that layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case com.hikvision.park.xiangshan.R.layout.activity_user_center:
      return com.hikvision.park.databinding.ActivityUserCenterBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.activity_user_info_edit:
      return com.hikvision.park.databinding.ActivityUserInfoEditBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.bargain_list_header:
      return com.hikvision.park.databinding.BargainListHeaderBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.bargain_list_item_layout:
      return com.hikvision.park.databinding.BargainListItemLayoutBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.downloaded_list_item_layout:
      return com.hikvision.park.databinding.DownloadedListItemLayoutBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.downloading_list_item_layout:
      return com.hikvision.park.databinding.DownloadingListItemLayoutBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.fragment_book_order_detail:
      return com.hikvision.park.databinding.FragmentBookOrderDetailBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.fragment_park_record_detail:
      return com.hikvision.park.databinding.FragmentParkRecordDetailBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.fragment_parking_detail:
      return com.hikvision.park.databinding.FragmentParkingDetailBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.header_city_first_letter:
      return com.hikvision.park.databinding.HeaderCityFirstLetterBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.item_city:
      return com.hikvision.park.databinding.ItemCityBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.main_park_info_view_pager_item_layout:
      return com.hikvision.park.databinding.MainParkInfoViewPagerItemLayoutBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.search_city_list_header_city_first_letter:
      return com.hikvision.park.databinding.SearchCityListHeaderCityFirstLetterBinding.bind(view, bindingComponent);
      case com.hikvision.park.xiangshan.R.layout.search_city_list_item_layout:
      return com.hikvision.park.databinding.SearchCityListItemLayoutBinding.bind(view, bindingComponent);
    }
    return null;
  }
  /**
   * The multi-view variant has no cases and returns null for every layout id, so none of these
   * layouts can be bound from an array of root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  /**
   * Tags take the form "layout/<resource name>_0". For example, "layout/item_city_0" yields the
   * item_city layout id. A null tag yields 0, and so does any unlisted tag, including a listed
   * name with another suffix such as _1.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/item_city_0":
        return com.hikvision.park.xiangshan.R.layout.item_city;
      case "layout/downloading_list_item_layout_0":
        return com.hikvision.park.xiangshan.R.layout.downloading_list_item_layout;
      case "layout/fragment_park_record_detail_0":
        return com.hikvision.park.xiangshan.R.layout.fragment_park_record_detail;
      case "layout/search_city_list_item_layout_0":
        return com.hikvision.park.xiangshan.R.layout.search_city_list_item_layout;
      case "layout/bargain_list_header_0":
        return com.hikvision.park.xiangshan.R.layout.bargain_list_header;
      case "layout/bargain_list_item_layout_0":
        return com.hikvision.park.xiangshan.R.layout.bargain_list_item_layout;
      case "layout/fragment_parking_detail_0":
        return com.hikvision.park.xiangshan.R.layout.fragment_parking_detail;
      case "layout/activity_user_center_0":
        return com.hikvision.park.xiangshan.R.layout.activity_user_center;
      case "layout/search_city_list_header_city_first_letter_0":
        return com.hikvision.park.xiangshan.R.layout.search_city_list_header_city_first_letter;
      case "layout/activity_user_info_edit_0":
        return com.hikvision.park.xiangshan.R.layout.activity_user_info_edit;
      case "layout/main_park_info_view_pager_item_layout_0":
        return com.hikvision.park.xiangshan.R.layout.main_park_info_view_pager_item_layout;
      case "layout/header_city_first_letter_0":
        return com.hikvision.park.xiangshan.R.layout.header_city_first_letter;
      case "layout/fragment_book_order_detail_0":
        return com.hikvision.park.xiangshan.R.layout.fragment_book_order_detail;
      case "layout/downloaded_list_item_layout_0":
        return com.hikvision.park.xiangshan.R.layout.downloaded_list_item_layout;
    }
    return 0;
  }
  /**
   * The bounds check turns out-of-range ids into null instead of an
   * ArrayIndexOutOfBoundsException. With 18 keys, id 0 gives "_all" and 17 gives "viewModel",
   * while -1 or 18 give null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * The array position is the field id, so inserting, removing or reordering an entry changes the
   * name that every later id maps to.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"bargainInfo"
      ,"bookOrderDetail"
      ,"cityInfo"
      ,"cityName"
      ,"downloadSizeUnitStr"
      ,"downloadedMapInfo"
      ,"downloadingMapInfo"
      ,"firstLetter"
      ,"hasUpdate"
      ,"mapSizeUnitStr"
      ,"offlineMapInfo"
      ,"parkInfoViewModel"
      ,"parkingDetail"
      ,"progress"
      ,"status"
      ,"userInfo"
      ,"viewModel"};
  }
}
