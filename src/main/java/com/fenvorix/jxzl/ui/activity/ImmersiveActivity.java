/*
 * Full-screen pager of images whose URLs arrive in the intent, with an "index/total" counter, and
 * a button that saves the image currently shown. A save goes through an SD-card check, then a
 * runtime permission check that may pause and resume in onRequestPermissionsResult. The button is
 * then disabled and the image is downloaded asynchronously with OkHttp. The result returns to the
 * UI thread, where handleBytes re-enables the button and either writes the bytes to Pictures/JXZL
 * or shows a failure toast. imageUrls and position come from the extras and must be read before
 * onCreate builds the adapter.
 */
package com.fenvorix.jxzl.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aries.ui.view.title.TitleBarView;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.ImageAdapter;
import com.fenvorix.jxzl.utils.SdCardUtils;
import com.fenvorix.jxzl.utils.SpanUtils;

import okhttp3.FormBody;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片浏览，可保存当前图片
 */
public class ImmersiveActivity extends AppCompatActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private Unbinder unbinder;
    protected TitleBarView titleBar;

    /**
     * Stays null when the intent has no extras; onCreate and onDestroy both check for that.
     */
    private List<String> imageUrls;
    private ImageAdapter adapter;
    /**
     * Starting page index; Bundle.getInt returns 0 when the "position" key is missing.
     */
    private int position;
    @BindView(R.id.tv_size_position)
    TextView tv_size_position;
    @BindView(R.id.tv_save_image)
    TextView tv_save_image;

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrls = extras.getStringArrayList("images");
            position = extras.getInt("position");
        }
    }

    /**
     * Stops with a toast when external storage is not mounted, so no permission request or
     * download happens.
     */
    private void checkSdCardAndSave() {
        if (!SdCardUtils.isMounted()){
            ToastUtil.show("SD卡未挂载，请检查");
            return;
        }
        checkPermissionAndDownload();
    }

    /**
     * The argument is the pager index; imageUrls.get throws IndexOutOfBoundsException if it is
     * outside the list. enqueue runs the request on OkHttp's background threads, so every result
     * is moved to the UI thread before views are touched.
     */
    private void downloadImage(int position) {
        new FormBody.Builder().build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(imageUrls.get(position));
        builder.get();
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Every outcome is passed to handleBytes on the UI thread, which shows the
                    // toast and enables the save button again.
                    if (!response.isSuccessful()) {
                        runOnUiThread(() -> handleBytes(null));
                        return;
                    }
                    // The whole body is read into memory before it is handed to the UI thread.
                    byte[] byteArray = response.body().bytes();
                    runOnUiThread(() -> handleBytes(byteArray));

                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> handleBytes(null));
                }
            }

            @Override
            public void onFailure(Call call, IOException ex) {
                runOnUiThread(() -> handleBytes(null));
            }


            // An empty array counts as failure, just like null; for example, a 200 response with a
            // zero-length body shows the failure toast and writes no file.
            private void handleBytes(byte[] bytes) {
                if (tv_save_image != null) {
                    tv_save_image.setEnabled(true);
                }
                if (bytes != null && bytes.length > 0) {
                    saveImage(bytes);
                } else {
                    ToastUtil.show("下载失败");
                }
            }
        });
    }


    /**
     * Runtime permission is checked only on API 23 and above. Request code 101 is matched in
     * onRequestPermissionsResult, which starts the download itself after a grant, so this method
     * returns without downloading.
     */
    private void checkPermissionAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                return;
            }
        }
        //先禁用，防止下载过程中用户多次点击，多次下载
        if (tv_save_image != null) {
            tv_save_image.setEnabled(false);
        }
        // Uses the pager's current item, not the starting position, so the saved image is the one
        // on screen.
        downloadImage(viewPager.getCurrentItem());
    }

    private void showToast(String message) {
        ToastUtil.show(message);
    }

    @OnClick({R.id.iv_image_back, R.id.tv_save_image})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_back:
                finish();
                break;
            case R.id.tv_save_image:
                checkSdCardAndSave();
                break;
        }
    }

    /**
     * Builds one map per URL, holding the URL under "url" and a new ImageView under "view"; for
     * example, three URLs give three maps in the same order for ImageAdapter.
     */
    public List<Map<String, Object>> buildImageItems(List<String> imageUrls) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("url", imageUrls.get(i));
            item.put("view", new ImageView(this));
            items.add(item);
        }
        return items;
    }

    /**
     * The file name uses the current time in milliseconds, giving jxzl_<millis>.jpg, so each save
     * creates a new file. On any exception a failure toast is shown and the method returns, which
     * skips both the success toast and the media scan; the finally block closes the stream either
     * way.
     */
    public void saveImage(byte[] photo) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File f = new File(directory, "JXZL");

        if (!f.exists()) {
            f.mkdirs();
        }

        String picName = "jxzl_" + System.currentTimeMillis() + ".jpg";
        File picture = new File(f, picName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picture);
            FileChannel fcin = fos.getChannel();
            fcin.write(ByteBuffer.wrap(photo));
            // force(true) flushes the content and metadata to the storage device before the
            // channel is closed.
            fcin.force(true);
            fcin.close();
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存失败");
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //广播通知媒体库扫描此图片
        showToast("保存成功");
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picture.getPath()))));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the views are bound because the adapter and counter below depend
        // on them.
        readIntentExtras();
        setContentView(R.layout.viewpager_activity);
        unbinder = ButterKnife.bind(this);

        titleBar = findViewById(R.id.namebar);
        // Without a title bar the method returns before the adapter and counter are set, leaving
        // the pager empty.
        if (titleBar == null) return;
        if (titleBar.getStatusBarModeType() <= 0) {
            titleBar.setStatusAlpha(102);
        }

        if (imageUrls != null && imageUrls.size() > 0) {
            adapter = new ImageAdapter(buildImageItems(imageUrls), this);
            viewPager.setAdapter(adapter);
            // The page is selected before the listener is added, so onPageSelected does not fire
            // for it; the counter is therefore set by hand below.
            viewPager.setCurrentItem(position);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The parameter shadows the field, so the counter follows the page the user
                    // selected. For example, index 2 of 5 shows "3" at the larger size followed by
                    // "/5" at the smaller size.
                    SpanUtils spanUtil = new SpanUtils();
                    spanUtil.append(position+1+"");
                    spanUtil.setFontSize(25, true);
                    spanUtil.append("/"+imageUrls.size());
                    spanUtil.setFontSize(17, true);
                    tv_size_position.setText(spanUtil.create());
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            SpanUtils spanUtil = new SpanUtils();
            spanUtil.append(position+1+"");
            spanUtil.setFontSize(25, true);
            spanUtil.append("/"+imageUrls.size());
            spanUtil.setFontSize(17, true);
            tv_size_position.setText(spanUtil.create());

        }else {
            // With no URLs the counter reads "0/0" and the pager has no adapter.
            SpanUtils spanUtil = new SpanUtils();
            spanUtil.append(0+"");
            spanUtil.setFontSize(25, true);
            spanUtil.append("/"+0);
            spanUtil.setFontSize(17, true);
            tv_size_position.setText(spanUtil.create());
        }
    }


    @Override
    protected void onDestroy() {
        // Unbinding nulls viewPager, tv_size_position and tv_save_image, so later code finds them
        // null; handleBytes checks tv_save_image for this reason.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled here, the code used by checkPermissionAndDownload.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (tv_save_image != null) {
                    // Disables the button just as the normal path does, because handleBytes
                    // re-enables it when the download finishes.
                    tv_save_image.setEnabled(false);
                }
                downloadImage(viewPager.getCurrentItem());
            } else {
                ToastUtil.show(R.string.save_picture_fail);
            }
        }
    }
}
