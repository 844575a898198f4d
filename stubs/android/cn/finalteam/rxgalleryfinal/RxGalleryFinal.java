/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.GalleryDialog;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

/**
 * Configures and opens the gallery (see GalleryDialog).
 * multiple(): the checked images go to the subscriber as an ImageMultipleResultEvent.
 * radio(): the tapped image goes to the subscriber as an ImageRadioResultEvent; with crop() it is
 * first centre-cropped to the chosen aspect ratio (whole image when none is set) into a new JPEG
 * in the cache directory, and that File is handed to the RxGalleryListener's
 * IRadioImageCheckedListener.cropAfter. As uCrop does, the crop keeps the original's EXIF
 * description, date and camera tags.
 */
public class RxGalleryFinal {

    private final Context context;
    private boolean multiple;
    private boolean crop;
    private float aspectRatioX;
    private float aspectRatioY;
    private int maxSize = 9;
    private List<MediaBean> selected;
    private ImageLoaderType imageLoaderType;
    private RxBusResultDisposable<?> disposable;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images (the only media this stand-in lists). */
    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    /** The ratio at selectIndex is the one the crop uses. */
    public RxGalleryFinal cropAspectRatioOptions(int selectIndex, AspectRatio... aspectRatios) {
        AspectRatio ratio = aspectRatios[selectIndex];
        aspectRatioX = ratio.getAspectRatioX();
        aspectRatioY = ratio.getAspectRatioY();
        return this;
    }

    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    /** Images checked when a multiple gallery opens. */
    public RxGalleryFinal selected(List<MediaBean> list) {
        selected = list;
        return this;
    }

    public RxGalleryFinal maxSize(int size) {
        maxSize = size;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        imageLoaderType = type;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> disposable) {
        this.disposable = disposable;
        return this;
    }

    public void openGallery() {
        List<String> preselected = new ArrayList<>();
        if (selected != null) {
            for (MediaBean bean : selected) {
                preselected.add(bean.getOriginalPath());
            }
        }
        // Shows a dialog over the given context, where the library starts its own gallery activity
        // and posts the result through its RxBus. Here the pick goes straight to the subscriber.
        new GalleryDialog(context, multiple, maxSize, preselected, new GalleryDialog.OnPickListener() {
            @Override
            public boolean onPick(List<String> paths) {
                return multiple ? deliverMultiple(paths) : deliverRadio(paths.get(0));
            }
        }).show();
    }

    private boolean deliverMultiple(List<String> paths) {
        List<MediaBean> result = new ArrayList<>();
        for (String path : paths) {
            MediaBean bean = new MediaBean();
            bean.setOriginalPath(path);
            result.add(bean);
        }
        deliver(new ImageMultipleResultEvent(result));
        return true;
    }

    private boolean deliverRadio(String path) {
        ImageCropBean bean = new ImageCropBean();
        bean.setOriginalPath(path);
        boolean close = true;
        if (crop) {
            File cropped;
            try {
                // Crops at once with no editing screen, while the library sends the picked image
                // to uCrop for the user to adjust.
                cropped = cropImage(path);
            } catch (IOException e) {
                Toast.makeText(context, "图片无法打开", Toast.LENGTH_SHORT).show();
                return false;
            }
            IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
            if (listener != null) {
                listener.cropAfter(cropped);
                close = listener.isActivityFinish();
            }
        }
        deliver(new ImageRadioResultEvent(bean));
        return close;
    }

    @SuppressWarnings("unchecked")
    private void deliver(BaseResultEvent event) {
        if (disposable != null && !disposable.isDisposed()) {
            ((RxBusResultDisposable<BaseResultEvent>) disposable).onNext(event);
        }
    }

    /**
     * Decodes the image (long side at most 2048 px), cuts the largest centred part with the aspect
     * ratio, and writes it as a JPEG into the cache directory.
     */
    private File cropImage(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("cannot decode image " + path);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = aspectRatioX / aspectRatioY;
            if (width > height * ratio) {
                cropWidth = Math.max(1, Math.round(height * ratio));
            } else {
                cropHeight = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        File out = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        copyExif(path, out);
        return out;
    }

    private static final String[] EXIF_TAGS = {ExifInterface.TAG_IMAGE_DESCRIPTION, ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL};

    /** Copies the EXIF tags above; a source or copy without readable EXIF is left as it is. */
    private static void copyExif(String path, File out) {
        try {
            ExifInterface source = new ExifInterface(path);
            ExifInterface target = new ExifInterface(out.getAbsolutePath());
            boolean any = false;
            for (String tag : EXIF_TAGS) {
                String value = source.getAttribute(tag);
                if (value != null) {
                    target.setAttribute(tag, value);
                    any = true;
                }
            }
            if (any) {
                target.saveAttributes();
            }
        } catch (IOException | RuntimeException e) {
            // no EXIF to keep
        }
    }
}
