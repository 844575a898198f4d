/*
 * Sends a link card to WeChat through its open SDK. It builds a web page object and wraps it, with
 * title, description and an optional thumbnail, in a media message. It then sends a request for a
 * chat or for Moments. Each call creates a fresh API object, and each refusal becomes an
 * IllegalStateException.
 */
package com.fenvorix.jxzl.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat. Failures are thrown as unchecked exceptions; the callers catch
 * them and show "分享失败，请重试".
 */
public class ImageShareUtils {
    /**
     * Edge length in pixels of the square thumbnail.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Decodes a drawable resource at full size; BitmapFactory returns null when the resource is
     * not a decodable image.
     */
    public static Bitmap decodeBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * @param scene 0 for a chat (WXSceneSession), 1 for Moments (WXSceneTimeline), the index of
     *              the tapped entry in the share sheet
     */
    public static void shareWebPage(String url, String title, String desc, Bitmap thumb, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(AppConfig.getAppContext(), AppConfig.WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            throw new IllegalStateException("WeChat is not installed");
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            // Scaled to 150 by 150 with filtering, so a non-square image is stretched; the
            // caller's bitmap stays as it is.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in the transaction string keeps requests apart, so a reply can be
        // matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, including negative values, falls back to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A true result only means the request was handed over, not that the user finished
        // sharing.
        if (!api.sendReq(req)) {
            throw new IllegalStateException("WeChat share request was refused");
        }
    }
}
