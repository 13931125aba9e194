/*
 * Declares the mobile client's HTTP endpoints as a Retrofit service interface, from which Retrofit
 * builds the implementation at runtime. Every method is a POST to a relative v1/mobile or
 * v2/mobile path, resolved against the base URL. Each returns an h_2 wrapping HttpResponse, whose
 * type argument is the bean read from the body: DataList for list results and Void where no typed
 * payload is read. Most endpoints send a token form field, while the account, verification, lookup
 * and device calls do not. Four endpoints post multipart parts built from ah values instead of
 * url-encoded fields, and each of them also carries ts, sr and sign parts.
 */
package com.cloud.api;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.AppUpdateInfo;
import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BargainInfo;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BillComplainInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.CityInfo;
import com.cloud.api.bean.Collection;
import com.cloud.api.bean.Coupon;
import com.cloud.api.bean.CustomerServiceInfo;
import com.cloud.api.bean.Invoice;
import com.cloud.api.bean.InvoiceInfo;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.ParkInResult;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.RegisteredBerthInfo;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.generic.DataList;
import com.cloud.api.generic.HttpResponse;

import e.h_2;

import okhttp3.ab;
import okhttp3.ah;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * API 数据业务接口
 */

public interface IApiService {

    @FormUrlEncoded
    @POST("v1/mobile/login")
    h_2<HttpResponse<LoginInfo>> login(@Field("account") String account, @Field("password") String password, @Field("cityName") String cityName, @Field("loginType") Integer loginType, @Field("deviceType") Integer deviceType, @Field("deviceId") String deviceId, @Field("deviceName") String deviceName);

    /**
     * Only the token is sent, and the Void type argument means no payload bean is parsed from the
     * reply.
     */
    @FormUrlEncoded
    @POST("v1/mobile/logout")
    h_2<HttpResponse<Void>> logout(@Field("token") String token);


    /**
     * Needs no token, like register and getVerificationCode, so nothing here depends on an earlier
     * login call.
     */
    @FormUrlEncoded
    @POST("v1/mobile/submitVerificationCode")
    h_2<HttpResponse<Void>> submitVerificationCode(@Field("phone") String phone, @Field("verificationCode") String verificationCode);


    /**
     * Sends the same verificationCode field as submitVerificationCode, but the interface itself
     * enforces no order between the two calls.
     */
    @FormUrlEncoded
    @POST("v1/mobile/register")
    h_2<HttpResponse<Void>> register(@Field("phone") String phone, @Field("password") String password, @Field("verificationCode") String verificationCode);

    /**
     * Only the phone number is sent, and because the reply is typed Void, no code value comes back
     * as a typed payload.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getVerificationCode")
    h_2<HttpResponse<Void>> getVerificationCode(@Field("phone") String phone);

    /**
     * Unlike changePassword, this sends neither a token nor the original password, naming the user
     * by the account field alone.
     */
    @FormUrlEncoded
    @POST("v1/mobile/resetPassword")
    h_2<HttpResponse<Void>> resetPassword(@Field("account") String account, @Field("newPassword") String newPassword);


