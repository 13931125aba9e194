package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.a.c_2;

public class ResponseMessage {

    @c_2(a = "Version")
    private int mVersion;

    /**
     * Only 200 counts as success in HiMessagePushProtocol. Any other code, or a reply that fails
     * to parse, leaves the sender waiting until its timeout.
     */
    @c_2(a = "Code")
    private int mCode;

    @c_2(a = "Type")
    private int mType;

    @c_2(a = "Seq")
    private int mSeq;

    @c_2(a = "Describe")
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
