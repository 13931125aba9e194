/*
 * Gson-mapped response whose data payload carries an AES parameter string, a public key string and
 * an expireTime number.
 */
package hik.common.hi.core.server.client.main.entity.response;

import com.google.gson.annotations.SerializedName;

public class NegotiationResponse extends BaseResponse<NegotiationResponse.ResponseData> {
    public static class ResponseData {
        @SerializedName("AES-param")
        public String mAESParam;

        @SerializedName("PublicKey")
        public String mPublicKey;

        /**
         * A primitive long, so it reads as 0 when the JSON omits it.
         */
        @SerializedName("expireTime")
        public long mExpireTime;
    }
}
