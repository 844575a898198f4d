/*
 * Small own stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a download-only jar the Maven
 * registry does not serve. Written from the app's call sites; not the SDK's code.
 *
 * The real SDK sends the photo to Baidu's remote recognition service, which cannot be had here.
 * This stand-in reads no pixels and holds no identity of its own: the card's fields come only from
 * the photo file's own EXIF ImageDescription (ASCII text), as "key=value" pairs separated by ';'
 * (name, gender, idNumber for the front; signDate, expiryDate, issueAuthority for the back). A
 * photo without the fields of the requested side is answered with onError(OCRError "识别失败").
 * Answers arrive asynchronously on the main looper.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * No access token is set up or checked before this runs, and the photo's EXIF text is read on
     * the caller's thread before only the answer is posted. The SDK needs its token initialised
     * first and does its recognition work off the calling thread.
     */
    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final IDCardResult result = read(params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onError(new OCRError("识别失败"));
                } else {
                    listener.onResult(result);
                }
            }
        });
    }

    /** The fields of the requested side, or null when the photo carries none of them. */
    private static IDCardResult read(IDCardParams params) {
        Map<String, String> fields = new HashMap<>();
        try {
            String text = new ExifInterface(params.getImageFile().getAbsolutePath())
                    .getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
            if (text != null) {
                for (String pair : text.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        IDCardResult result = new IDCardResult();
        if ("back".equals(params.getIdCardSide())) {
            if (!fields.containsKey("signDate") || !fields.containsKey("expiryDate") || !fields.containsKey("issueAuthority")) {
                return null;
            }
            result.setSignDate(new Word(fields.get("signDate")));
            result.setExpiryDate(new Word(fields.get("expiryDate")));
            result.setIssueAuthority(new Word(fields.get("issueAuthority")));
        } else {
            if (!fields.containsKey("name") || !fields.containsKey("gender") || !fields.containsKey("idNumber")) {
                return null;
            }
            result.setName(new Word(fields.get("name")));
            result.setGender(new Word(fields.get("gender")));
            result.setIdNumber(new Word(fields.get("idNumber")));
        }
        return result;
    }
}
