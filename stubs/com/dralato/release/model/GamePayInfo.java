// Stand-in for the release SDK's (com.dralato.release) pay order model; money is in fen.
package com.dralato.release.model;

public class GamePayInfo {
    private String extInfo;
    private String money;
    private String notifyUrl;
    private String cpOrderId;
    private int productCount;
    private String productId;
    private String productName;
    private String ratio;
    private String sign;

    public String getExtInfo() { return extInfo; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setProductCount(int productCount) { this.productCount = productCount; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setRatio(String ratio) { this.ratio = ratio; }
    public void setSign(String sign) { this.sign = sign; }

    @Override
    public String toString() {
        return "GamePayInfo{money=" + money + ", cpOrderId=" + cpOrderId + ", productId=" + productId
                + ", productName=" + productName + ", productCount=" + productCount + ", ratio=" + ratio
                + ", extInfo=" + extInfo + ", notifyUrl=" + notifyUrl + ", sign=" + sign + "}";
    }
}
