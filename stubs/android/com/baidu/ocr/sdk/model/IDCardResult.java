/*
 * Small own stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a download-only jar the Maven
 * registry does not serve. Written from the app's call sites; not the SDK's code.
 */
package com.baidu.ocr.sdk.model;

/**
 * The fields read from an ID card; a field that was not read is null.
 */
public class IDCardResult {

    /**
     * Only these six fields exist here, while the SDK's result also carries address, birthday,
     * ethnicity and more.
     */
    private Word name;
    private Word gender;
    private Word idNumber;
    private Word signDate;
    private Word expiryDate;
    private Word issueAuthority;

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }

    public void setName(Word name) {
        this.name = name;
    }

    public void setGender(Word gender) {
        this.gender = gender;
    }

    public void setIdNumber(Word idNumber) {
        this.idNumber = idNumber;
    }

    public void setSignDate(Word signDate) {
        this.signDate = signDate;
    }

    public void setExpiryDate(Word expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIssueAuthority(Word issueAuthority) {
        this.issueAuthority = issueAuthority;
    }
}
