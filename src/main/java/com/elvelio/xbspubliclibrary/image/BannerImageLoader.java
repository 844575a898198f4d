package com.elvelio.xbspubliclibrary.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elvelio.xbspubliclibrary.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner images through Glide with rounded corners and white placeholder colours.
 */
public class BannerImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        RequestBuilder request = Glide.with(context).load(path).d();
        // The corner size of 6 is in dp; RoundedCornerTransform converts it to pixels.
        request.f0(new RoundedCornerTransform(context, 6)).j(R.color.color_white).V(R.color.color_white).h().into(imageView);

    }
}
