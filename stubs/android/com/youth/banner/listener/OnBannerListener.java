/*
 * Small own stand-in for OnBannerListener of Youth Banner 1.4.x (com.youth.banner), which the
 * Maven registry does not serve in this version.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * The page at this position (0-based, in the order of the images) was tapped.
     */
    void OnBannerClick(int position);
}
