/*
 * Small own stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a download-only jar the Maven
 * registry does not serve. Written from the app's call sites; not the SDK's code.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * What to recognise: an ID card photo and its side ("front" or "back").
 */
public class IDCardParams {

    private File imageFile;
    private String idCardSide;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public File getImageFile() {
        return imageFile;
    }

    public String getIdCardSide() {
        return idCardSide;
    }
}
