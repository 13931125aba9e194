/*
 * Declares the mobile client's HTTP API for a parking service as a Retrofit interface: accounts,
 * license plates, parking records and bills, coupons, monthly passes, bookings, wallet, invoices,
 * devices and account deletion. Retrofit builds the implementation at runtime. Each method sends a
 * POST to a relative path under a v1 or v2 prefix. The result is an RxJava Observable of
 * ApiResponse, wrapping either one bean or a PageResult of beans, and the request is normally only
 * sent when that Observable is subscribed. Most calls are form-url-encoded and pass the session
 * through a plain "token" field; changeAvatar is the one multipart call, and its caller must build
 * every part.
 */
package com.cloud.api;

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

import com.cloud.api.response.ApiResponse;
import com.cloud.api.response.PageResult;

import rx.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MobileApi {
    //获取普通短信验证码
    @POST("v1/mobile/getVerificationCode")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> getVerificationCode(@Field("phone") String phone);

    //注册
    @POST("v1/mobile/register")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> register(@Field("phone") String phone,
                                    @Field("password") String password,
                                    @Field("verificationCode") String verificationCode);

    //登录
    @POST("v1/mobile/login")
    @FormUrlEncoded
    Observable<ApiResponse<LoginInfo>> login(@Field("account") String account,
                                      @Field("password") String password,
                                      @Field("cityName") String cityName,
                                      @Field("loginType") Integer loginType,
                                      @Field("deviceType") Integer deviceType,
                                      @Field("deviceId") String deviceId,
                                      @Field("deviceName") String deviceName);

    //重置密码
    @POST("v1/mobile/resetPassword")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> resetPassword(@Field("account") String account,
                                         @Field("newPassword") String newPassword);

    //获取用户车牌列表
    @POST("v2/mobile/getAllPlateInfo")
    @FormUrlEncoded
    Observable<ApiResponse<PlateListInfo>> getAllPlateInfo(@Field("token") String token);

    //绑定新车牌
    @POST("v2/mobile/bindLicensePlate")
    @FormUrlEncoded
    Observable<ApiResponse<PlateInfo>> bindLicensePlate(@Field("token") String token,
                                                 @Field("plateNo") String plateNo,
                                                 @Field("plateColor") Integer plateColor,
                                                 @Field("isDefault") Integer isDefault,
                                                 @Field("isBindIfArrearsExist") Integer isBindIfArrearsExist);

    //删除车牌
    @POST("v2/mobile/deleteLicensePlate")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> deleteLicensePlate(@Field("token") String token,
                                              @Field("plateIds") String plateIds);

    //修改车牌
    @POST("v2/mobile/changeLicensePlate")
    @FormUrlEncoded
    Observable<ApiResponse<PlateInfo>> changeLicensePlate(@Field("token") String token,
                                                   @Field("plateId") Integer plateId,
                                                   @Field("plateNo") String plateNo,
                                                   @Field("plateColor") Integer plateColor,
                                                   @Field("isDefault") Integer isDefault);

    //获取用户车辆详情
    @POST("v1/mobile/getUserVehicleDetailInfo")
    @FormUrlEncoded
    Observable<ApiResponse<VehicleInfo>> getUserVehicleDetailInfo(@Field("token") String token,
                                                           @Field("plateId") Integer plateId);

    //获取停车记录列表
    @POST("v1/mobile/getParkRecordList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<ParkRecordInfo>>> getParkRecordList(@Field("token") String token,
                                                                   @Field("requestType") Integer requestType,
                                                                   @Field("lastId") Integer lastId,
                                                                   @Field("pageSize") Integer pageSize,
                                                                   @Field("plateNo") String plateNo,
                                                                   @Field("plateColor") Integer plateColor);

    //获取停车记录详情
    @POST("v1/mobile/getParkRecordDetailInfo")
    @FormUrlEncoded
    Observable<ApiResponse<ParkRecordInfo>> getParkRecordDetailInfo(@Field("token") String token,
                                                             @Field("uniqueId") String uniqueId,
                                                             @Field("parkId") Integer parkId);

    //提交账单投诉
    @POST("v1/mobile/submitBillComplain")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> submitBillComplain(@Field("token") String token,
                                              @Field("uniqueId") String uniqueId,
                                              @Field("parkId") Integer parkId,
                                              @Field("parkEndTime") String parkEndTime,
                                              @Field("complainContent") String complainContent);

    //获取账单投诉信息
    @POST("v1/mobile/getBillComplainInfo")
    @FormUrlEncoded
    Observable<ApiResponse<BillComplainInfo>> getBillComplainInfo(@Field("token") String token,
                                                           @Field("uniqueId") String uniqueId,
                                                           @Field("parkId") Integer parkId);

    //创建停车账单支付订单
    @POST("v1/mobile/createBillPayOrder")
    @FormUrlEncoded
    Observable<ApiResponse<OrderBean>> createBillPayOrder(@Field("token") String token,
                                                   @Field("uniqueId") String uniqueId,
                                                   @Field("parkId") Integer parkId,
                                                   @Field("payType") Integer payType,
                                                   @Field("busiType") Integer busiType);

    //使订单生效
    @POST("v1/mobile/takeOrderEffect")
    @FormUrlEncoded
    Observable<ApiResponse<OrderState>> takeOrderEffect(@Field("token") String token,
                                                 @Field("orderNo") String orderNo,
                                                 @Field("orderType") Integer orderType,
                                                 @Field("payType") Integer payType);

    //无感支付开关
    @POST("v1/mobile/setUnconsciousPayState")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> setUnconsciousPayState(@Field("token") String token,
                                                  @Field("plateNo") String plateNo,
                                                  @Field("payState") Integer payState,
                                                  @Field("payType") Integer payType);

    //获取无感支付开关状态
    @POST("v1/mobile/getUnconsciousPayState")
    @FormUrlEncoded
    Observable<ApiResponse<UnconsciousPayState>> getUnconsciousPayState(@Field("token") String token,
                                                                 @Field("plateNo") String plateNo,
                                                                 @Field("payType") Integer payType);

    //修改停车记录中的车位号
    @POST("v1/mobile/changeRecordDetailInfoBerthNo")
    @FormUrlEncoded
    Observable<ApiResponse<ParkRecordInfo>> changeRecordDetailInfoBerthNo(@Field("token") String token,
                                                                   @Field("uniqueId") String uniqueId,
                                                                   @Field("parkId") Integer parkId,
                                                                   @Field("berthNo") String berthNo);

    //设置用户信息
    @POST("v1/mobile/changeUserInfo")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> changeUserInfo(@Field("token") String token,
                                          @Field("userName") String userName,
                                          @Field("birthday") String birthday,
                                          @Field("gender") Integer gender);

    //设置新头像
    @Multipart
    @POST("v1/mobile/changeAvatar")
    Observable<ApiResponse<Void>> changeAvatar(
            @Part("token") RequestBody token,
            @Part("ts") RequestBody ts,
            @Part("sr") RequestBody sr,
            @Part("sign") RequestBody sign,
            @Part MultipartBody.Part avatarPart);

    //修改密码
    @POST("v1/mobile/changePassword")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> changePassword(@Field("token") String token,
                                          @Field("originalPassword") String originalPassword,
                                          @Field("newPassword") String newPassword);

    //修改绑定手机号
    @POST("v1/mobile/changePhone")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> changePhone(@Field("token") String token,
                                       @Field("phone") String phone,
                                       @Field("verificationCode") String verificationCode);

    //获取停车券列表
    @POST("v1/mobile/getUserCouponList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<Coupon>>> getUserCouponList(@Field("token") String token,
                                                           @Field("lastCode") String lastCode,
                                                           @Field("pageSize") Integer pageSize,
                                                           @Field("requestType") Integer requestType);

    //获取商户停车券批次列表
    @POST("v1/mobile/getMerchantCouponBatchList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<MerchantCoupon>>> getMerchantCouponBatchList(@Field("token") String token,
                                                                            @Field("lastId") Integer lastId,
                                                                            @Field("pageSize") Integer pageSize,
                                                                            @Field("requestType") Integer requestType);

    //解析停车券二维码
    @POST("v1/mobile/checkCouponQrCode")
    @FormUrlEncoded
    Observable<ApiResponse<Coupon>> checkCouponQrCode(@Field("token") String token,
                                               @Field("qrCode") String qrCode);

    //获取商户停车券发放信息
    @POST("v1/mobile/getMerchantCouponIssueInfo")
    @FormUrlEncoded
    Observable<ApiResponse<MerchantCoupon>> getMerchantCouponIssueInfo(@Field("token") String token,
                                                                @Field("batchId") Integer batchId);

    //根据场库id获取其可用优惠券列表
    @POST("v1/mobile/getParkingLotCouponList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<Coupon>>> getParkingLotCouponList(@Field("token") String token,
                                                                 @Field("parkId") Integer parkId);

    //获取地图周边停车场
    @POST("v1/mobile/mapNearbySearch")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<ParkingInfo>>> mapNearbySearch(@Field("destLat") String destLat,
                                                              @Field("destLng") String destLng);

    //按半径和筛选条件获取地图周边停车场
    @POST("v1/mobile/mapNearbySearchPro")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<ParkingInfo>>> mapNearbySearchPro(@Field("destLat") String destLat,
                                                                 @Field("destLng") String destLng,
                                                                 @Field("radius") Integer radius,
                                                                 @Field("filter") String filter,
                                                                 @Field("requestSize") Integer requestSize,
                                                                 @Field("containsBerth") Integer containsBerth);

    //获取停车场详情
    @POST("v1/mobile/getParkingDetailInfo")
    @FormUrlEncoded
    Observable<ApiResponse<ParkingInfo>> getParkingDetailInfo(@Field("token") String token,
                                                       @Field("parkId") Integer parkId);

    //获取可预订的停车场列表
    @POST("v1/mobile/getRecommendBookableParkingList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<ParkingInfo>>> getRecommendBookableParkingList(@Field("token") String token);

    //获取全部可购买月票的停车场列表
    @POST("v1/mobile/getAllBagableParkingList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<ParkingInfo>>> getAllBagableParkingList(@Field("token") String token);

    //取消收藏停车场
    @POST("v1/mobile/deleteParkingLotCollection")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> deleteParkingLotCollection(@Field("token") String token,
                                                      @Field("parkIds") Integer parkIds);

    //收藏停车场
    @POST("v1/mobile/collectParkingLot")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> collectParkingLot(@Field("token") String token,
                                             @Field("parkId") Integer parkId);

    //获取停车场收藏列表
    @POST("v1/mobile/getParkingLotCollectionList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<Collection>>> getParkingLotCollectionList(@Field("token") String token,
                                                                         @Field("lastId") Integer lastId,
                                                                         @Field("pageSize") Integer pageSize);

    //批量获取停车场剩余车位数
    @POST("v1/mobile/getLeftParkingSpaceNum")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<ParkingInfo>>> getLeftParkingSpaceNum(@Field("parkIds") String parkIds);

    //获取用户月票列表
    @POST("v1/mobile/getUserBagList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<BagOrderInfo>>> getUserBagList(@Field("token") String token,
                                                              @Field("lastId") Integer lastId,
                                                              @Field("pageSize") Integer pageSize,
                                                              @Field("requestType") Integer requestType);

    //获取月票价格信息
    @POST("v1/mobile/getBagPackageInfo")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<BasePackage>>> getBagPackageInfo(@Field("token") String token,
                                                                @Field("parkId") Integer parkId,
                                                                @Field("plateColor") Integer plateColor);

    //创建月票订单
    @POST("v1/mobile/createBagOrder")
    @FormUrlEncoded
    Observable<ApiResponse<OrderBean>> createBagOrder(@Field("token") String token,
                                               @Field("parkId") Integer parkId,
                                               @Field("plateNo") String plateNo,
                                               @Field("plateColor") Integer plateColor,
                                               @Field("duration") Integer duration,
                                               @Field("payType") Integer payType);

    //取消月票订单
    @POST("v1/mobile/cancelBagOrder")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> cancelBagOrder(@Field("token") String token,
                                          @Field("bagId") Integer bagId);

    //获取用户预约列表
    @POST("v1/mobile/getBookOrderList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<BookOrderInfo>>> getBookOrderList(@Field("token") String token,
                                                                 @Field("lastId") Integer lastId,
                                                                 @Field("pageSize") Integer pageSize,
                                                                 @Field("requestType") Integer requestType);

    //获取预约套餐信息
    @POST("v1/mobile/getBookPackageInfo")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<BasePackage>>> getBookPackageInfo(@Field("token") String token,
                                                                 @Field("parkId") Integer parkId);

    //创建预约订单
    @POST("v1/mobile/createBookOrder")
    @FormUrlEncoded
    Observable<ApiResponse<OrderBean>> createBookOrder(@Field("token") String token,
                                                @Field("parkId") Integer parkId,
                                                @Field("plateNo") String plateNo,
                                                @Field("plateColor") Integer plateColor,
                                                @Field("duration") Integer duration,
                                                @Field("payType") Integer payType);

    //预览预约订单退款信息
    @POST("v1/mobile/previewBookOrderCancelResult")
    @FormUrlEncoded
    Observable<ApiResponse<BookOrderInfo>> previewBookOrderCancelResult(@Field("token") String token,
                                                                 @Field("orderNo") String orderNo);

    //取消预约订单
    @POST("v1/mobile/cancelBookOrder")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> cancelBookOrder(@Field("token") String token,
                                           @Field("orderNo") String orderNo,
                                           @Field("cancelTime") String cancelTime);

    //获取预约订单详情
    @POST("v1/mobile/getBookOrderDetailInfo")
    @FormUrlEncoded
    Observable<ApiResponse<BookOrderInfo>> getBookOrderDetailInfo(@Field("token") String token,
                                                           @Field("orderNo") String orderNo);

    //获取优惠券产品列表
    @POST("v1/mobile/getUserBargainList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<BargainInfo>>> getUserBargainList(@Field("token") String token,
                                                                 @Field("lastId") Integer lastId,
                                                                 @Field("pageSize") Integer pageSize,
                                                                 @Field("requestType") Integer requestType);

    //创建优惠券订单
    @POST("v1/mobile/createCouponOrder")
    @FormUrlEncoded
    Observable<ApiResponse<OrderBean>> createCouponOrder(@Field("token") String token,
                                                  @Field("couponId") Integer couponId,
                                                  @Field("payType") Integer payType);

    //获取账户可提现金额及个人信息
    @POST("v1/mobile/getWithdrawableAmountInfo")
    @FormUrlEncoded
    Observable<ApiResponse<WithdrawableAmountInfo>> getWithdrawableAmountInfo(@Field("token") String token);

    //获得提现记录列表
    @POST("v1/mobile/getWithdrawalRecordList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<WithdrawalRecord>>> getWithdrawalRecordList(@Field("token") String token,
                                                                           @Field("lastId") Integer lastId,
                                                                           @Field("pageSize") Integer pageSize);

    //提现申请
    @POST("v1/mobile/requestWithdrawal")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> requestWithdrawal(@Field("token") String token,
                                             @Field("amount") Integer amount,
                                             @Field("account") String account,
                                             @Field("realName") String realName,
                                             @Field("password") String password,
                                             @Field("requestType") Integer requestType);

    //获取账户余额及账户信息
    @POST("v1/mobile/getUserAmountInfo")
    @FormUrlEncoded
    Observable<ApiResponse<BalanceInfo>> getUserAmountInfo(@Field("token") String token);

    //获取城市列表
    @POST("v1/mobile/getCityList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<CityInfo>>> getCityList(@Field("signTrigger") Integer signTrigger);

    //创建充值订单
    @POST("v1/mobile/rechargeOrder")
    @FormUrlEncoded
    Observable<ApiResponse<OrderBean>> rechargeOrder(@Field("token") String token,
                                              @Field("amount") Integer amount,
                                              @Field("payType") Integer payType);

    //提交意见反馈
    @POST("v1/mobile/feedback")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> submitFeedback(@Field("content") String content,
                                          @Field("advisor") Integer advisor,
                                          @Field("userId") Long userId);

    //获取意见反馈列表
    @POST("v1/mobile/getFeedbackRecordList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<Feedback>>> getFeedbackRecordList(@Field("token") String token,
                                                                 @Field("lastId") Long lastId,
                                                                 @Field("pageSize") Integer pageSize);

    //获取意见反馈详情
    @POST("v1/mobile/getFeedBackRecordDetailInfo")
    @FormUrlEncoded
    Observable<ApiResponse<Feedback>> getFeedBackRecordDetailInfo(@Field("token") String token,
                                                           @Field("recordId") Long recordId);

    //上传联系人信息
    @POST("v1/mobile/uploadContacts")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> uploadContacts(@Field("token") String token,
                                          @Field("deviceId") String deviceId,
                                          @Field("contacts") String contacts);

    //注册设备信息
    @POST("v1/mobile/registerMobileDevice")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> registerMobileDevice(@Field("deviceType") Integer deviceType,
                                                @Field("deviceId") String deviceId,
                                                @Field("deviceName") String deviceName,
                                                @Field("systemVersion") String systemVersion,
                                                @Field("phoneModel") String phoneModel);

    //上传设备信息
    @POST("v1/mobile/uploadMobileDevice")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> uploadMobileDevice(@Field("token") String token,
                                              @Field("deviceType") Integer deviceType,
                                              @Field("deviceId") String deviceId,
                                              @Field("deviceName") String deviceName,
                                              @Field("systemVersion") String systemVersion,
                                              @Field("phoneModel") String phoneModel);

    //手动输入泊位号登记入场
    @POST("v1/mobile/registerBerthByInput")
    @FormUrlEncoded
    Observable<ApiResponse<ParkInResult>> registerBerthByInput(@Field("token") String token,
                                                        @Field("berthNo") String berthNo,
                                                        @Field("plateNo") String plateNo,
                                                        @Field("plateColor") Integer plateColor,
                                                        @Field("alarmType") Integer alarmType);

    //查询是否已登记泊位
    @POST("v1/mobile/hasRegisteredBerth")
    @FormUrlEncoded
    Observable<ApiResponse<RegisteredBerthInfo>> hasRegisteredBerth(@Field("token") String token);

    //上传手机实时位置
    @POST("v1/mobile/uploadMobileLocation")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> uploadMobileLocation(@Field("token") String token,
                                                @Field("destLat") String destLat,
                                                @Field("destLng") String destLng);

    //获取帮助中心列表
    @POST("v1/mobile/getHelpCenterList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<Help>>> getHelpCenterList(@Field("keyword") String keyword);

    //获取发票金额
    @POST("v1/mobile/getUserInvoiceAmountInfo")
    @FormUrlEncoded
    Observable<ApiResponse<Invoice>> getUserInvoiceAmountInfo(@Field("token") String token,
                                                       @Field("invoiceContentType") Integer invoiceContentType);

    //获取普票开票链接
    @POST("v1/mobile/getInvoiceURL")
    @FormUrlEncoded
    Observable<ApiResponse<InvoiceURL>> getInvoiceURL(@Field("token") String token,
                                               @Field("invoiceAmount") Integer invoiceAmount,
                                               @Field("invoiceContentType") Integer invoiceContentType);

    //按订单号获取开票链接
    @POST("v1/mobile/getInvoiceURL")
    @FormUrlEncoded
    Observable<ApiResponse<InvoiceURL>> getInvoiceURL(@Field("token") String token,
                                               @Field("invoiceAmount") Integer invoiceAmount,
                                               @Field("invoiceContentType") Integer invoiceContentType,
                                               @Field("orderNos") String orderNos);

    //提交开票信息
    @POST("v1/mobile/invoice")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> invoice(@Field("token") String token,
                                   @Field("invoiceTitleType") Integer invoiceTitleType,
                                   @Field("invoiceAmount") Integer invoiceAmount,
                                   @Field("invoiceTiltle") String invoiceTitle,
                                   @Field("invoiceContentType") Integer invoiceContentType,
                                   @Field("eMail") String eMail,
                                   @Field("taxpayerId") String taxpayerId);

    //获取用户开票记录列表
    @POST("v1/mobile/getUserInvoiceList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<InvoiceInfo>>> getUserInvoiceList(@Field("token") String token,
                                                                 @Field("lastId") Integer lastId,
                                                                 @Field("pageSize") Integer pageSize);

    //手工重发发票
    @POST("v1/mobile/resendInvoice")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> resendInvoice(@Field("token") String token,
                                         @Field("eMail") String eMail,
                                         @Field("invoiceId") String invoiceId);

    //获取发票详情 V1
    @POST("v1/mobile/getInvoiceDetailInfo")
    @FormUrlEncoded
    Observable<ApiResponse<InvoiceInfo>> getInvoiceDetailInfo(@Field("token") String token,
                                                       @Field("invoiceId") String invoiceId);

    //获取发票详情 V2
    @POST("v2/mobile/getInvoiceDetailInfo")
    @FormUrlEncoded
    Observable<ApiResponse<InvoiceInfo>> getInvoiceDetailInfoV2(@Field("token") String token,
                                                         @Field("invoiceId") String invoiceId);

    //获取开票月票订单列表
    @POST("v1/mobile/getBagOrderListForInvoice")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<InvoiceBagOrder>>> getBagOrderListForInvoice(@Field("token") String token,
                                                                            @Field("lastId") Integer lastId,
                                                                            @Field("pageSize") Integer pageSize);

    //检查隐私政策版本
    @POST("v1/mobile/checkPrivacyPolicyVersion")
    @FormUrlEncoded
    Observable<ApiResponse<VersionInfo>> checkPrivacyPolicyVersion(@Field("version") Integer version);

    //获取广告参数
    @POST("v1/mobile/getAdvertisingList")
    @FormUrlEncoded
    Observable<ApiResponse<AdsConfigInfo>> getAdsConfigInfo(@Field("cityName") String cityName);

    //提交验证码校验
    @POST("v1/mobile/submitVerificationCode")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> submitVerificationCode(@Field("phone") String phone,
                                                  @Field("verificationCode") String verificationCode);

    //客服信息
    @POST("v1/mobile/getCustomerServiceInfo")
    @FormUrlEncoded
    Observable<ApiResponse<CustomerServiceInfo>> getCustomerServiceInfo(@Field("wingMan") String wingMan);

    //获取各类弹窗信息
    @POST("v1/mobile/getVariousPopupInfo")
    @FormUrlEncoded
    Observable<ApiResponse<VariousPopupInfo>> getVariousPopupInfo(@Field("token") String token,
                                                           @Field("deviceId") String deviceId);

    //获取额外说明列表
    @POST("v1/mobile/getExtraExplainList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<ExtraExplain>>> getExtraExplainList(@Field("wingMan") String wingMan);

    //校验银联H5是否可以打开
    @POST("v1/mobile/checkUnionPayH5CanBeOpened")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> checkUnionPayH5CanBeOpened(@Field("token") String token);

    //获取充电微信小程序请求参数
    @POST("v1/mobile/getXiangshanChargingMiniProgramReqParams")
    @FormUrlEncoded
    Observable<ApiResponse<WxMiniProgramReqParam>> getChargingMiniProgramReqParams(@Field("token") String token);

    //注销账户检测项列表
    @POST("v1/mobile/accountDeleteCheckList")
    @FormUrlEncoded
    Observable<ApiResponse<AccountDeleteCheckList>> getAccountDeleteCheckList(@Field("token") String token);

    //注销账户检测结果
    @POST("v1/mobile/accountDeleteCheckResult")
    @FormUrlEncoded
    Observable<ApiResponse<AccountDeleteCheckList>> getAccountDeleteCheckResult(@Field("token") String token);

    //执行注销账户
    @POST("v1/mobile/deleteAccount")
    @FormUrlEncoded
    Observable<ApiResponse<Void>> deleteAccount(@Field("token") String token);
}
