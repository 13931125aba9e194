/*
 * Outgoing push message: the BasePushMessage header plus a Client block (user, way, components,
 * credentials) and a Security block with the token. HiMessagePushProtocol.getSendMessage assembles
 * it before sending.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

public class SendMessage extends BasePushMessage {

    @SerializedName("Client")
    private Client mClient;

    @SerializedName("Security")
    private Security mSecurity;

    public Client getClient() {
        return mClient;
    }

    public Security getSecurity() {
        return mSecurity;
    }

    public void setClient(Client client) {
        this.mClient = client;
    }

    public void setSecurity(Security security) {
        this.mSecurity = security;
    }
}
