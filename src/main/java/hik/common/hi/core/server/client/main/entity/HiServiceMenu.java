/*
 * Gson-mapped bean for one menu entry tied to a service: identifiers (menu, parent, component
 * menu, component, style), display fields (name, description, icon, category), and what to open
 * (url, script, open type, type, permission code). Every field is filled straight from its JSON
 * key; nothing is derived or validated here.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceMenu {

  /**
   * 分类
   */
  @SerializedName("category")
  private String mCategory;
  /**
   * 服务ID
   */
  @SerializedName("componentId")
  private String mComponentId;
  /**
   * 组件菜单ID
   */
  @SerializedName("componentMenuId")
  private String mComponentMenuId;
  /**
   * 服务版本
   */
  @SerializedName("componentVersion")
  private String mComponentVersion;
  /**
   * 菜单描述
   */
  @SerializedName("desc")
  private String mDesc;
  /**
   * 图标
   */
  @SerializedName("icon")
  private String mIcon;
  /**
   * 菜单ID
   */
  @SerializedName("menuId")
  private String mMenuId;
  /**
   * 菜单名
   */
  @SerializedName("name")
  private String mName;
  /**
   * 打开方式
   */
  @SerializedName("openType")
  private int mOpenType;
  /**
   * 父ID
   */
  @SerializedName("parentId")
  private String mParentId;
  /**
   * 权限码
   */
  @SerializedName("permissionCode")
  private String mPermissionCode;
  /**
   * 执行脚本
   */
  @SerializedName("script")
  private String mScript;
  /**
   * 服务类型
   */
  @SerializedName("serviceType")
  private String mServiceType;
  /**
   * 样式id
   */
  @SerializedName("styleId")
  private String mStyleId;
  /**
   * 类型
   */
  @SerializedName("type")
  private int mType;
  /**
   * 服务路径
   */
  @SerializedName("url")
  private String mUrl;


  public String getCategory() {
    return mCategory;
  }

  public String getComponentId() {
    return mComponentId;
  }

  public String getComponentMenuId() {
    return mComponentMenuId;
  }

  public String getComponentVersion() {
    return mComponentVersion;
  }

  public String getDesc() {
    return mDesc;
  }

  public String getIcon() {
    return mIcon;
  }

  /**
   * Menu, parent and component-menu ids are strings, so compare them with equals rather than ==.
   */
  public String getMenuId() {
    return mMenuId;
  }

  public String getName() {
    return mName;
  }

  /**
   * Reads 0 when openType is absent, since the primitive keeps its default; what each number means
   * is not defined here.
   */
  public int getOpenType() {
    return mOpenType;
  }

  /**
   * Null when parentId is absent; only the id is held, not a reference to another HiServiceMenu.
   */
  public String getParentId() {
    return mParentId;
  }

  /**
   * Returned as a plain string; this class performs no permission check.
   */
  public String getPermissionCode() {
    return mPermissionCode;
  }

  /**
   * Returns the script text as received; nothing here runs or checks it.
   */
  public String getScript() {
    return mScript;
  }

  /**
   * Same serviceType key that HiServiceList and HiServiceParam read.
   */
  public String getServiceType() {
    return mServiceType;
  }

  public String getStyleId() {
    return mStyleId;
  }

  /**
   * Like openType, an int that reads 0 when the key is missing.
   */
  public int getType() {
    return mType;
  }

  /**
   * The url string is stored whole; no joining with a service address happens here.
   */
  public String getUrl() {
    return mUrl;
  }

  public void setCategory(String category) {
    mCategory = category;
  }

  public void setComponentId(String componentId) {
    mComponentId = componentId;
  }

  public void setComponentMenuId(String componentMenuId) {
    mComponentMenuId = componentMenuId;
  }

  public void setComponentVersion(String componentVersion) {
    mComponentVersion = componentVersion;
  }

  public void setDesc(String desc) {
    mDesc = desc;
  }

  public void setIcon(String icon) {
    mIcon = icon;
  }

  public void setMenuId(String menuId) {
    mMenuId = menuId;
  }

  public void setName(String name) {
    mName = name;
  }

  public void setOpenType(int openType) {
    mOpenType = openType;
  }

  public void setParentId(String parentId) {
    mParentId = parentId;
  }

  public void setPermissionCode(String permissionCode) {
    mPermissionCode = permissionCode;
  }

  public void setScript(String script) {
    mScript = script;
  }

  public void setServiceType(String serviceType) {
    mServiceType = serviceType;
  }

  public void setStyleId(String styleId) {
    mStyleId = styleId;
  }

  public void setType(int type) {
    mType = type;
  }

  public void setUrl(String url) {
    mUrl = url;
  }
}
