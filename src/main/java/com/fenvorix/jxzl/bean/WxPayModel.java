/*
 * Read-only holder for the signed payment parameters the server returns for an order. Gson fills
 * the fields by reflection, and each getter returns its value unchanged, or null if the reply
 * lacked it.
 */
package com.fenvorix.jxzl.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay request the server prepares for an order.
 */
public class WxPayModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the JSON key "package" is mapped onto packageValue here and
     * read back through getPackage.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
