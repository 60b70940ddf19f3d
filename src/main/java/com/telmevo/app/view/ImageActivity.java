/*
 * Shows one image full screen with a save button, loading it by URL through the shared Volley
 * image loader. The URL comes from saved state or the intent's "Url" extra and is saved again for
 * recreation. A null or empty URL ends the screen instead.
 */
package com.telmevo.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.common.RequestManager;
import com.telmevo.common.ToastHelper;

public class ImageActivity extends Activity {

    /**
     * Set once in onCreate and written back in onSaveInstanceState.
     */
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString("Url");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                imageUrl = intent.getStringExtra("Url");
            }
        }
        if (imageUrl == null || "".equals(imageUrl)) {
            // A restored instance without a URL goes to the main screen, a fresh launch toasts a
            // failure, and both then finish.
            if (savedInstanceState != null) {
                AppUtils.startMainActivity(this);
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
            }
            finish();
        } else {
            setContentView(R.layout.activity_image);
            NetworkImageView imageView = (NetworkImageView)findViewById(R.id.ip_image);
            // The channel avatar drawable is shown when the image fails to load.
            imageView.setErrorImageResId(R.drawable.list_item_grid_channel_avatar);
            imageView.setImageUrl(imageUrl, RequestManager.getImageLoader());
            // The image and the save button each get a listener built with this activity.
            imageView.setOnClickListener(new ImageCloseListener(this));
            ImageView saveButton = (ImageView)findViewById(R.id.ip_save_button);
            saveButton.setOnClickListener(new ImageSaveListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ImageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Url", imageUrl);
    }
}
