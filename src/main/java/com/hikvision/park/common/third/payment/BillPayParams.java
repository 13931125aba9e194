/*
 * Adds a business type, a unique ID and a park ID to the inherited price.
 */
package com.hikvision.park.common.third.payment;

public class BillPayParams extends PaymentParams {
    public Integer busiType;
    public String uniqueId;
    public Integer parkId;
}
