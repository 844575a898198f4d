/*
 * Mutable holder for eight text fields of an identity card record, including two image addresses;
 * every field starts null and each setter stores its argument as given, without checks.
 */
package com.fenvorix.jxzl.bean;

public class IdCardBean {
    private String name;
    private String sex;
    private String numb;
    private String jiGuan;
    /**
     * The two time fields are kept as raw strings; this class neither parses nor compares them.
     */
    private String idCardStime;
    private String idCardEtime;
    /**
     * Image addresses are plain strings too; the class neither loads nor checks them.
     */
    private String fontImgUrl;
    private String backImgUrl;

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public String getFontImgUrl() {
        return fontImgUrl;
    }

    public String getIdCardEtime() {
        return idCardEtime;
    }

    public String getIdCardStime() {
        return idCardStime;
    }

    public String getJiGuan() {
        return jiGuan;
    }

    public String getName() {
        return name;
    }

    public String getNumb() {
        return numb;
    }

    public String getSex() {
        return sex;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    public void setFontImgUrl(String fontImgUrl) {
        this.fontImgUrl = fontImgUrl;
    }

    public void setIdCardEtime(String idCardEtime) {
        this.idCardEtime = idCardEtime;
    }

    public void setIdCardStime(String idCardStime) {
        this.idCardStime = idCardStime;
    }

    public void setJiGuan(String jiGuan) {
        this.jiGuan = jiGuan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumb(String numb) {
        this.numb = numb;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
