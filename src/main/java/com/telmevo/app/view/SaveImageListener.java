/*
 * Saves the image shown by the image screen into the pictures folder once the loader delivers its
 * bitmap. It then tells the media scanner about the new file and shows a success toast. A failed
 * load shows a failure toast. The saved flag makes every callback after the first successful save
 * do nothing, so one listener writes the file at most once.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.telmevo.app.R;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.FileStorage;
import com.telmevo.common.ToastHelper;

import java.io.File;

class SaveImageListener implements ImageLoader.ImageListener {

    /**
     * Set only after a file has been written; checked first by both callbacks.
     */
    private boolean saved;
    final ImageActivity activity;

    SaveImageListener(ImageActivity activity) {
        this.activity = activity;
        this.saved = false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors that arrive after a successful save show no toast.
        if(!saved) {
            ToastHelper.getInstance()
                    .showLong(activity.getString(R.string.action_failed));
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if(!saved) {
            Bitmap bitmap = response.getBitmap();
            // A null bitmap means the image is not available yet, so nothing is written.
            if (bitmap != null) {
                // The file name is built from the image URL, so saving the same URL again reuses
                // the same path.
                String filePath = FileStorage.getPicturesFilePath("sampleapp",
                        CommonUtil.md5Decimal(activity.imageUrl) + ".jpg");
                CommonUtil.saveBitmapAsJpeg(bitmap, filePath);

                // The scan broadcast lets gallery apps see the new file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setData(uri);
                activity.sendBroadcast(intent);

                // Set after the file is written and scanned, so later callbacks skip all of this.
                saved = true;
                ToastHelper.getInstance()
                        .showLong(activity.getString(R.string.action_success));
            } else {
                //it's not an immediate callback. It's not because of cache, but because of network
                if(!isImmediate) {
                    ToastHelper.getInstance()
                            .showLong(activity.getString(R.string.action_failed));
                }
            }
        }
    }
}
