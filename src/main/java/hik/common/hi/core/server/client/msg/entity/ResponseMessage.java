/*
 * Gson model for the server's reply to a push register or unregister request: header fields plus a
 * Code and a Describe text. It does not extend BasePushMessage.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

public class ResponseMessage {

    @SerializedName("Version")
    private int mVersion;

    /**
     * onMessage in HiMessagePushProtocol treats only 200 as success; any other code leaves the
     * send waiting until a timeout or a close.
     */
    @SerializedName("Code")
    private int mCode;

    @SerializedName("Type")
    private int mType;

    @SerializedName("Seq")
    private int mSeq;

    @SerializedName("Describe")
    private String mDescribe;

    public int getCode() {
        return mCode;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public int getSeq() {
        return mSeq;
    }

    public int getType() {
        return mType;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setDescribe(String describe) {
        this.mDescribe = describe;
    }

    public void setSeq(int seq) {
        this.mSeq = seq;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }
}
