package com.cloud.api.bean;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class BankCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardBank;
    private String cardType;
    private String cardNum;
    private String userName;

    public String getCardBank() {
        return cardBank;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
