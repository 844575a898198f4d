/*
 * The launch screen. On first run, when the stored IS_AGREEMENT flag is false, it shows a
 * non-dismissable agreement dialog. Accepting stores the flag and goes to MainActivity, cancelling
 * closes the app screen, and the two links open WebActivity pages. On later runs the layout fades
 * from 30% to full opacity over two seconds, then moves to MainActivity the same way.
 */
package com.fenvorix.jxzl.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvorix.jxzl.R;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WebActivity;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.dialog.AgreementDialog;
import com.fenvorix.jxzl.JxzlApp;

public class Splash0Activity extends AppCompatActivity {

    /**
     * The dialog is the only way forward on first run: onKnow continues, onCancel finishes, and
     * onLinkClick leaves the dialog open while a page is shown.
     */
    private void showAgreementDialog() {
        // 显示隐私的对话框
        Dialog mAgreementDialog = new AgreementDialog(this, R.style.dialog,
                new AgreementDialog.AgreementListener() {

            @Override
            public void onKnow() {
                // Stored before navigating so the next launch skips the dialog and plays the fade
                // instead.
                CachedPreferenceStore.getInstance().putBoolean("IS_AGREEMENT", true);
                enterMainActivity();
            }

            @Override
            public void onLinkClick(int which) {
                Intent intent = null;
                // which 1 opens the user agreement and 2 the privacy agreement; any other value
                // leaves intent null and nothing starts.
                switch (which) {
                    case 1:
                        intent = new Intent(Splash0Activity.this, WebActivity.class);
                        ParamsBuilder paramsBuilder1 = new ParamsBuilder();
                        paramsBuilder1.put("title", "用户协议");
                        // The page URL gets a usign query parameter made by signing the
                        // protocolInfo path.
                        paramsBuilder1.put("url", AppConfig.protocolUrlThree
                                + "&usign=" + SignUtils.sign("app/article/u/protocolInfo"));
                        intent.putExtras(paramsBuilder1.build());
                        break;
                    case 2:
                        intent = new Intent(Splash0Activity.this, WebActivity.class);
                        ParamsBuilder paramsBuilder2 = new ParamsBuilder();
                        paramsBuilder2.put("title", "隐私协议");
                        paramsBuilder2.put("url", AppConfig.protocolUrlTwo
                                + "&usign=" + SignUtils.sign("app/article/u/protocolInfo"));
                        intent.putExtras(paramsBuilder2.build());
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // Touching outside does not close the dialog, so the user must press accept or cancel.
        mAgreementDialog.setCanceledOnTouchOutside(false);
        mAgreementDialog.show();
    }

    /**
     * The initUmeng setup runs only here, that is, only after the agreement has been accepted at
     * least once.
     */
    private void enterMainActivity() {
        JxzlApp.getInstance().initUmeng();
        startActivity(new Intent(Splash0Activity.this, MainActivity.class));
        // finish removes the splash from the back stack, so Back in MainActivity does not come
        // back here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 通过inflate一个布局文件来创建View
        View view = View.inflate(this, R.layout.activity_splash, null);
        // 设置Content
        setContentView(view);
        // Defaults to false, so a fresh install or cleared preferences always shows the dialog.
        if (!CachedPreferenceStore.getInstance().getBoolean("IS_AGREEMENT", false)) {
            showAgreementDialog();
        } else {
            //透明度的动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
            // Fades from alpha 0.3 to 1.0 over 2000 ms; navigation waits for the end of the
            // animation.
            alphaAnimation.setDuration(2000);
            //开始动画
            view.startAnimation(alphaAnimation);

            //监听动画执行过程
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                //动画执行结束的时候
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation runs once with no repeat, so this end callback is the single
                    // move to MainActivity on this path.
                    enterMainActivity();
                }

                //动画开始播放的时候
                @Override
                public void onAnimationStart(Animation animation) {

                }

                //动画执行过程中执行
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
