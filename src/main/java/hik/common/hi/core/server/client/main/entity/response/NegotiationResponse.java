package hik.common.hi.core.server.client.main.entity.response;

import com.google.gson.a.c_2;

public class NegotiationResponse extends BaseResponse<NegotiationResponse.ResponseData> {
    /**
     * Payload of a negotiation reply; mExpireTime stays 0 when not filled in.
     */
    public static class ResponseData {
        @c_2(a = "AES-param")
        public String mAESParam;

        @c_2(a = "PublicKey")
        public String mPublicKey;

        @c_2(a = "expireTime")
        public long mExpireTime;
    }
}
