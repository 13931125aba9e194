/*
 * Gson-mapped bean describing a product through four plain strings, each copied as-is from its
 * matching JSON key, with nothing parsed or derived.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 产品信息
 */
public class HiProductInfo {
  /**
   * 产品所支持的功能信息
   */
  @SerializedName("productFeature")
  private String productFeature;
  /**
   * 产品标志
   */
  @SerializedName("productId")
  private String productId;
  /**
   * 产品版本
   */
  @SerializedName("productVersion")
  private String productVersion;
  /**
   * 发布区域
   */
  @SerializedName("releaseScope")
  private String releaseScope;

  /**
   * Returned unparsed; any structure inside the feature string is left to the caller to interpret.
   */
  public String getProductFeature() {
    return productFeature;
  }

  public String getProductId() {
    return productId;
  }

  /**
   * Kept as a string, so no version comparison or parsing is done here.
   */
  public String getProductVersion() {
    return productVersion;
  }

  public String getReleaseScope() {
    return releaseScope;
  }

  public void setProductFeature(String productFeature) {
    this.productFeature = productFeature;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }

  public void setReleaseScope(String releaseScope) {
    this.releaseScope = releaseScope;
  }
}
