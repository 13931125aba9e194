/*
 * Gson model for the header fields shared by push-server messages (Version, Type, Seq), plus
 * nested value types that make up a registration request. Attributes holds the app credentials and
 * timeout. Client describes the device and its component set and carries Attributes. RecvMessage
 * holds an unread count and last sequence, and Security wraps the token. SendMessage extends this
 * class with Client and Security, and ReceiveMessage adds a Message map. JSON keys come from the
 * @SerializedName strings, so those must match the server while the Java names may change.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

public class BasePushMessage {

    /**
     * HiMessagePushProtocol sets this to 1 on every message it builds.
     */
    @SerializedName("Version")
    private int mVersion;

    /**
     * In HiMessagePushProtocol, 1 means register and 2 means unregister.
     */
    @SerializedName("Type")
    private int mType;

    /**
     * sendPushMessage resets its counter to 100 before each send, so every message it sends
     * carries 100.
     */
    @SerializedName("Seq")
    private int mSeq;

    /**
     * getSendMessage fills these from HiPushAttribute; they are serialized under the Client's
     * attrs key.
     */
    public static class Attributes {

        @SerializedName("secretKey")
        private String mSecretKey;

        @SerializedName("appId")
        private String mAppId;

        @SerializedName("appKey")
        private String mAppKey;

        @SerializedName("devToken")
        private String mDevToken;

        /**
         * Copied as-is from HiPushAttribute.getTimeOut(); no unit conversion happens here.
         */
        @SerializedName("timeout")
        private int mTimeout;

        public Attributes(String secretKey, String appId, String appKey, String devToken,
                          int timeout) {
            mSecretKey = secretKey;
            mAppId = appId;
            mAppKey = appKey;
            mDevToken = devToken;
            mTimeout = timeout;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getAppKey() {
            return mAppKey;
        }

        public String getDevToken() {
            return mDevToken;
        }

        public String getSecretKey() {
            return mSecretKey;
        }

        public int getTimeout() {
            return mTimeout;
        }

        public void setAppId(String appId) {
            this.mAppId = appId;
        }

        public void setAppKey(String appKey) {
            this.mAppKey = appKey;
        }

        public void setDevToken(String devToken) {
            this.mDevToken = devToken;
        }

        public void setSecretKey(String secretKey) {
            this.mSecretKey = secretKey;
        }

        public void setTimeout(int timeout) {
            this.mTimeout = timeout;
        }
    }

    public static class Client {

        /**
         * Starts as android, so a Client carries that agent unless setAgent replaces it.
         */
        @SerializedName("agent")
        private String mAgent = "android";

        @SerializedName("user")
        private String mUser;

        /**
         * getSendMessage fills this with pushAttribute.getPushType().toString().
         */
        @SerializedName("way")
        private String mWay;

        /**
         * The array reference passed in is stored and returned as is, without a copy.
         */
        @SerializedName("componentSet")
        private String[] mComponentSet;

        @SerializedName("attrs")
        private Attributes mAttrs;

        public String getAgent() {
            return mAgent;
        }

        public Attributes getAttrs() {
            return mAttrs;
        }

        public String[] getComponentSet() {
            return mComponentSet;
        }

        public String getUser() {
            return mUser;
        }

        public String getWay() {
            return mWay;
        }

        public void setAgent(String agent) {
            this.mAgent = agent;
        }

        public void setAttrs(Attributes attrs) {
            this.mAttrs = attrs;
        }

        public void setComponentSet(String[] componentSet) {
            this.mComponentSet = componentSet;
        }

        public void setUser(String user) {
            this.mUser = user;
        }

        public void setWay(String way) {
            this.mWay = way;
        }
    }

    public static class RecvMessage {
        @SerializedName("lastseq")
        private int mLastseq;

        @SerializedName("unread")
        private int mUnread;

        /**
         * The parameters are unread first, then lastseq, the reverse of the field order, so check
         * the argument order when calling.
         */
        public RecvMessage(int unread, int lastseq) {
            mUnread = unread;
            mLastseq = lastseq;
        }

        public int getLastseq() {
            return mLastseq;
        }

        public int getUnread() {
            return mUnread;
        }

        public void setLastseq(int lastseq) {
            this.mLastseq = lastseq;
        }

        public void setUnread(int unread) {
            this.mUnread = unread;
        }
    }

    /**
     * Holds the client token that sendPushMessage obtains from
     * HiCoreServerClient.requestClientToken.
     */
    public static class Security {
        @SerializedName("token")
        private String mToken;

        public Security(String token) {
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }

        public void setToken(String token) {
            this.mToken = token;
        }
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
