/*
 * Small own stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a download-only jar the Maven
 * registry does not serve. Written from the app's call sites; not the SDK's code.
 */
package com.baidu.ocr.sdk.exception;

/**
 * A failed recognition, with its reason as the message.
 */
public class OCRError extends RuntimeException {

    /**
     * Only a message is kept here, while the SDK's OCRError also carries a numeric error code.
     */
    public OCRError(String message) {
        super(message);
    }
}
