/*
 * Gson-mapped request body that pairs a domainId string with one HiServiceParam under the JSON key
 * "services". Its accessors are plain, and fields stay null until they are set.
 */
package hik.common.hi.core.server.client.main.entity.request;

import com.google.gson.annotations.SerializedName;

import hik.common.hi.core.server.client.main.entity.HiServiceParam;

public class QueryServiceNewRequest {

    @SerializedName("domainId")
    private String mDomainId;

    @SerializedName("services")
    private HiServiceParam mServices;

    public String getDomainId() {
        return mDomainId;
    }

    public HiServiceParam getServices() {
        return mServices;
    }

    public void setDomainId(String domainId) {
        this.mDomainId = domainId;
    }

    public void setServices(HiServiceParam services) {
        this.mServices = services;
    }

}
