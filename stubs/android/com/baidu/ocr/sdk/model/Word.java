/*
 * Small own stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a download-only jar the Maven
 * registry does not serve. Written from the app's call sites; not the SDK's code.
 */
package com.baidu.ocr.sdk.model;

/**
 * One recognised text field.
 */
public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
