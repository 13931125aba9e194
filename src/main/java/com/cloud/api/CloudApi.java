/*
 * Gives the app one shared entry point to the MobileApi endpoints, with each method returning an
 * Observable of unwrapped response data. The static createRetrofit hands out a single instance
 * built on the application context. The constructor builds two MobileApi implementations from
 * BaseApi's shared Retrofit: rawService calls Retrofit directly, while service goes through the
 * LoginRetryHandler proxy. Most methods read the stored token at call time through currentToken,
 * pass it as the first argument, and compose ioToMainTransformer so the request runs on an io
 * thread and a failed ApiResponse reaches the subscriber as ApiException.
 */
package com.cloud.api;

import android.content.Context;

import com.cloud.api.bean.AccountDeleteCheckList;
import com.cloud.api.bean.AdsConfigInfo;
import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BalanceInfo;
import com.cloud.api.bean.BargainInfo;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BillComplainInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.CityInfo;
import com.cloud.api.bean.Collection;
import com.cloud.api.bean.Coupon;
import com.cloud.api.bean.CustomerServiceInfo;
import com.cloud.api.bean.ExtraExplain;
import com.cloud.api.bean.Feedback;
import com.cloud.api.bean.Help;
import com.cloud.api.bean.Invoice;
import com.cloud.api.bean.InvoiceBagOrder;
import com.cloud.api.bean.InvoiceInfo;
import com.cloud.api.bean.InvoiceURL;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.MerchantCoupon;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.OrderState;
import com.cloud.api.bean.ParkInResult;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.PlateListInfo;
import com.cloud.api.bean.RegisteredBerthInfo;
import com.cloud.api.bean.UnconsciousPayState;
import com.cloud.api.bean.VariousPopupInfo;
import com.cloud.api.bean.VehicleInfo;
import com.cloud.api.bean.VersionInfo;
import com.cloud.api.bean.WithdrawableAmountInfo;
import com.cloud.api.bean.WithdrawalRecord;
import com.cloud.api.bean.WxMiniProgramReqParam;
import com.cloud.api.response.PageResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class CloudApi extends BaseApi{

    /**
     * Lazily created singleton, guarded by the synchronized factory below.
     */
    private static CloudApi instance;

    /**
     * Despite the name, this returns the CloudApi singleton; the application context is stored so
     * no Activity is kept alive, and the context argument of later calls is ignored.
     */
    public static synchronized CloudApi createRetrofit(Context context) {
        if(instance == null) {
            instance = new CloudApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A separate copy of the context is kept here because BaseApi's own context field is private;
     * currentToken needs it to load UserSession.
     */
    private final Context context2;
    /**
     * Proxied implementation: every call on it passes through LoginRetryHandler before reaching
     * Retrofit.
     */
    private final MobileApi service;
    /**
     * Direct Retrofit implementation, used by the login, registration, verification code and
     * public lookup endpoints that bypass LoginRetryHandler.
     */
    private final MobileApi rawService;
    public CloudApi(Context application) {
        super(application);
        this.context2 = application;
        // Both implementations come from the same static Retrofit, which the first of these two
        // calls creates from the application context.
        this.rawService = createService(MobileApi.class);
        this.service = createProxyService(MobileApi.class);
    }

    /**
     * Read fresh on every request, so a token saved or cleared in UserSession applies to the next
     * call without rebuilding anything.
     */
    private String currentToken() {
        String token = UserSession.load(context2).getToken();
        // A missing token becomes an empty string, so requests made while logged out still send a
        // token argument instead of null.
        if(token == null) {
            token = "";
        }
        return token;
    }

    public Observable<PlateListInfo> getPlateList(){
        // The typical shape of the methods below: current token first, proxied service, then
        // unwrapping with results delivered on the main thread.
        return service.getAllPlateInfo(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<Invoice> getInvoiceInfo(int invoiceId){
        return service.getUserInvoiceAmountInfo(currentToken(),invoiceId).compose(ioToMainTransformer());
    }

    public Observable<PageResult<InvoiceInfo>> getInvoiceRecordList(int key, int type){
        return service.getUserInvoiceList(currentToken(), key,type).compose(ioToMainTransformer());
    }

    public Observable<PageResult<Feedback>> getFeedbackRecords(long key, int type){
        return service.getFeedbackRecordList(currentToken(), key, type).compose(ioToMainTransformer());
    }

    public Observable<PageResult<CityInfo>> getCityList(Integer key){
        // Public lookup on rawService with no token, so LoginRetryHandler is not involved.
        return rawService.getCityList(key).compose(ioToMainTransformer());
    }

    public Observable<InvoiceURL> getInvoiceUrl(Integer key, int type){
        return service.getInvoiceURL(currentToken(), key, type).compose(ioToMainTransformer());
    }

    public Observable<InvoiceURL> getBagInvoiceUrl(Integer key, int type, String channel){
        // Same endpoint name as getInvoiceUrl, using the overload that also takes a channel.
        return service.getInvoiceURL(currentToken(),key,type,channel).compose(ioToMainTransformer());
    }

    public Observable<PageResult<Collection>> getCollectionList(Integer key, Integer type){
        return service.getParkingLotCollectionList(currentToken(), key, type).compose(ioToMainTransformer());
    }

    public Observable<PageResult<BagOrderInfo>> getBagOrderList(Integer key, Integer type, Integer flag){
        return service.getUserBagList(currentToken(), key, type, flag).compose(ioToMainTransformer());
    }

    public Observable<PageResult<ParkRecordInfo>> getParkRecordList(Integer key, Integer type, Integer channel, String ext, Integer flag){
        return service.getParkRecordList(currentToken(), key, type, channel, ext, flag).compose(ioToMainTransformer());
    }

    public Observable<PlateInfo> setDefaultPlate(Integer key, String no, Integer type, Integer channel){
        return service.changeLicensePlate(currentToken(), key, no, type, channel).compose(ioToMainTransformer());
    }

    public Observable<OrderBean> fetchOrder(Integer key, String plate, Integer time,  Integer type, Integer category){
        // Arguments are reordered on the way through: type is passed before time, unlike this
        // method's own parameter order.
        return service.createBagOrder(currentToken(), key, plate, type, time, category).compose(ioToMainTransformer());
    }

    public Observable<Void> submitInvoiceInfo(Integer key, String no, String name, String entity, Integer type){
        // Delegates to requestWithdrawal, forwarding the invoice-style arguments in the same
        // order.
        return service.requestWithdrawal(currentToken(), key, no, name, entity, type).compose(ioToMainTransformer());
    }

    public Observable<Void> uploadPlateImages(Integer type, String channel, String op, String secret, String source){
        // Delegates to registerMobileDevice on rawService, without a token.
        return rawService.registerMobileDevice(type, channel,op,secret,source).compose(ioToMainTransformer());
    }

    public Observable<Feedback> getFeedbackDetail(Long key){
        return service.getFeedBackRecordDetailInfo(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<Void> deleteVehicle(String key){
        return service.deleteLicensePlate(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<ParkRecordInfo> getParkRecordDetail(String key, Integer ext){
        return service.getParkRecordDetailInfo(currentToken(), key, ext).compose(ioToMainTransformer());
    }

    public Observable<PageResult<Coupon>> getUserCouponList(String type, Integer page, Integer size){
        return service.getUserCouponList(currentToken(), type, page, size).compose(ioToMainTransformer());
    }

    public Observable<PlateInfo> bindPlate(String key, Integer page, Integer size, Integer status){
        return service.bindLicensePlate(currentToken(), key, page, size, status).compose(ioToMainTransformer());
    }

    public Observable<ParkRecordInfo> changeBerth(String key, Integer type,String berth_no){
        return service.changeRecordDetailInfoBerthNo(currentToken(), key, type, berth_no).compose(ioToMainTransformer());
    }

    public Observable<Void> submitComplain( String type, Integer page, String size ,String status){
        return service.submitBillComplain(currentToken(),type, page, size,status).compose(ioToMainTransformer());
    }

    public Observable<Void> sendFeedback(String content, Long type, Integer status){
        // No token is sent even though the proxied service is used, and status is passed before
        // type, reversing this method's parameter order.
        return service.submitFeedback(content, status, type).compose(ioToMainTransformer());
    }

    public Observable<Void> submitVerificationCode(String op, String secret){
        return rawService.submitVerificationCode(op, secret).compose(ioToMainTransformer());
    }

    public Observable<ParkInResult> fetchParkIn(String key, String body, int type, int channel){
        return service.registerBerthByInput(currentToken(), key, body, type, channel).compose(ioToMainTransformer());
    }

    public Observable<Void> updateUserInfo(String key, String body, Integer body1){
        return service.changeUserInfo(currentToken(), key, body, body1).compose(ioToMainTransformer());
    }

    public Observable<PageResult<ParkingInfo>> getParkingList(String key,String body, Integer type, String car_no, Integer size, Integer page){
        // Calls mapNearbySearchPro on the proxied service without a token; all six arguments are
        // passed in order.
        return service.mapNearbySearchPro(key, body, type, car_no, size,page).compose(ioToMainTransformer());
    }

    public Observable<Void> register(String key, String source, String data){
        return rawService.register(key, source, data).compose(ioToMainTransformer());
    }

    public Observable<LoginInfo> loginByPassword(String key, String source, String data, Integer type, Integer channel, String grantType, String secret){
        // Same endpoint and arguments as login, but it uses ioTransformer, so the LoginInfo or
        // ApiException arrives on an io thread instead of the main thread.
        return rawService.login(key, source, data,type, channel, grantType, secret).compose(ioTransformer());
    }

    public Observable<BalanceInfo> fetchBalance(){
        return service.getUserAmountInfo(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<VersionInfo> fetchVersion(int type){
        // Version check through the proxied service, sent without a token.
        return service.checkPrivacyPolicyVersion(type).compose(ioToMainTransformer());
    }

    public Observable<PageResult<WithdrawalRecord>> getWithdrawalRecords(int key, int type){
        return service.getWithdrawalRecordList(currentToken(), key, type).compose(ioToMainTransformer());
    }

    public Observable<ParkingInfo> getParkingInfo(Integer key){
        return service.getParkingDetailInfo(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<PageResult<BasePackage>> getBagPackages(Integer type, Integer page){
        return service.getBagPackageInfo(currentToken(), type, page).compose(ioToMainTransformer());
    }

    public Observable<PageResult<BookOrderInfo>> getBookOrderList(Integer type, Integer page, Integer size){
        return service.getBookOrderList(currentToken(), type, page, size).compose(ioToMainTransformer());
    }

    public Observable<OrderBean> fetchOrderDetail(Integer key, String value, Integer status, Integer page, Integer size){
        // Delegates to createBookOrder, passing the token and then the remaining five arguments in
        // order.
        return service.createBookOrder(currentToken(),key, value, status, page, size).compose(ioToMainTransformer());
    }

    public Observable<Void> updateOrder(Integer key, String value, String value2, String value3, String value4){
        // Delegates to uploadMobileDevice, passing the token and then the remaining five arguments
        // in order.
        return service.uploadMobileDevice(currentToken(), key,value, value2, value3, value4).compose(ioToMainTransformer());
    }

    public Observable<PageResult<ParkingInfo>> getParkingStatus(String key){
        // Public lookup on rawService, keyed only by the given string.
        return rawService.getLeftParkingSpaceNum(key).compose(ioToMainTransformer());
    }

    public Observable<BillComplainInfo> fetchComplainInfo(String key, Integer type){
        return service.getBillComplainInfo(currentToken(), key, type).compose(ioToMainTransformer());
    }

    public Observable<Void> changeUnionPayState(String key, Integer type, Integer status){
        return service.setUnconsciousPayState(currentToken(), key, type, status).compose(ioToMainTransformer());
    }

    public Observable<OrderBean> fetchOrderByNo(String key, Integer type, Integer status, Integer page){
        return service.createBillPayOrder(currentToken(), key, type, status, page).compose(ioToMainTransformer());
    }

    public Observable<Void> resetPassword(String key, String type){
        return rawService.resetPassword(key, type).compose(ioToMainTransformer());
    }

    public Observable<LoginInfo> login(String key, String source, String data, Integer type, Integer channel, String grantType, String secret){
        // Token-free call on rawService whose results arrive on the main thread; saving the
        // returned LoginInfo into UserSession is left to the caller.
        return rawService.login(key, source, data,type, channel, grantType, secret).compose(ioToMainTransformer());
    }

    public Observable<WithdrawableAmountInfo> fetchWithdrawable(){
        return service.getWithdrawableAmountInfo(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<Void> collectPark(Integer key){
        return service.collectParkingLot(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<OrderBean> fetchOrderByPage(Integer type, Integer page){
        return service.createCouponOrder(currentToken(), type, page).compose(ioToMainTransformer());
    }

    public Observable<PageResult<BargainInfo>> getBargainList(Integer type, Integer page, Integer size){
        return service.getUserBargainList(currentToken(), type, page, size).compose(ioToMainTransformer());
    }

    public Observable<BookOrderInfo> getBookOrderDetail(String key){
        return service.getBookOrderDetailInfo(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<UnconsciousPayState> getUnconsciousPayState(String key, Integer type ){
        return service.getUnconsciousPayState(currentToken(), key, type).compose(ioToMainTransformer());
    }

    public Observable<OrderState> fetchOrderState(String key, Integer type, Integer status){
        return service.takeOrderEffect(currentToken(), key, type, status).compose(ioToMainTransformer());
    }

    public Observable<Void> modifyPhoneNum(String key, String value){
        return service.changePhone(currentToken(), key, value).compose(ioToMainTransformer());
    }

    public Observable<Void> changeAvatar(RequestBody type, RequestBody type1, RequestBody type2, RequestBody type3, MultipartBody.Part key){
        // Multipart upload sent through rawService with no token argument; the form parts and the
        // file part are passed through unchanged.
        return rawService.changeAvatar(type, type1, type2, type3, key).compose(ioToMainTransformer());
    }

    public Observable<RegisteredBerthInfo> getRegisteredBerth(){
        return service.hasRegisteredBerth(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<Void> deleteCollection(Integer key){
        return service.deleteParkingLotCollection(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<OrderBean> fetchOrderByStatus( Integer page, Integer status){
        return service.rechargeOrder(currentToken(), page, status).compose(ioToMainTransformer());
    }

    public Observable<PageResult<MerchantCoupon>> getMerchantCouponList(Integer type, Integer page, Integer size){
        return service.getMerchantCouponBatchList(currentToken(), type, page, size).compose(ioToMainTransformer());
    }

    public Observable<BookOrderInfo> getBookOrderCancelInfo(String key){
        return service.previewBookOrderCancelResult(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<Void> cancelBookOrder(String key, String value){
        return service.cancelBookOrder(currentToken(), key, value).compose(ioToMainTransformer());
    }

    public Observable<PageResult<ParkingInfo>> getBookParkingList(){
        return service.getRecommendBookableParkingList(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<PageResult<BasePackage>> getBookPackages(Integer key){
        return service.getBookPackageInfo(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<PageResult<InvoiceBagOrder>> getInvoiceBagOrders(Integer type, Integer page){
        // Sends the token but uses rawService, so this call skips LoginRetryHandler.
        return rawService.getBagOrderListForInvoice(currentToken(), type, page).compose(ioToMainTransformer());
    }

    public Observable<AdsConfigInfo> getAdsConfig(String source){
        return rawService.getAdsConfigInfo(source).compose(ioToMainTransformer());
    }

    public Observable<PageResult<ParkingInfo>> searchNearbyParks(String key, String body){
        return rawService.mapNearbySearch(key, body).compose(ioToMainTransformer());
    }

    public Observable<CustomerServiceInfo> getCustomerServiceInfo(){
        // The fixed source string "wingMan" is also used by fetchExtraExplain.
        return rawService.getCustomerServiceInfo("wingMan").compose(ioToMainTransformer());
    }

    public Observable<PageResult<Coupon>> getParkingLotCoupons(Integer key){
        return service.getParkingLotCouponList(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<InvoiceInfo> getInvoiceDetail(String source){
        return service.getInvoiceDetailInfo(currentToken(), source).compose(ioToMainTransformer());
    }

    public Observable<Void> modifyPassword(String key, String value){
        return service.changePassword(currentToken(), key, value).compose(ioToMainTransformer());
    }

    public Observable<PageResult<ParkingInfo>> getBagableParkings(){
        return service.getAllBagableParkingList(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<VehicleInfo> getVehicleInfo(Integer key){
        return service.getUserVehicleDetailInfo(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<InvoiceInfo> getWebInvoiceDetail(String source){
        return service.getInvoiceDetailInfoV2(currentToken(), source).compose(ioToMainTransformer());
    }

    public Observable<Void> resendInvoice(String key, String value){
        return service.resendInvoice(currentToken(), key, value).compose(ioToMainTransformer());
    }

    public Observable<Void> getVerificationCode(String phone){
        return rawService.getVerificationCode(phone).compose(ioToMainTransformer());
    }

    public Observable<PageResult<ExtraExplain>> fetchExtraExplain(){
        return rawService.getExtraExplainList("wingMan").compose(ioToMainTransformer());
    }

    public Observable<Void> deleteBagOrder(Integer type){
        return service.cancelBagOrder(currentToken(), type).compose(ioToMainTransformer());
    }

    public Observable<Coupon> getCoupon(String type){
        return service.checkCouponQrCode(currentToken(), type).compose(ioToMainTransformer());
    }

    public Observable<Void> updateInvoiceName(String key, String value){
        // Delegates to uploadMobileLocation with the token and both values.
        return service.uploadMobileLocation(currentToken(), key, value).compose(ioToMainTransformer());
    }

    public Observable<Void> prepareUnionPay(){
        return service.checkUnionPayH5CanBeOpened(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<MerchantCoupon> getMerchantCoupon(Integer key){
        return service.getMerchantCouponIssueInfo(currentToken(), key).compose(ioToMainTransformer());
    }

    public Observable<PageResult<Help>> getHelpList(String source){
        return rawService.getHelpCenterList(source).compose(ioToMainTransformer());
    }

    public Observable<Void> updateInvoiceAddress(String key, String value){
        // Delegates to uploadContacts with the token and both values.
        return service.uploadContacts(currentToken(), key, value).compose(ioToMainTransformer());
    }

    public Observable<Void> invoice(int amount, int type, String entity, int name, String no, String address){
        // Passes all six arguments after the token in order; amount and name are ints here.
        return service.invoice(currentToken(), amount, type, entity, name, no, address).compose(ioToMainTransformer());
    }

    public Observable<WxMiniProgramReqParam> getWxMiniProgramParam(){
        return service.getChargingMiniProgramReqParams(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<VariousPopupInfo> getVariousPopupInfo(String source){
        // Sends the token through rawService, so this call also skips LoginRetryHandler.
        return rawService.getVariousPopupInfo(currentToken(), source).compose(ioToMainTransformer());
    }

    public Observable<AccountDeleteCheckList> getAccountDeleteCheckList(){
        // The account deletion methods below all send the token through rawService rather than the
        // proxied service.
        return rawService.getAccountDeleteCheckList(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<AccountDeleteCheckList> checkAccountDeletable(){
        return rawService.getAccountDeleteCheckResult(currentToken()).compose(ioToMainTransformer());
    }

    public Observable<Void> deleteAccount(){
        // After a successful deletion, UserSession still holds the old token until the caller
        // clears it.
        return rawService.deleteAccount(currentToken()).compose(ioToMainTransformer());
    }
}
