/*
 * Gson-mapped bean carrying three strings under the componentId, serviceType and serviceNodeCode
 * keys that HiServiceList and HiServiceNode also use; none has a default, so unset fields stay
 * null.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceParam {

    /**
     * 服务ID
     */
    @SerializedName("componentId")
    private String mComponentId;
    /**
     * 服务类型
     */
    @SerializedName("serviceType")
    private String mServiceType;
    /**
     * 服务节点编码
     */
    @SerializedName("serviceNodeCode")
    private String mServiceNodeCode;

    /**
     * Null until set or read from JSON; no check ties it to an existing service.
     */
    public String getComponentId() {
        return mComponentId;
    }

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        mServiceNodeCode = serviceNodeCode;
    }

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }
}