    @FormUrlEncoded
    @POST("v1/mobile/changePassword")
    h_2<HttpResponse<Void>> changePassword(@Field("token") String token, @Field("originalPassword") String originalPassword, @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("v1/mobile/changePhone")
    h_2<HttpResponse<Void>> changePhone(@Field("token") String token, @Field("phone") String phone, @Field("verificationCode") String verificationCode);

    /**
     * amount is an Integer, so fractional values cannot be expressed. The password travels in the
     * same url-encoded body as account and realName.
     */
    @FormUrlEncoded
    @POST("v1/mobile/requestWithdrawal")
    h_2<HttpResponse<Void>> requestWithdrawal(@Field("token") String token, @Field("amount") Integer amount, @Field("account") String account, @Field("realName") String realName, @Field("password") String password);

    /**
     * Coordinates travel as Strings, so their formatting and precision are whatever the caller
     * produces; no token is sent.
     */
    @FormUrlEncoded
    @POST("v1/mobile/mapNearbySearch")
    h_2<HttpResponse<DataList<ParkingInfo>>> mapNearbySearch(@Field("destLat") String destLat, @Field("destLng") String destLng);


    /**
     * Adds radius, filter, requestSize and containsBerth to the mapNearbySearch fields; any of
     * them passed as null is omitted from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("v1/mobile/mapNearbySearchPro")
    h_2<HttpResponse<DataList<ParkingInfo>>> mapNearbySearchPro(@Field("destLat") String destLat, @Field("destLng") String destLng, @Field("radius") Integer radius, @Field("filter") String filter, @Field("requestSize") Integer requestSize, @Field("containsBerth") Integer containsBerth);

    @FormUrlEncoded
    @POST("v1/mobile/getUserAmountInfo")
    h_2<HttpResponse<UserInfo>> getUserAmountInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("v1/mobile/getParkingMonitoringDevices")
    h_2<HttpResponse<DataList<ParkingInfo>>> getParkingMonitoringDevices(@Field("token") String token);

    /**
     * parkIds is one String field, so several ids have to be packed into it by the caller. This is
     * one of the few parking calls sent without a token.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getLeftParkingSpaceNum")
    h_2<HttpResponse<DataList<ParkingInfo>>> getLeftParkingSpaceNum(@Field("parkIds") String parkIds);

    @FormUrlEncoded
    @POST("v1/mobile/getParkingOperationInfo")
    h_2<HttpResponse<DataList<ParkingInfo>>> getParkingOperationInfo(@Field("token") String token);

    /**
     * Returns a single ParkingInfo for the given parkId, whereas getParkingOperationInfo returns a
     * DataList of them.
     */
    @FormUrlEncoded
    @POST("v1/mobile/updateParkingOperationInfo")
    h_2<HttpResponse<ParkingInfo>> updateParkingOperationInfo(@Field("token") String token, @Field("parkId") Integer parkId);

    /**
     * Sends the paging pair lastId and pageSize, which the invoice, collection, bag and bargain
     * lists also use, plus a requestType Integer chosen by the caller.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBookOrderList")
    h_2<HttpResponse<DataList<BookOrderInfo>>> getBookOrderList(@Field("token") String token, @Field("lastId") Integer lastId, @Field("pageSize") Integer pageSize, @Field("requestType") Integer requestType);

    @FormUrlEncoded
    @POST("v1/mobile/getBookOrderDetailInfo")
    h_2<HttpResponse<BookOrderInfo>> getBookOrderDetailInfo(@Field("token") String token, @Field("orderNo") String orderNo);

    /**
     * Uses the same token and orderNo fields as cancelBookOrder but leaves out cancelTime, and it
     * yields a BookOrderInfo rather than Void.
     */
    @FormUrlEncoded
    @POST("v1/mobile/previewBookOrderCancelResult")
    h_2<HttpResponse<BookOrderInfo>> previewBookOrderCancelResult(@Field("token") String token, @Field("orderNo") String orderNo);

    /**
     * cancelTime is a String, so its format is entirely up to the caller.
     */
    @FormUrlEncoded
    @POST("v1/mobile/cancelBookOrder")
    h_2<HttpResponse<Void>> cancelBookOrder(@Field("token") String token, @Field("orderNo") String orderNo, @Field("cancelTime") String cancelTime);

    /**
     * Like the other create-order calls, it takes a payType Integer and returns an OrderBean.
     */
    @FormUrlEncoded
    @POST("v1/mobile/rechargeOrder")
    h_2<HttpResponse<OrderBean>> rechargeOrder(@Field("token") String token, @Field("amount") Integer amount, @Field("payType") Integer payType);

    /**
     * Multipart rather than form-encoded: each argument is an ah value sent as a part named by its
     * annotation. Retrofit omits a part whose argument is null, so a missing payResult simply
     * drops that part.
     */
    @Multipart
    @POST("v1/mobile/takeBookOrderEffect")
    h_2<HttpResponse<Void>> takeBookOrderEffect(@Part("token") ah token, @Part("orderNo") ah orderNo, @Part("payType") ah payType, @Part("ts") ah ts, @Part("sr") ah sr, @Part("sign") ah sign, @Part("payResult") ah payResult);

    /**
     * The Java name differs from the path, which ends in registerBerthByInput, so a search by path
     * will not find this method name.
     */
    @FormUrlEncoded
    @POST("v1/mobile/registerBerthByInput")
    h_2<HttpResponse<ParkInResult>> registerBerth(@Field("token") String token, @Field("berthNo") String berthNo, @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor, @Field("alarmType") Integer alarmType);

    /**
     * Here requestType comes before the paging pair, the reverse of getBookOrderList. Retrofit
     * matches values by annotation name, so only the Java argument order differs.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkRecordList")
    h_2<HttpResponse<DataList<ParkRecordInfo>>> getParkRecordList(@Field("token") String token, @Field("requestType") Integer requestType, @Field("lastId") Integer lastId, @Field("pageSize") Integer pageSize);


    /**
     * A park record is addressed by the pair uniqueId and parkId, the same key that
     * createBillPayOrder, submitBillComplain and getBillComplainInfo send.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkRecordDetailInfo")
    h_2<HttpResponse<ParkRecordInfo>> getParkRecordDetailInfo(@Field("token") String token, @Field("uniqueId") String uniqueId, @Field("parkId") Integer parkId);

    /**
     * Adds payType and busiType to the uniqueId and parkId record key and returns an OrderBean,
     * like the other create-order calls.
     */
    @FormUrlEncoded
    @POST("v1/mobile/createBillPayOrder")
    h_2<HttpResponse<OrderBean>> createBillPayOrder(@Field("token") String token, @Field("uniqueId") String uniqueId, @Field("parkId") Integer parkId, @Field("payType") Integer payType, @Field("busiType") Integer busiType);

    /**
     * The field name eMail is sent exactly as written in the annotation. Renaming the Java
     * parameter is harmless, but editing the annotation string changes the request.
     */
    @FormUrlEncoded
    @POST("v1/mobile/resendInvoice")
    h_2<HttpResponse<Void>> resendInvoice(@Field("token") String token, @Field("eMail") String eMail, @Field("invoiceId") String invoiceId);

    @FormUrlEncoded
    @POST("v1/mobile/getUserInvoiceAmountInfo")
    h_2<HttpResponse<Invoice>> getUserInvoiceAmountInfo(@Field("token") String token);

    /**
     * All seven fields go in one url-encoded body. invoiceAmount is an Integer, and a null
     * taxpayerId is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("v1/mobile/invoice")
    h_2<HttpResponse<Void>> invoice(@Field("token") String token, @Field("invoiceTitleType") Integer invoiceTitleType, @Field("invoiceAmount") Integer invoiceAmount, @Field("invoiceTiltle") String invoiceTiltle, @Field("invoiceContentType") Integer invoiceContentType, @Field("eMail") String eMail, @Field("taxpayerId") String taxpayerId);

    @FormUrlEncoded
    @POST("v1/mobile/getUserInvoiceList")
    h_2<HttpResponse<DataList<InvoiceInfo>>> getUserInvoiceList(@Field("token") String token, @Field("lastId") Integer lastId, @Field("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("v1/mobile/getInvoiceDetailInfo")
    h_2<HttpResponse<InvoiceInfo>> getInvoiceDetailInfo(@Field("token") String token, @Field("invoiceId") String invoiceId);

    /**
     * Returns a DataList of BasePackage, the same shape that getBagPackageInfo returns for bag
     * packages.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBookPackageInfo")
    h_2<HttpResponse<DataList<BasePackage>>> getBookPackageInfo(@Field("token") String token, @Field("parkId") Integer parkId);

    @FormUrlEncoded
    @POST("v1/mobile/getRecommendBookableParkingList")
    h_2<HttpResponse<DataList<ParkingInfo>>> getRecommendBookableParkingList(@Field("token") String token);

    @FormUrlEncoded
    @POST("v1/mobile/getParkingDetailInfo")
    h_2<HttpResponse<ParkingInfo>> getParkingDetailInfo(@Field("token") String token, @Field("parkId") Integer parkId);

    @FormUrlEncoded
    @POST("v1/mobile/getParkingLotCollectionList")
    h_2<HttpResponse<DataList<Collection>>> getParkingLotCollectionList(@Field("token") String token, @Field("lastId") Integer lastId, @Field("pageSize") Integer pageSize);

    /**
     * Sends one parkId. Its counterpart, deleteParkingLotCollection, also takes a single Integer,
     * but sends it under the field name parkIds.
     */
    @FormUrlEncoded
    @POST("v1/mobile/collectParkingLot")
    h_2<HttpResponse<Void>> collectParkingLot(@Field("token") String token, @Field("parkId") Integer parkId);

    @FormUrlEncoded
    @POST("v1/mobile/deleteParkingLotCollection")
    h_2<HttpResponse<Void>> deleteParkingLotCollection(@Field("token") String token, @Field("parkIds") Integer parkIds);

    /**
     * Pages by a String lastCode rather than the Integer lastId used by the other list calls.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getUserCouponList")
    h_2<HttpResponse<DataList<Coupon>>> getUserCouponList(@Field("token") String token, @Field("lastCode") String lastCode, @Field("pageSize") Integer pageSize, @Field("requestType") Integer requestType);

    @FormUrlEncoded
    @POST("v1/mobile/getParkingLotCouponList")
    h_2<HttpResponse<DataList<Coupon>>> getParkingLotCouponList(@Field("token") String token, @Field("parkId") Integer parkId);

    /**
     * Sends a couponId with payType and returns an OrderBean, matching the shape of the book, bag
     * and recharge order calls.
     */
    @FormUrlEncoded
    @POST("v1/mobile/createCouponOrder")
    h_2<HttpResponse<OrderBean>> createCouponOrder(@Field("token") String token, @Field("couponId") Integer couponId, @Field("payType") Integer payType);

    /**
     * Has the same seven multipart parts, in the same order, as takeBookOrderEffect and
     * takeBagOrderEffect; only the path differs.
     */
    @Multipart
    @POST("v1/mobile/takeCouponOrderEffect")
    h_2<HttpResponse<Void>> takeCouponOrderEffect(@Part("token") ah token, @Part("orderNo") ah orderNo, @Part("payType") ah payType, @Part("ts") ah ts, @Part("sr") ah sr, @Part("sign") ah sign, @Part("payResult") ah payResult);

    /**
     * Takes exactly the same fields as createBagOrder, so only the path tells a book order from a
     * bag order.
     */
    @FormUrlEncoded
    @POST("v1/mobile/createBookOrder")
    h_2<HttpResponse<OrderBean>> createBookOrder(@Field("token") String token, @Field("parkId") Integer parkId, @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor, @Field("duration") Integer duration, @Field("payType") Integer payType);

    @FormUrlEncoded
    @POST("v1/mobile/hasRegisteredBerth")
    h_2<HttpResponse<RegisteredBerthInfo>> hasRegisteredBerth(@Field("token") String token);

    @FormUrlEncoded
    @POST("v1/mobile/getUserBagList")
    h_2<HttpResponse<DataList<BagOrderInfo>>> getUserBagList(@Field("token") String token, @Field("lastId") Integer lastId, @Field("pageSize") Integer pageSize, @Field("requestType") Integer requestType);

    @FormUrlEncoded
    @POST("v1/mobile/getBagPackageInfo")
    h_2<HttpResponse<DataList<BasePackage>>> getBagPackageInfo(@Field("token") String token, @Field("parkId") Integer parkId);

    @FormUrlEncoded
    @POST("v1/mobile/createBagOrder")
    h_2<HttpResponse<OrderBean>> createBagOrder(@Field("token") String token, @Field("parkId") Integer parkId, @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor, @Field("duration") Integer duration, @Field("payType") Integer payType);

    /**
     * Same parts as takeBookOrderEffect; null arguments are omitted from the multipart body.
     */
    @Multipart
    @POST("v1/mobile/takeBagOrderEffect")
    h_2<HttpResponse<Void>> takeBagOrderEffect(@Part("token") ah token, @Part("orderNo") ah orderNo, @Part("payType") ah payType, @Part("ts") ah ts, @Part("sr") ah sr, @Part("sign") ah sign, @Part("payResult") ah payResult);


    @Multipart
    @POST("v1/mobile/changeAvatar")
    h_2<HttpResponse<Void>> changeAvatar(@Part("token") ah token, @Part("ts") ah ts, @Part("sr") ah sr, @Part("sign") ah sign, @Part ab.b_2 file);

    /**
     * birthday is a String whose format is set by the caller. gender is an Integer and, like every
     * boxed field here, is dropped when null.
     */
    @FormUrlEncoded
    @POST("v1/mobile/changeUserInfo")
    h_2<HttpResponse<Void>> changeUserInfo(@Field("token") String token, @Field("userName") String userName, @Field("birthday") String birthday, @Field("gender") Integer gender);

    @FormUrlEncoded
    @POST("v1/mobile/getUserBargainList")
    h_2<HttpResponse<DataList<BargainInfo>>> getUserBargainList(@Field("token") String token, @Field("lastId") Integer lastId, @Field("pageSize") Integer pageSize, @Field("requestType") Integer requestType);

    /**
     * Adds parkEndTime, as a String, to the uniqueId and parkId record key.
     */
    @FormUrlEncoded
    @POST("v1/mobile/submitBillComplain")
    h_2<HttpResponse<Void>> submitBillComplain(@Field("token") String token, @Field("uniqueId") String uniqueId, @Field("parkId") Integer parkId, @Field("parkEndTime") String parkEndTime);

    @FormUrlEncoded
    @POST("v1/mobile/getBillComplainInfo")
    h_2<HttpResponse<BillComplainInfo>> getBillComplainInfo(@Field("token") String token, @Field("uniqueId") String uniqueId, @Field("parkId") Integer parkId);

    /**
     * Takes a single wingMan field and no token.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getCustomerServiceInfo")
    h_2<HttpResponse<CustomerServiceInfo>> getCustomerServiceInfo(@Field("wingMan") String wingMan);

    /**
     * Names the sender by a Long userId rather than a token; it is the only userId field in this
     * interface.
     */
    @FormUrlEncoded
    @POST("v1/mobile/feedback")
    h_2<HttpResponse<Void>> feedback(@Field("content") String content, @Field("advisor") Integer advisor, @Field("userId") Long userId);

    /**
     * Keyed by cityName, the same field name that login sends.
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAdvertisingList")
    h_2<HttpResponse<DataList<AdvertisingInfo>>> getAdvertisingList(@Field("cityName") String cityName);

    @FormUrlEncoded
    @POST("v1/mobile/getCityList")
    h_2<HttpResponse<DataList<CityInfo>>> getCityList(@Field("signTrigger") Integer signTrigger);

    /**
     * No token is sent. deviceType also appears in login and registerMobileDevice.
     */
    @FormUrlEncoded
    @POST("v1/mobile/checkVersion")
    h_2<HttpResponse<AppUpdateInfo>> checkVersion(@Field("versionName") String versionName, @Field("deviceType") Integer deviceType, @Field("appType") Integer appType);

    /**
     * Sends the same three device fields as the last three login fields, without a token.
     */
    @FormUrlEncoded
    @POST("v1/mobile/registerMobileDevice")
    h_2<HttpResponse<Void>> registerMobileDevice(@Field("deviceType") Integer deviceType, @Field("deviceId") String deviceId, @Field("deviceName") String deviceName);

    /**
     * This and the plate calls below it are the only endpoints under the v2/mobile path.
     */
    @FormUrlEncoded
    @POST("v2/mobile/getAllPlateInfo")
    h_2<HttpResponse<DataList<PlateInfo>>> getAllPlateInfo(@Field("token") String token);

    /**
     * Addresses the plate by plateId, resends plateNo, plateColor and isDefault, and returns the
     * resulting PlateInfo.
     */
    @FormUrlEncoded
    @POST("v2/mobile/changeLicensePlate")
    h_2<HttpResponse<PlateInfo>> changeLicensePlate(@Field("token") String token, @Field("plateId") Integer plateId, @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor, @Field("isDefault") Integer isDefault);

    /**
     * Has the same fields as changeLicensePlate minus plateId, since no plate exists yet to
     * address.
     */
    @FormUrlEncoded
    @POST("v2/mobile/bindLicensePlate")
    h_2<HttpResponse<PlateInfo>> bindLicensePlate(@Field("token") String token, @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor, @Field("isDefault") Integer isDefault);

    /**
     * plateIds is a single String, so several ids have to be packed into it by the caller.
     */
    @FormUrlEncoded
    @POST("v2/mobile/deleteLicensePlate")
    h_2<HttpResponse<Void>> deleteLicensePlate(@Field("token") String token, @Field("plateIds") String plateIds);
}
