package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.a.c_2;

/**
 * A register or unregister request. HiMessagePushProtocol.getSendMessage always sets both Client
 * and Security.
 */
public class SendMessage extends BasePushMessage {

    @c_2(a = "Client")
    private Client mClient;

    @c_2(a = "Security")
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
