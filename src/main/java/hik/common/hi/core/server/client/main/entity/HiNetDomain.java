/*
 * Gson-mapped bean pairing the HiServiceAddress entries read from the address key with a
 * serviceNodeCode string; HiServiceNode reads the same two keys.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HiNetDomain {

  /**
   * 服务地址列表
   */
  @SerializedName("address")
  private List<HiServiceAddress> mServiceAddresses;
  /**
   * serviceNodeCode
   */
  @SerializedName("serviceNodeCode")
  private String mServiceNodeCode;

  /**
   * Returns the stored list, not a copy, or null if address was absent.
   */
  public List<HiServiceAddress> getServiceAddresses() {
    return mServiceAddresses;
  }

  public String getServiceNodeCode() {
    return mServiceNodeCode;
  }

  public void setServiceAddresses(
      List<HiServiceAddress> serviceAddresses) {
    mServiceAddresses = serviceAddresses;
  }

  public void setServiceNodeCode(String serviceNodeCode) {
    mServiceNodeCode = serviceNodeCode;
  }
}
