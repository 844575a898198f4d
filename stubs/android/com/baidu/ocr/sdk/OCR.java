/*
 * Small own stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a download-only jar the Maven
 * registry does not serve. Written from the app's call sites; not the SDK's code.
 *
 * The real SDK sends the photo to Baidu's remote recognition service, which cannot be had here.
 * This stand-in therefore recognises nothing and returns no identity: every request is answered,
 * asynchronously on the main looper, with onError(OCRError "识别服务不可用").
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

/**
 * Entry point of the recognition service.
 */
public class OCR {

    private static OCR instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError("识别服务不可用"));
            }
        });
    }
}
