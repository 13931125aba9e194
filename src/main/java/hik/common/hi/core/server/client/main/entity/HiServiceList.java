/*
 * Gson-mapped bean for one service: its component id, version and type strings plus its
 * HiServiceNode entries. Data nests downward from here into each node's HiServiceConfig and
 * HiServiceAddress lists, all filled in one Gson pass over the nested JSON.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HiServiceList {

  /**
   * 服务ID
   */
  @SerializedName("componentId")
  private String mComponentId;
  /**
   * 服务版本
   */
  @SerializedName("componentVersion")
  private String mComponentVersion;
  /**
   * 服务节点详情列表
   */
  @SerializedName("serviceNodes")
  private List<HiServiceNode> mServiceNodes;
  /**
   * 服务类型
   */
  @SerializedName("serviceType")
  private String mServiceType;

  public String getComponentId() {
    return mComponentId;
  }

  public String getComponentVersion() {
    return mComponentVersion;
  }

  /**
   * Returns the stored list, not a copy; it is null when serviceNodes is absent.
   */
  public List<HiServiceNode> getServiceNodes() {
    return mServiceNodes;
  }

  public String getServiceType() {
    return mServiceType;
  }

  public void setComponentId(String componentId) {
    mComponentId = componentId;
  }

  public void setComponentVersion(String componentVersion) {
    mComponentVersion = componentVersion;
  }

  public void setServiceNodes(List<HiServiceNode> serviceNodes) {
    mServiceNodes = serviceNodes;
  }

  public void setServiceType(String serviceType) {
    mServiceType = serviceType;
  }
}
