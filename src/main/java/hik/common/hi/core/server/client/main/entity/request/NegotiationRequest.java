package hik.common.hi.core.server.client.main.entity.request;

import com.google.gson.a.c_2;

/**
 * Request body for the negotiation exchange; each field goes under the key named in its
 * annotation, such as "AES-supports" or "SecuSID". All fields stay null until their setters are
 * called.
 */
public class NegotiationRequest {
    @c_2(a = "G")
    private String mG;

    @c_2(a = "P")
    private String mP;

    @c_2(a = "AES-supports")
    private String mAESSupports;

    @c_2(a = "PublicKey")
    private String mPublicKey;

    @c_2(a = "SecuSID")
    private String mSecuSID;

    public String getAESSupports() {
        return mAESSupports;
    }

    public String getG() {
        return mG;
    }

    public String getP() {
        return mP;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public String getSecuSID() {
        return mSecuSID;
    }

    public void setAESSupports(String aESSupports) {
        this.mAESSupports = aESSupports;
    }

    public void setG(String g) {
        this.mG = g;
    }

    public void setP(String p) {
        this.mP = p;
    }

    public void setPublicKey(String publicKey) {
        this.mPublicKey = publicKey;
    }

    public void setSecuSID(String secuSID) {
        this.mSecuSID = secuSID;
    }

}
