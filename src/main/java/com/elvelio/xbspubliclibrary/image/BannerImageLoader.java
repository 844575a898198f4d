/*
 * Loads each banner image with Glide into the given view. It center-crops the image, rounds its
 * corners by 6 dp, shows white while loading and on error, and turns off the fade animation.
 */
package com.elvelio.xbspubliclibrary.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elvelio.xbspubliclibrary.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // path is passed straight to Glide, so any model Glide can load works, such as a URL
        // string.
        RequestBuilder<?> request = Glide.with(context).load(path).centerCrop();
        request.transform(new RoundedCornerTransform(context, 6)).error(R.color.color_white).placeholder(R.color.color_white).dontAnimate().into(imageView);

    }
}
