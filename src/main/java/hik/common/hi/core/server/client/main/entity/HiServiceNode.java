/*
 * Gson-mapped bean for one node of a service, holding its configuration entries and addresses next
 * to code, component id and type strings. HiServiceList owns a list of these, and each node owns
 * lists of HiServiceConfig and HiServiceAddress, so a nested JSON reply is read in a single pass.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HiServiceNode {

  /**
   * 服务节点配置列表
   */
  @SerializedName("configs")
  private List<HiServiceConfig> mConfigs;
  /**
   * 服务节点地址列表
   */
  @SerializedName("address")
  private List<HiServiceAddress> mServiceNodeAddress;
  /**
   * 服务节点编码
   */
  @SerializedName("serviceNodeCode")
  private String mServiceNodeCode;
  /**
   * 服务节点组件ID
   */
  @SerializedName("serviceNodeComponentId")
  private String mServiceNodeComponentId;
  /**
   * 服务节点类型
   */
  @SerializedName("serviceNodeType")
  private String mServiceNodeType;

  /**
   * Returns the stored list, not a copy; it is null if configs was absent.
   */
  public List<HiServiceConfig> getConfigs() {
    return mConfigs;
  }

  /**
   * Same shape as the HiNetDomain address list, read from the same address key.
   */
  public List<HiServiceAddress> getServiceNodeAddress() {
    return mServiceNodeAddress;
  }

  public String getServiceNodeCode() {
    return mServiceNodeCode;
  }

  public String getServiceNodeComponentId() {
    return mServiceNodeComponentId;
  }

  public String getServiceNodeType() {
    return mServiceNodeType;
  }

  public void setConfigs(List<HiServiceConfig> configs) {
    mConfigs = configs;
  }

  public void setServiceNodeAddress(
      List<HiServiceAddress> serviceNodeAddress) {
    mServiceNodeAddress = serviceNodeAddress;
  }

  public void setServiceNodeCode(String serviceNodeCode) {
    mServiceNodeCode = serviceNodeCode;
  }

  public void setServiceNodeComponentId(String serviceNodeComponentId) {
    mServiceNodeComponentId = serviceNodeComponentId;
  }

  public void setServiceNodeType(String serviceNodeType) {
    mServiceNodeType = serviceNodeType;
  }
}
