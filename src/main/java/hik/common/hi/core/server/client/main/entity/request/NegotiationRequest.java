/*
 * Gson-mapped request body holding five strings, each bound to a JSON key through @SerializedName.
 * The getters and setters do no validation, so a field that is never set stays null. The wire key
 * "AES-supports" contains a hyphen, so it cannot be written as a plain Java field name and depends
 * on the annotation.
 */
package hik.common.hi.core.server.client.main.entity.request;

import com.google.gson.annotations.SerializedName;

public class NegotiationRequest {
    @SerializedName("G")
    private String mG;

    @SerializedName("P")
    private String mP;

    @SerializedName("AES-supports")
    private String mAESSupports;

    @SerializedName("PublicKey")
    private String mPublicKey;

    @SerializedName("SecuSID")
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
