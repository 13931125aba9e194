/*
 * Incoming push message: the shared Version/Type/Seq header plus a Message object that Gson fills
 * as a string-keyed map of loosely typed values.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ReceiveMessage extends BasePushMessage {

    @SerializedName("Message")
    private Map<String, Object> mMessage;

    public Map<String, Object> getMessage() {
        return mMessage;
    }

    public void setMessage(Map<String, Object> message) {
        this.mMessage = message;
    }
}
