/*
 * Gson-mapped bean for one licence, pairing expiry and maintenance-expiry strings and a trial flag
 * with its list of HiLicenceFeature entries. Every value is kept as received; no date parsing or
 * checking happens here.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 授权类型信息
 */
public class HiLicense {

  /**
   * 过期时间
   */
  @SerializedName("expireDate")
  private String mExpireDate;
  /**
   * 功能点
   */
  @SerializedName("features")
  private List<HiLicenceFeature> mFeatures;
  /**
   * 维护期过期时间
   */
  @SerializedName("maintenanceExpire")
  private String mMaintenanceExpire;
  /**
   * 是否是试用授权
   */
  @SerializedName("trial")
  private boolean mTrial;

  public String getExpireDate() {
    return mExpireDate;
  }

  /**
   * Returns the stored list itself, not a copy; it is null when the JSON had no features key.
   */
  public List<HiLicenceFeature> getFeatures() {
    return mFeatures;
  }

  public String getMaintenanceExpire() {
    return mMaintenanceExpire;
  }

  /**
   * False when the trial key is absent, since the primitive keeps its default.
   */
  public boolean isTrial() {
    return mTrial;
  }

  public void setExpireDate(String expireDate) {
    mExpireDate = expireDate;
  }

  public void setFeatures(List<HiLicenceFeature> features) {
    mFeatures = features;
  }

  public void setMaintenanceExpire(String maintenanceExpire) {
    mMaintenanceExpire = maintenanceExpire;
  }

  public void setTrial(boolean trial) {
    mTrial = trial;
  }
}
