/*
 * Supplies drawables for images in question HTML. Sources containing "http" are served from a
 * hash-named cache file. If that file is missing, the image is downloaded into it when the SD card
 * is available, or else read straight from the network. Other sources load as local file paths.
 * Each loaded image is then enlarged by a factor chosen from the screen height.
 */
package com.obdera.zikao365.gcpj.player;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;

import com.obdera.framework.crypto.HashUtils;
import com.obdera.framework.utils.DownloadUtils;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * <p/>
 * 此类用来处理含有图片的字符串
 *
 */
class HtmlImageGetter implements Html.ImageGetter {
    /**
     * 答题控制器
     */
    final QuestionController questionController;
    /**
     * Matched anywhere in the source by contains, so https links also count as network images.
     */
    private final static String NET_PATH = "http";

    /**
     * @param questionController
     */
    HtmlImageGetter(QuestionController questionController) {
        this.questionController = questionController;

    }


    /**
     * 通过URL获取所要显示的图片
     */
    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (source.contains(NET_PATH)) {
            // The cache file name is the hash of the whole source URL plus ".gif", so the same URL
            // always maps to the same file under questionController.imagePath.
            String localUrl = questionController.imagePath + "/"
                    + HashUtils.hash(source) + ".gif";
            File imgFile = new File(localUrl);
            // A cache file left by an earlier call is reused without touching the network.
            if (imgFile.isFile()) {
                drawable = Drawable.createFromPath(localUrl);
            } else if (StorageUtils.isSdCardAvailable()) {
                // 下载图片到本地
                if (DownloadUtils.download(source, localUrl))
                    drawable = Drawable.createFromPath(localUrl);
            } else {
                // Without external storage the image is read from the URL on every call and not
                // cached. Any exception leaves the drawable null.
                try {
                    // 直接加载网络图片
                    InputStream is = new URL(source).openStream();
                    drawable = Drawable.createFromStream(is, "");
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Sources without "http" are taken as file paths.
            drawable = Drawable.createFromPath(source);
        }
        // A null drawable is returned as is, without being sized.
        if (drawable != null) {
            // 设置图片显示大小，按屏幕高度放大
            Display display = questionController.activity.getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int height = dm.heightPixels;
            int sWidth = drawable.getIntrinsicWidth();
            int sHeight = drawable.getIntrinsicHeight();
            // Factors by screen height: under 500 px ×1.5, under 800 ×6, under 1100 ×9, otherwise
            // ×12. A height of zero or less falls back to ×6. Example: a 20×10 image on a screen
            // 1280 px high becomes 240×120.
            if (height > 0) {
                if (height < 500) {
                    // Multiplying before dividing keeps precision in integer math: an intrinsic
                    // width of 15 gives 15 × 3 / 2 = 22.
                    sWidth = sWidth * 3 / 2;
                    sHeight = sHeight * 3 / 2;
                } else if (height < 800) {
                    sWidth = sWidth * 6;
                    sHeight = sHeight * 6;
                } else if (height < 1100) {
                    sWidth = sWidth * 9;
                    sHeight = sHeight * 9;
                } else {
                    sWidth = sWidth * 12;
                    sHeight = sHeight * 12;
                }
            } else {
                sWidth = sWidth * 6;
                sHeight = sHeight * 6;
            }
            drawable.setBounds(0, 0, sWidth, sHeight);
        }
        return drawable;
    }
}
