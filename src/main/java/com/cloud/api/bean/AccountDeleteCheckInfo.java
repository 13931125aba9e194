/*
 * Holds one item of an account-deletion check, with its name, its content, a numeric result and
 * that result's text, each read and written through plain accessors.
 */
package com.cloud.api.bean;

public class AccountDeleteCheckInfo {

    private Integer checkResult;
    private String checkResultText;
    private String itemContent;
    private String itemName;

    public Integer getCheckResult() {
        return checkResult;
    }

    public String getCheckResultText() {
        return checkResultText;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Passes only when checkResult equals 1, so any other number, such as 0 or 2, counts as a
     * failed check.
     */
    public boolean isCheckPass() {
        return checkResult == 1;
    }

    public void setCheckResult(Integer checkResult) {
        this.checkResult = checkResult;
    }

    public void setCheckResultText(String checkResultText) {
        this.checkResultText = checkResultText;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
