/*
 * Holds one user's account, profile, login and membership data as plain properties that callers
 * fill through the setters and read back through the getters. The isVip field keeps the raw
 * membership code, and two boolean methods turn it into a yes or no answer. Nothing is checked or
 * converted on set, so every field keeps exactly what was passed in, and unset fields stay null or
 * 0.
 */
package com.elvelio.xbspubliclibrary.bean;

public class UserBean {
    private String account;
    private String sex;
    private String avatar;
    private String nickname;
    private String password;
    private String facilityId;
    private String pmentType; //支付方式
    private String vipEndTime; //vip 到期时间
    private String memberNumber;  //会员号
    private String openId; //三方登录授权登ID
    private int loginType;//登录类型
    private String id;
    private String registrationId;
    private String appexpId;
    private int status;//用户状态

    /**
     * Raw membership code, read back unchanged by getVip(). Only the values 1 and 2 count as VIP;
     * the default 0 and any other number do not.
     */
    private int isVip;

    public String getAccount() {
        return account;
    }

    public String getAppexpId() {
        return appexpId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getId() {
        return id;
    }

    /**
     * Backed by the isRealName field, which is declared at the end of the class and reads 0 until
     * setIsRealName is called.
     */
    public int getIsRealName() {
        return isRealName;
    }

    /**
     * Runs the same test as isVip(). For example, a code of 2 gives true, while 0 or 3 give false.
     */
    public boolean getIsVip() {
        return (isVip == 1 || isVip == 2);
    }

    public int getLoginType() {
        return loginType;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public String getPmentType() {
        return pmentType;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the raw code instead of the yes or no answer, so callers can tell 1 from 2, which
     * the boolean methods treat alike.
     */
    public int getVip() {
        return isVip;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public boolean isVip() {
        return isVip == 1 || isVip == 2;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppexpId(String appexpId) {
        this.appexpId = appexpId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    /**
     * Stores the code as given without checking its range, so only 1 and 2 later make the boolean
     * methods return true.
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPmentType(String pmentType) {
        this.pmentType = pmentType;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    private int isRealName;


}
