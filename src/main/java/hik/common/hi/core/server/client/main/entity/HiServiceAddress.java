/*
 * Gson-mapped bean for one endpoint of a service node: protocol, IP, port, request path, access
 * key and domain id, plus a state string. Defaults survive when a key is missing from the JSON
 * because Gson creates the object through its no-arg constructor: state stays "disable", context
 * stays "" and domain id stays -1, while port falls to 0.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceAddress {

    /**
     * 当前服务节点状态
     */
    @SerializedName("state")
    private String mState = "disable";
    /**
     * 协议类型
     */
    @SerializedName("netprotocol")
    private String mNetProtocol;
    /**
     * IP地址
     */
    @SerializedName("ip")
    private String mIP;
    /**
     * 端口
     */
    @SerializedName("port")
    private int mPort;
    /**
     * 服务请求路径
     */
    @SerializedName("context")
    private String mContext = "";
    /**
     * 请求该服务所需要携带的授权码
     */
    @SerializedName("key")
    private String mKey;
    /**
     * 请求该服务所需要携带的域id
     */
    @SerializedName("domainId")
    private int mDomainId = -1;

    /**
     * Defaults to an empty string, so an absent context key yields "" instead of null.
     */
    public String getContext() {
        return mContext;
    }

    /**
     * Holds -1 unless the data or setDomainId supplied another value.
     */
    public int getDomainId() {
        return mDomainId;
    }

    public String getIP() {
        return mIP;
    }

    public String getKey() {
        return mKey;
    }

    public String getNetProtocol() {
        return mNetProtocol;
    }

    public int getPort() {
        return mPort;
    }

    public String getState() {
        return mState;
    }

    public void setContext(String context) {
        mContext = context;
    }

    public void setDomainId(int domainId) {
        mDomainId = domainId;
    }

    public void setIP(String IP) {
        mIP = IP;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setNetProtocol(String netProtocol) {
        mNetProtocol = netProtocol;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setState(String state) {
        mState = state;
    }

    @Override
    public String toString() {
        return "mNetProtocol: " + mNetProtocol + "\n mIP: " + mIP + "\n port: " + mPort + "\n key: "
                + mKey + "\n mDomainId: " + mDomainId;
    }
}
