/*
 * Exposes the parking app's server API as one method per endpoint. Each method forwards its
 * arguments to an IApiService stub and passes applySchedulers() to that call's a method, except
 * refreshToken, which passes applySchedulersForRefreshToken(). The constructor builds two stubs
 * once through the RetrofitUtil base class. mApiService carries registration, login, logout,
 * public lookups and the multipart RequestBody calls. mApiProxy carries most calls that pass the
 * session token, plus feedback and mapNearbySearchPro, which pass none. getToken reads the token
 * from the GlobalVariables singleton at each call, so a token stored after login applies to the
 * next request without rebuilding the wrapper.
 */
package com.cloud.api;

import android.content.Context;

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

import e.h_2;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiWrapper extends RetrofitUtil {
    /**
     * Created lazily by getInstance. The public constructor can still build separate wrappers that
     * do not share this one.
     */
    private static ApiWrapper instance;

    private final Context mContext;
    private final IApiService mApiService;
    private final IApiService mApiProxy;

    /**
     * Synchronized so that two threads arriving first at the same time cannot build two wrappers.
     * Only the application context is kept, so the shared wrapper does not hold an Activity, and
     * the context passed on any later call is ignored.
     */
    public static synchronized ApiWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new ApiWrapper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Both stubs are built once from the same IApiService interface, and every endpoint method
     * reuses them instead of creating a stub per request.
     */
    public ApiWrapper(Context context) {
        super(context);
        mContext = context;
        mApiService = getService(IApiService.class);
        mApiProxy = getProxy(IApiService.class);
    }

    /**
     * A missing token is replaced by an empty string instead of null. Token-carrying calls made
     * before login, or after GlobalVariables.reset(), therefore still pass a non-null token
     * argument to the stub.
     */
    private String getToken() {
        String token = GlobalVariables.getInstance(mContext).getToken();
        return token == null ? "" : token;
    }

    public h_2<Void> registerMobileDevice(Integer deviceType, String deviceId, String pushId){
        return mApiService.registerMobileDevice(deviceType, deviceId, pushId).a(applySchedulers());
    }

    /**
     * Sends the same stub login request as login with the same seven arguments. The only
     * difference is that the result is passed applySchedulersForRefreshToken() instead of
     * applySchedulers().
     */
    public h_2<LoginInfo> refreshToken(String username, String password,
                                    String deviceId, Integer deviceType,
                                    Integer verificationCode,
                                    String cuvId,String ref){

        return mApiService.login(username,password,deviceId,deviceType,verificationCode,cuvId,ref).a(applySchedulersForRefreshToken());
    }

    public h_2<LoginInfo> login(String username, String password,
                                String deviceId, Integer deviceType,
                                Integer verificationCode,
                                String cuvId,String ref){

        return mApiService.login(username,password,deviceId,deviceType,verificationCode,cuvId,ref).a(applySchedulers());
    }

    /**
     * Passes the current token, or an empty string, explicitly through mApiService rather than
     * through mApiProxy.
     */
    public h_2<Void> logout(){
        return mApiService.logout(getToken()).a(applySchedulers());
    }

    public h_2<Void> register(String username, String verificationCode,
                            String password){

        return mApiService.register(username, verificationCode, password).a(applySchedulers());
    }

    public h_2<Void> getVerificationCode(String username){
        return mApiService.getVerificationCode(username).a(applySchedulers());
    }

    public h_2<Void> submitVerificationCode(String username, String
            verificationCode){
        return mApiService.submitVerificationCode(username, verificationCode).a(applySchedulers());
    }

    public h_2<Void> resetPassword(String username, String password){
        return mApiService.resetPassword(username, password).a(applySchedulers());
    }

    /**
     * From here on, most account calls go through mApiProxy with getToken() as the first argument.
     * The token is read fresh on each call, so a logout or a new login between calls is reflected
     * at once.
     */
    public h_2<PlateInfo> bindLicensePlate(String plate, Integer bagType, Integer defaultPlate){
        return mApiProxy.bindLicensePlate(getToken(), plate, bagType, defaultPlate).a(applySchedulers());
    }
    public h_2<PlateInfo> changeLicensePlate(Integer id, String oldPlate, Integer bagType, Integer defaultPlate){
        return mApiProxy.changeLicensePlate(getToken(), id, oldPlate, bagType, defaultPlate).a(applySchedulers());
    }
    public h_2<Void> deleteLicensePlate(String plate){
        return mApiProxy.deleteLicensePlate(getToken(), plate).a(applySchedulers());
    }
    public h_2<DataList<PlateInfo>> getAllPlateInfo(){
        return mApiProxy.getAllPlateInfo(getToken()).a(applySchedulers());
    }
    public h_2<Void> changeUserInfo(String nickName, String address, Integer gender){
        return mApiProxy.changeUserInfo(getToken(), nickName, address, gender).a(applySchedulers());
    }
    public h_2<Void> changePhone(String newPhone, String verificationCode){
        return mApiProxy.changePhone(getToken(), newPhone, verificationCode).a(applySchedulers());
    }
    public h_2<Void> changePassword(String oldPassword, String newPassword){
        return mApiProxy.changePassword(getToken(), oldPassword, newPassword).a(applySchedulers());
    }
    /**
     * In this multipart upload the token is one of the RequestBody parts, and getToken() is not
     * applied. The caller must build the token and every form field as a RequestBody part and the
     * image as a MultipartBody.Part.
     */
    public h_2<Void> changeAvatar(RequestBody token, RequestBody nickname, RequestBody address, RequestBody gender, MultipartBody.Part file){
        return mApiService.changeAvatar(token,nickname,address,gender,file).a(applySchedulers());
    }
    public h_2<Void> feedback(String content, Long connectPhone, Integer feedbackType){
        // The wrapper's parameter order differs from the stub's. connectPhone and feedbackType
        // swap places when forwarded, and no token is sent.
        return mApiProxy.feedback(content, feedbackType, connectPhone).a(applySchedulers());
    }
    public h_2<AppUpdateInfo> checkVersion(String appKey, Integer currentVersionCode){
        // The stub's second argument is fixed at 2 for every check, so callers supply only the app
        // key and the current version code.
        return mApiService.checkVersion(appKey, 2, currentVersionCode).a(applySchedulers());
    }
    public h_2<DataList<CityInfo>> getCityList(Integer onlineStatus){
        return mApiService.getCityList(onlineStatus).a(applySchedulers());
    }
    public h_2<DataList<ParkingInfo>> mapNearbySearch(String currentLat,String currentLng){
        // Latitude comes before longitude here, while mapNearbySearchPro takes longitude first.
        // Both are forwarded as strings without parsing.
        return mApiService.mapNearbySearch(currentLat,currentLng).a(applySchedulers());
    }
    /**
     * 查询多个停车场的剩余车位数
     *
     * @param parkingLotCodes 多个停车场编号
     */
    public h_2<DataList<ParkingInfo>> getLeftParkingSpaceNum(String parkingLotCodes){
        return mApiService.getLeftParkingSpaceNum(parkingLotCodes).a(applySchedulers());
    }
    /**
     * 获取停车场详细信息
     */
    public h_2<ParkingInfo> getParkingDetailInfo(Integer parkingLotId){
        return mApiProxy.getParkingDetailInfo(getToken(),parkingLotId).a(applySchedulers());
    }

    public h_2<Void> collectParkingLot(Integer parkingLotId) {
        return mApiProxy.collectParkingLot(getToken(),parkingLotId).a(applySchedulers());
    }

    public h_2<DataList<Collection>> getParkingLotCollectionList(Integer page, Integer pageSize) {
        return mApiProxy.getParkingLotCollectionList(getToken(),page,pageSize).a(applySchedulers());
    }

    public h_2<Void> deleteParkingLotCollection(Integer collectionId) {
        return mApiProxy.deleteParkingLotCollection(getToken(),collectionId).a(applySchedulers());
    }
    /**
     * 获取停车场所有(bag)套餐
     */
    public h_2<DataList<BasePackage>> getBagPackageInfo(Integer parkingLotId) {
        return mApiProxy.getBagPackageInfo(getToken(),parkingLotId).a(applySchedulers());
    }
    /**
     * 申请(购买)(bag)套餐订单
     */
    public h_2<OrderBean> createBagOrder(Integer packageId, String plate, Integer useCoupon,
                                              Integer couponId, Integer randomDiscountId) {
        // useCoupon, couponId and randomDiscountId are forwarded as given, including nulls.
        // Nothing here ties couponId to the value of useCoupon.
        return mApiProxy.createBagOrder(getToken(),packageId,plate,useCoupon,couponId,randomDiscountId).a(applySchedulers());
    }
    /**
     * 确认订单 生效
     */
    public h_2<Void> takeBagOrderEffect(RequestBody transactionType, RequestBody orderNo, RequestBody reason, RequestBody status,
                                           RequestBody currencyCode, RequestBody amount, RequestBody payTime) {
        // Payment confirmation goes through mApiService with seven RequestBody parts and no token.
        // The order is identified only by the orderNo part the caller builds.
        return mApiService.takeBagOrderEffect(transactionType, orderNo, reason, status,
                currencyCode, amount, payTime).a(applySchedulers());
    }
    /**
     * 获取用户(bag)套餐订单记录
     */
    public h_2<DataList<BagOrderInfo>> getUserBagList(Integer page, Integer pageSize, Integer type) {
        return mApiProxy.getUserBagList(getToken(),page,pageSize,type).a(applySchedulers());
    }
    public h_2<DataList<BasePackage>> getBookPackageInfo(Integer parkingLotId){
        return mApiProxy.getBookPackageInfo(getToken(),parkingLotId).a(applySchedulers());
    }
    public h_2<OrderBean> createBookOrder(Integer packageId,String plate,Integer useCoupon,
                                               Integer couponId,Integer randomDiscountId){
        // Takes the same arguments in the same order as createBagOrder, but targets the book
        // package endpoint.
        return mApiProxy.createBookOrder(getToken(),packageId,plate,useCoupon,couponId,randomDiscountId).a(applySchedulers());
    }
    public h_2<Void> takeBookOrderEffect(RequestBody transactionType, RequestBody orderNo,
                                         RequestBody reason, RequestBody status,RequestBody currencyCode,RequestBody amount,RequestBody payTime){
        // Mirrors takeBagOrderEffect: the caller builds all seven RequestBody parts, and no token
        // is added.
        return mApiService.takeBookOrderEffect(transactionType, orderNo, reason, status, currencyCode, amount,
                payTime).a(applySchedulers());
    }

    public h_2<DataList<BookOrderInfo>> getBookOrderList(Integer page,Integer pageSize, Integer type){
        return mApiProxy.getBookOrderList(getToken(),page,pageSize,type).a(applySchedulers());
    }

    public h_2<BookOrderInfo> getBookOrderDetailInfo(String id) {
        return mApiProxy.getBookOrderDetailInfo(getToken(),id).a(applySchedulers());
    }

    public h_2<BookOrderInfo> previewBookOrderCancelResult(String id) {
        // This preview and cancelBookOrder both take the order id as a string, unlike the integer
        // ids used for parking lots and packages.
        return mApiProxy.previewBookOrderCancelResult(getToken(),id).a(applySchedulers());
    }

    public h_2<Void> cancelBookOrder(String id, String reason) {
        return mApiProxy.cancelBookOrder(getToken(),id,reason).a(applySchedulers());
    }

    public h_2<DataList<Coupon>> getParkingLotCouponList(Integer parkingLotId) {
        return mApiProxy.getParkingLotCouponList(getToken(),parkingLotId).a(applySchedulers());
    }

    public h_2<OrderBean> createCouponOrder(Integer couponId, Integer holderType) {
        return mApiProxy.createCouponOrder(getToken(),couponId,holderType).a(applySchedulers());
    }

    public h_2<Void> takeCouponOrderEffect(RequestBody transType, RequestBody orderNo,
                                           RequestBody reason, RequestBody status,RequestBody currencyCode,RequestBody amount,RequestBody payDate) {
        // Same seven-part RequestBody shape as the other effect calls, with the fields forwarded
        // in the declared order.
        return mApiService.takeCouponOrderEffect(transType, orderNo, reason, status, currencyCode, amount,
                payDate).a(applySchedulers());
    }

    public h_2<DataList<Coupon>> getUserCouponList(String plateNo, Integer page, Integer pageSize) {
        return mApiProxy.getUserCouponList(getToken(),plateNo, page, pageSize).a(applySchedulers());
    }

    public h_2<OrderBean> createRechargeOrder(Integer rechargeAmount, Integer coupon) {
        // Forwards to the stub's rechargeOrder method, so searching the stub for
        // createRechargeOrder finds nothing.
        return mApiProxy.rechargeOrder(getToken(),rechargeAmount,coupon).a(applySchedulers());
    }

    public h_2<UserInfo> getUserAmountInfo() {
        return mApiProxy.getUserAmountInfo(getToken()).a(applySchedulers());
    }

    public h_2<DataList<BargainInfo>> getUserBargainList(Integer page, Integer pageSize, Integer type) {
        return mApiProxy.getUserBargainList(getToken(),page,pageSize,type).a(applySchedulers());
    }

    public h_2<OrderBean> createBillPayOrder(String plateNo, Integer parkRecordId, Integer useCoupon,
                                             Integer couponId) {
        return mApiProxy.createBillPayOrder(getToken(),plateNo, parkRecordId, useCoupon, couponId).a(applySchedulers());
    }

    public h_2<DataList<ParkRecordInfo>> getParkRecordList(Integer page, Integer pageSize, Integer type) {
        return mApiProxy.getParkRecordList(getToken(),page, pageSize, type).a(applySchedulers());
    }

    public h_2<ParkRecordInfo> getParkRecordDetailInfo(String id, Integer type) {
        return mApiProxy.getParkRecordDetailInfo(getToken(), id, type).a(applySchedulers());
    }

    public h_2<ParkInResult> registerBerth(String plate, String parkingNo,int longitude, int latitude) {
        // longitude and latitude are primitive ints here, so they can never be null, unlike the
        // boxed Integer arguments of most other methods.
        return mApiProxy.registerBerth(getToken(), plate, parkingNo,longitude,latitude).a(applySchedulers());
    }
    public h_2<RegisteredBerthInfo> hasRegisteredBerth() {
        return mApiProxy.hasRegisteredBerth(getToken()).a(applySchedulers());
    }
    public h_2<DataList<AdvertisingInfo>> getAdvertisingList(String adPosition) {
        return mApiService.getAdvertisingList(adPosition).a(applySchedulers());
    }

    public h_2<BillComplainInfo> getBillComplainInfo(String plateNo, Integer parkRecordId) {
        return mApiProxy.getBillComplainInfo(getToken(), plateNo, parkRecordId).a(applySchedulers());
    }

    public h_2<Void> submitBillComplain(String plateNo, Integer parkRecordId, String phone) {
        return mApiProxy.submitBillComplain(getToken(), plateNo, parkRecordId, phone).a(applySchedulers());
    }

    public h_2<DataList<ParkingInfo>> getParkingOperationInfo() {
        return mApiProxy.getParkingOperationInfo(getToken()).a(applySchedulers());
    }

    public h_2<DataList<ParkingInfo>> getParkingMonitoringDevices() {
        return mApiProxy.getParkingMonitoringDevices(getToken()).a(applySchedulers());
    }

    public h_2<ParkingInfo> updateParkingOperationInfo(Integer operationInfoId) {
        return mApiProxy.updateParkingOperationInfo(getToken(),operationInfoId)
                .a(applySchedulers());
    }

    public h_2<DataList<ParkingInfo>> getRecommendBookableParkingList() {
        return mApiProxy.getRecommendBookableParkingList(getToken())
                .a(applySchedulers());
    }

    public h_2<DataList<ParkingInfo>> mapNearbySearchPro(String currentLng, String currentLat,
                                                         Integer radius, String keywords,
                                                         Integer page, Integer pageSize) {
        // Unlike mapNearbySearch, this call goes through mApiProxy without a token. It takes
        // longitude before latitude and adds radius, keywords and paging.
        return mApiProxy.mapNearbySearchPro(currentLng,currentLat,radius,keywords,page,pageSize).a(applySchedulers());
    }

    public h_2<CustomerServiceInfo> getCustomerServiceInfo(){
        // Passes a fixed string as the only argument, so every caller gets the same
        // customer-service lookup.
        return mApiService.getCustomerServiceInfo("wingMan").a(applySchedulers());
    }

    public h_2<Invoice> getUserInvoiceAmountInfo(){
        return mApiProxy.getUserInvoiceAmountInfo(getToken()).a(applySchedulers());
    }

    public h_2<DataList<InvoiceInfo>> getUserInvoiceList(int page,int pageSize){
        // page and pageSize are primitive ints here, so a caller cannot pass null as it can for
        // the Integer paging arguments elsewhere.
        return mApiProxy.getUserInvoiceList(getToken(),page,pageSize).a(applySchedulers());
    }

    public h_2<InvoiceInfo> getInvoiceDetailInfo(String detailId){
        return mApiProxy.getInvoiceDetailInfo(getToken(),detailId).a(applySchedulers());
    }

    public h_2<Void> resendInvoice(String id,String email){
        return mApiProxy.resendInvoice(getToken(), id, email).a(applySchedulers());
    }

    public h_2<Void> invoice(int type, int contentType, String content, int totalPrice,String tax, String email){
        // totalPrice is an int and tax is a String. Both go to the stub unchanged, after the
        // token, in the declared order.
        return mApiProxy.invoice(getToken(),
                type,contentType,content,totalPrice,tax,email).a(applySchedulers());
    }

    public h_2<Void> requestWithdrawal(Integer discountId,String accountNo, String accountHolder,String bankName){
        // Forwards the discount id and the account number, holder and bank name unchanged. No
        // field is checked for null or format before sending.
        return mApiProxy.requestWithdrawal(getToken(),discountId,accountNo,accountHolder,bankName).a(applySchedulers());
    }

}
