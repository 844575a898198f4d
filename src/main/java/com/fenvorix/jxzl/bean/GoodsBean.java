/*
 * Holds one goods record as plain fields, each with a getter and setter; nothing is computed,
 * validated or parcelled here. Prices are doubles, so arithmetic on price and oldPrice carries
 * binary floating-point rounding. Counts, scores and levels are plain ints with no checks.
 */
package com.fenvorix.jxzl.bean;

public class GoodsBean {
    private String appexpId;
    private int collect;
    private String createDate;
    private String description;
    private int evaluationCount;
    private int evaluationGoodStar;
    private int givScore;
    private String goodType;
    private String goodsImage;
    private String goodsImages;
    private String id;
    private String jingle;
    /**
     * Stored exactly as given, with no check for zero or negative values.
     */
    private int limitedCount;
    private String name;
    /**
     * The two prices are stored independently, and oldPrice is not required to be above price, so
     * a difference computed from them can be zero or negative.
     */
    private double oldPrice;
    private double price;
    private String remarks;
    private int salenum;
    /**
     * state is a String, unlike the int fields, so compare it with equals rather than ==.
     */
    private String state;
    private int unit;
    private String updateDate;
    private int vipLevel;
    private int worthScore;

    public String getAppexpId() {
        return this.appexpId;
    }

    public int getCollect() {
        return this.collect;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getDescription() {
        return this.description;
    }

    public int getEvaluationCount() {
        return this.evaluationCount;
    }

    public int getEvaluationGoodStar() {
        return this.evaluationGoodStar;
    }

    public int getGivScore() {
        return this.givScore;
    }

    public String getGoodType() {
        return this.goodType;
    }

    public String getGoodsImage() {
        return this.goodsImage;
    }

    public String getGoodsImages() {
        return this.goodsImages;
    }

    public String getId() {
        return this.id;
    }

    public String getJingle() {
        return this.jingle;
    }

    public int getLimitedCount() {
        return this.limitedCount;
    }

    public String getName() {
        return this.name;
    }

    public double getOldPrice() {
        return this.oldPrice;
    }

    /**
     * Returns the raw double; format it before display, since arithmetic on doubles can show
     * values like 0.1 + 0.2 = 0.30000000000000004.
     */
    public double getPrice() {
        return this.price;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public int getSalenum() {
        return this.salenum;
    }

    public String getState() {
        return this.state;
    }

    public int getUnit() {
        return this.unit;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public int getWorthScore() {
        return this.worthScore;
    }

    public void setAppexpId(String appexpId) {
        this.appexpId = appexpId;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvaluationCount(int evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public void setEvaluationGoodStar(int evaluationGoodStar) {
        this.evaluationGoodStar = evaluationGoodStar;
    }

    public void setGivScore(int givScore) {
        this.givScore = givScore;
    }

    public void setGoodType(String goodType) {
        this.goodType = goodType;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsImages(String goodsImages) {
        this.goodsImages = goodsImages;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJingle(String jingle) {
        this.jingle = jingle;
    }

    public void setLimitedCount(int limitedCount) {
        this.limitedCount = limitedCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    /**
     * Accepts any double, including negative values, NaN or infinity; no range check is made.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWorthScore(int worthScore) {
        this.worthScore = worthScore;
    }
}
