/*
 * Lets the user turn a video page URL into a video entry with a name, intro and cover picture, and
 * hands it back to the calling screen. searchVideo extracts a Youku id and sends a detail request.
 * onEventMainThread receives the matching YoukuVideoResult over EventBus, fills the name and
 * intro, and swaps the URL views for the detail views. The cover comes from the camera or the
 * gallery and is then cropped; onActivityResult moves it through cameraTempFile, cropOutputFile
 * and coverFile. submit checks the fields and returns them as extras, and the temporary image
 * files are deleted on submit, after cropping or in onDestroy.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.request.YoukuVideoDetailRequest;
import com.telmevo.app.result.YoukuVideoResult;
import com.telmevo.app.widget.ChoiceDialogFragment;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.FileStorage;
import com.telmevo.common.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AddVideoActivity extends AppCompatActivity {

	private EditText              urlInput;
	private TextView              urlLabel;
	private Button                searchButton;
	private TextView              nameLabel;
	private EditText              nameInput;
	private TextView              introLabel;
	private EditText              introInput;
	private TextView              coverLabel;
	private ImageView             coverImage;
	private TextView              videoLabel;
	private Button                pickVideoButton;

	private LoadingDialog         loadingDialog;
	/**
	 * Id of the detail request still awaiting a result, or 0 for none; results with any other id
	 * are ignored.
	 */
	private int                   pendingRequestId = 0;

	/**
	 * Set as soon as a URL yields an id, before the detail request answers.
	 */
	private String                videoId;
	/**
	 * Stays 0 until a successful lookup; submit adds it to the result only when positive.
	 */
	private int                   duration;
	/**
	 * The accepted cropped cover. It is deleted when replaced or in onDestroy, unless submit has
	 * handed it to the caller.
	 */
	private File                  coverFile;
	/**
	 * File the camera app writes its photo to; its path survives re-creation through
	 * onSaveInstanceState.
	 */
	private File                  cameraTempFile;
	/**
	 * Where the crop activity writes; on success it becomes coverFile.
	 */
	private File                  cropOutputFile;

	private String                clientId;

	/**
	 * Checks cover, then name, then video id, and stops at the first missing one with its own
	 * toast.
	 */
	final void submit() {
		if (coverFile == null || coverFile.exists() == false) {
			ToastHelper.getInstance().showLong(getString(R.string.add_video_no_cover));
			return;
		}

		// trim makes a name of only spaces count as empty.
		String name  = nameInput.getText().toString().trim();
		String intro = introInput.getText().toString().trim();
		if (name == null || "".equals(name)) {
			ToastHelper.getInstance().showLong(getString(R.string.add_video_no_name));
			return;
		}

		if (videoId == null || "".equals(videoId)) {
			ToastHelper.getInstance().showLong(getString(R.string.add_video_no_video));
			return;
		}

		// Name, Cover and Vid are always set; Intro and Duration only when present.
		Intent data = new Intent();
		data.putExtra("Name", name);
		if (intro != null && "".equals(intro) == false)
			data.putExtra("Intro", intro);
		data.putExtra("Cover", coverFile.getAbsolutePath());
		data.putExtra("Vid", videoId);
		if (duration > 0)
			data.putExtra("Duration", duration);
		setResult(RESULT_OK, data);

		// The camera photo is no longer needed once the crop has produced the cover.
		if (cameraTempFile != null) {
			cameraTempFile.delete();
			cameraTempFile = null;
		}
		// Cleared so onDestroy, which deletes coverFile, leaves the file just returned to the
		// caller.
		coverFile = null;
		finish();
	}

	/**
	 * Request codes that onActivityResult uses to tell the three results apart.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTO = 2;
	private static final int REQUEST_CROP = 3;
	/**
	 * Choice 0 starts the camera, writing to a new randomly named JPEG under the temp folder; any
	 * other choice opens the gallery picker.
	 */
	final void pickImage(int choice) {
		if (choice == 0) {
			cameraTempFile = new File(FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName()));
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTempFile));
	        startActivityForResult(camera, REQUEST_CAMERA);
		} else {
			Intent photo = new Intent(Intent.ACTION_PICK);
			photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(photo, REQUEST_PHOTO);
		}
	}

	/**
	 * Asks the crop activity for a 1:1 selection scaled to 200 by 200 and saved as JPEG into a new
	 * temp file; the answer arrives as REQUEST_CROP.
	 */
	private void cropImage(Uri data) {
		String path = FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName());
		cropOutputFile = new File(path);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", Uri.fromFile(cropOutputFile));
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * An empty URL, a URL without an extractable id, or a negative request id each end with a
	 * toast and no pending request.
	 */
	final void searchVideo() {
		String url = urlInput.getText().toString().trim();
		if (url == null || "".equals(url)) {
			ToastHelper.getInstance().showLong(getString(R.string.add_video_no_url));
			return;
		}

		String vid = AppUtils.extractYoukuId(url);
		if (vid == null) {
			ToastHelper.getInstance().showLong(getString(R.string.add_video_bad_url));
			return;
		}

		videoId = vid;
		int reqId = YoukuVideoDetailRequest.requestVideoDetail(clientId, videoId);
		if (reqId < 0) {
			ToastHelper.getInstance().showLong(getString(R.string.no_network));
			return;
		} else {
			// Created once and reused for later searches.
			if (loadingDialog == null)
				loadingDialog = LoadingDialog.newInstance();
			loadingDialog.show(getFragmentManager(), "YoukuVideoDetail");
			// Stored so only the answer to this request is accepted by onEventMainThread.
			pendingRequestId = reqId;
		}
	}

	final void showImageSourceDialog() {
        ChoiceDialogFragment fragment = new ChoiceDialogFragment();
        // The listener is given this activity so it can act on the chosen image source.
        fragment.setChoices(R.array.choice_image_source, new AddVideoImageSourceListener(this), true);
        fragment.show(getSupportFragmentManager(), "ChooseImageSource");
	}

	/**
	 * Hidden after a successful lookup, so the URL can no longer change once details are shown.
	 */
	private void hideSearchViews() {
		urlInput.setVisibility(View.GONE);
		urlLabel.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
	}

	/**
	 * Used at start so only the URL entry is visible until a lookup succeeds.
	 */
	private void hideDetailViews() {
		nameLabel.setVisibility(View.GONE);
		nameInput.setVisibility(View.GONE);
		introLabel.setVisibility(View.GONE);
		introInput.setVisibility(View.GONE);
		coverLabel.setVisibility(View.GONE);
		coverImage.setVisibility(View.GONE);
		videoLabel.setVisibility(View.GONE);
		pickVideoButton.setVisibility(View.GONE);
	}

	private void showDetailViews() {
		nameLabel.setVisibility(View.VISIBLE);
		nameInput.setVisibility(View.VISIBLE);
		introLabel.setVisibility(View.VISIBLE);
		introInput.setVisibility(View.VISIBLE);
		coverLabel.setVisibility(View.VISIBLE);
		coverImage.setVisibility(View.VISIBLE);
		videoLabel.setVisibility(View.VISIBLE);
		pickVideoButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CAMERA:
        	// return from camera with a picture taken
            if (resultCode == RESULT_OK) {
            	// Cropping only starts if the camera really wrote the photo.
            	if (cameraTempFile.exists())
                	cropImage(Uri.fromFile(cameraTempFile));
            }
        	break;
        case REQUEST_PHOTO:
        	// return from photo album with a picture selected
        	if (resultCode == RESULT_OK)
	            if (data != null && data.getData() != null)
	            	cropImage(data.getData());
        	break;
        case REQUEST_CROP:
        	// return from cropping activity
        	// the picture was already saved to file, just get it.
        	if (cameraTempFile != null) {
    			cameraTempFile.delete();
    			cameraTempFile = null;
    		}
        	if (resultCode == RESULT_OK) {
        		// The old cover is deleted before being replaced, so only one cover file is kept.
        		if (cropOutputFile.exists()) {
        			if (coverFile != null)
        				coverFile.delete();
        			coverFile = cropOutputFile;
        			cropOutputFile = null;
        			coverImage.setImageURI(Uri.parse(coverFile.getAbsolutePath()));
                	coverImage.invalidate();
        		}
        	}
        	break;
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads client_id from the manifest meta-data; it is passed with every detail request.
        try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			clientId = appInfo.metaData.getString("client_id");
		} catch (PackageManager.NameNotFoundException e) {
			ToastHelper.getInstance().showLong(getString(R.string.no_network));
			finish();
		}

        // Registers for onEventMainThread; the matching unregister is in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this, 0);

        // The camera's output file outlives this instance, so a result after re-creation finds it.
        if (savedInstanceState != null && savedInstanceState.getString("CameraFile") != null) {
            cameraTempFile = new File(savedInstanceState.getString("CameraFile"));
        }

        setContentView(R.layout.activity_add_video);

        urlInput = (EditText)findViewById(R.id.add_video_url);
        urlLabel = (TextView)findViewById(R.id.add_video_url_prompt);
        searchButton = (Button)findViewById(R.id.add_video_search);
        searchButton.setOnClickListener(new AddVideoSearchClickListener(this));

        nameLabel = (TextView)findViewById(R.id.add_video_name_prompt);
        nameInput = (EditText)findViewById(R.id.add_video_name);
        introLabel = (TextView)findViewById(R.id.add_video_intro_prompt);
        introInput = (EditText)findViewById(R.id.add_video_intro);
        coverLabel = (TextView)findViewById(R.id.add_video_cover_prompt);
        coverImage = (ImageView)findViewById(R.id.add_video_cover);
        coverImage.setOnClickListener(new AddVideoCoverClickListener(this));
        videoLabel = (TextView)findViewById(R.id.add_video_video_prompt);
        pickVideoButton = (Button)findViewById(R.id.add_video_video);
        pickVideoButton.setOnClickListener(new AddVideoSubmitClickListener(this));
        // Only the URL entry is visible until a lookup succeeds.
        hideDetailViews();

    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setHomeButtonEnabled(true);
    	getSupportActionBar().setTitle(getString(R.string.activity_add_video));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraTempFile != null) {
            outState.putString("CameraFile", cameraTempFile.getPath());
        }
    }

    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Cancels the request still awaiting a result before the activity goes away.
    	if (pendingRequestId > 0) {
			YoukuVideoDetailRequest.cancelRequest(pendingRequestId);
    		pendingRequestId = 0;
    	}
    	// Deletes image files that were not handed back by submit.
    	if (cameraTempFile != null) {
    		cameraTempFile.delete();
    		cameraTempFile = null;
    	}
    	if (coverFile != null) {
    		coverFile.delete();
    		coverFile = null;
    	}
    	de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

    public void onEventMainThread(YoukuVideoResult result) {
    	// Results for earlier or other requests are dropped; the matching one clears the pending
    	// id and closes the dialog.
    	if (result.getRequestId() == pendingRequestId) {
    		pendingRequestId = 0;
    		if (loadingDialog != null)
    			loadingDialog.dismiss();
    		// Only a NO_ERROR result shows the details; any other code is reported as a bad URL.
    		if (result.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
    			nameInput.setText(result.getTitle());
    			introInput.setText(result.getDescription());
    			duration = result.getDuration();
    			hideSearchViews();
    			showDetailViews();
    		} else {
    			ToastHelper.getInstance().showLong(getString(R.string.add_video_bad_url));
    		}
    	}
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        // The up button closes the screen without setting a result.
        case android.R.id.home:
            this.finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Page and session tracking, paired with the calls in onResume.
        MobclickAgent.onPageEnd("AddVideoActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("AddVideoActivity");
		MobclickAgent.onResume(this);
	}
}
