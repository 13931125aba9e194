/*
 * Gson-mapped bean for one licensed feature, read from a JSON object with the keys authorized,
 * code and type; HiLicense holds a list of these.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 功能点授权信息
 */
public class HiLicenceFeature {

  /**
   * 授权数量
   */
  @SerializedName("authorized")
  private String mAuthorized;
  /**
   * 编码
   */
  @SerializedName("code")
  private String mCode;
  /**
   * 类型
   */
  @SerializedName("type")
  private String mType;

  /**
   * Returns the authorized count as the raw string from JSON, so callers must parse it before any
   * arithmetic.
   */
  public String getAuthorized() {
    return mAuthorized;
  }

  public String getCode() {
    return mCode;
  }

  public String getType() {
    return mType;
  }

  public void setAuthorized(String authorized) {
    mAuthorized = authorized;
  }

  public void setCode(String code) {
    mCode = code;
  }

  public void setType(String type) {
    mType = type;
  }
}
