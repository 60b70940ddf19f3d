/*
 * Screen for writing a post in one channel: a title and text, plus at most one attachment. The
 * attachment is an image from the camera or gallery, a video draft returned by AddVideoActivity,
 * or an existing object picked from the channel's episode queue. Choosing an attachment clears the
 * others and deletes their temporary files, so imageFile, thumbFile, the draft fields and objectId
 * describe only the latest choice. Pickers report back through onActivityResult under request
 * codes 1 to 4; a queue that must still load answers later with a QueueLoadEvent on EventBus,
 * matched by pendingRequestId. submitPost hands everything to ArticleTask and shows a loading
 * dialog.
 */
package com.telmevo.app.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.publish.ArticleTask;
import com.telmevo.app.widget.ChoiceDialogFragment;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.event.QueueLoadEvent;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.FileStorage;
import com.telmevo.common.RequestManager;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.session.SessionManager;

import java.io.File;

import de.greenrobot.event.EventBus;

public class AddPostActivity extends AppCompatActivity {
    private EditText nameEdit;
	private EditText introEdit;
	private ImageView photoButton;
	private ImageView channelButton;
	private ImageView objectButton;
	private LinearLayout previewContainer;
	private NetworkImageView coverImage;
	private ImageView previewImage;
	private ImageView removeButton;
	
	/**
	 * The camera writes its photo to this file; it is deleted once processed or when the
	 * attachments are cleared.
	 */
	private File cameraFile;
	/**
	 * The scaled image to upload; it is set only for camera or gallery picks.
	 */
	private File imageFile;
	/**
	 * Small preview file shared by two paths: the 200x200 crop of a picked image, or the cover
	 * path a video draft returns. Both clearDraft and clearImageFiles delete it.
	 */
	private File thumbFile;
	/**
	 * name, intro, duration and videoId hold the video draft, not the text typed into nameEdit and
	 * introEdit.
	 */
	private String name;
	private String intro;
	private int duration;
	private String videoId;
	/**
	 * Stays -1 until onCreate reads the channel; the activity finishes if no cached channel
	 * matches.
	 */
	private long channelId = -1;
	/**
	 * The chosen channel object; -1 means none, and only a positive id is sent together with its
	 * type.
	 */
	private long objectId = -1;
	/**
	 * The queue request still waiting for its QueueLoadEvent; -1 when nothing is pending.
	 */
	private int pendingRequestId = -1;
	LoadingDialog progressDialog;
	
	final void showImageSourceDialog() {
		ChoiceDialogFragment dialog = new ChoiceDialogFragment();
        dialog.setChoices(R.array.image_source_title, new AddPostImageSourceListener(this), true);
        dialog.show(getSupportFragmentManager(), "ChooseImageSource");
	}
	
	/**
	 * Source 0 means the camera and any other value means the gallery; their results come back
	 * under request codes 1 and 2.
	 */
	final void pickImage(int source) {
		switch (source) {
		case 0:
		{
			// choose camera
			cameraFile = new File(FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName()));
		    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    // The camera writes the full photo to this file, so case 1 reads cameraFile rather
		    // than the returned Intent.
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, 1);
		}
		break;
		default:
		{
			// choose gallery
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 2);
		}
		break;
		}
	}
	
	final void startVideoChooser() {
		// add video info
        Intent intent = new Intent(this, AddVideoActivity.class);
        startActivityForResult(intent, 3);
	}
	
	final void chooseChannelObject() {
		// 0 means the queue is ready. A positive value is a request id answered later by
		// QueueLoadEvent. A negative value means failure.
		int result = EpisodeQueue.getInstance().loadQueue(AppUtils.getUserKey(), channelId);
		if (result == 0) {
			// choose object
			Intent intent = new Intent(this, ChannelObjActivity.class);
			intent.putExtra("ChlId", channelId);
			intent.putExtra("ChooseChlObj", true);
			startActivityForResult(intent, 4);
		} else if (result > 0) {
			// show progress dialog
			pendingRequestId = result;
			// One dialog is created and then reused for both queue loading and submitting.
			if (progressDialog == null) {
				progressDialog = LoadingDialog.newInstance();
			}
			progressDialog.show(getFragmentManager(), "LoadChannelObj");
		} else {
			// we could not proceed
			ToastHelper.getInstance().showLong(getString(R.string.text_operation_failed));
		}
	}
	
	/**
	 * index selects a queue item. episodeIndex picks one episode of a series item and is ignored
	 * otherwise. If no item is found, objectId keeps its earlier value.
	 */
	private void onChannelObjResult(int index, int episodeIndex) {
		if (channelId != -1 && index != -1) {
	    	QueueItem item = EpisodeQueue.getInstance().getItem(channelId, index);
	    	if (item != null) {
	    		if (item.multiEpisode && episodeIndex != -1) {
	    			// multi episode item
					objectId = SeriesCache.getInstance().getEpisodeId(item.objectId, episodeIndex);
				} else {
					// single episode item
					objectId = item.objectId;
				}
	    	}
	    }
		
		// load image
		String image = null;
		// The cover is looked up in the cache that matches the channel's type. If no cover is
		// found, the preview and the other attachments stay as they were, although objectId has
		// already changed.
		if (objectId > 0) {
			ChannelHolder holder = ChannelCache.getInstance().getChannel(channelId);
			if (holder != null) {
				int channelType = holder.getChannel().getType();
				if (channelType == ContentType.AUDIO.getCode()) {
					AudioHolder audioHolder = AudioManager.getInstance().getAudio(objectId);
                    if (audioHolder != null) {
                        image = audioHolder.getAudio().getCover();
                    }
				} else if (channelType == ContentType.VIDEO.getCode()) {
					VideoHolder videoHolder = VideoCache.getInstance().getVideo(objectId);
                    if (videoHolder != null) {
                        image = videoHolder.getVideo().getCover();
                    }
				} else if (channelType == ContentType.OFFLINE_GAME.getCode()) {
                    OfflineGameHolder gameHolder = OfflineGameManager.getInstance().getCache(objectId);
                    if (gameHolder != null) {
                        image = gameHolder.getOfflineGame().getCover();
                    }
                }
			}
		}
		
		// An object attachment replaces any image or video draft, so their files and fields are
		// removed before the network cover is shown.
		if (image != null && !"".equals(image)) {
			// remove camera file and draft here
	    	clearTempFiles();
	    	clearDraft();
	    	
	    	// show new preview
	    	previewContainer.setVisibility(View.VISIBLE);
	    	previewImage.setVisibility(View.GONE);
	    	coverImage.setVisibility(View.VISIBLE);
	    	coverImage.setDefaultImageResId(R.drawable.bg_object);
	    	coverImage.setImageUrl(image, RequestManager.getImageLoader());
	    	coverImage.invalidate();
		}
	}
	
	/**
	 * Turns a picked or captured image into two temp files, a scaled upload copy and a thumbnail,
	 * and makes them the only attachment. The camera file is deleted whether or not saving worked,
	 * and also after a gallery pick, which removes a photo left by an earlier capture.
	 */
	private void processPickedImage(Uri uri) {
        // save scaled image
        String saveOutputFile = FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName());
        int saveRet = CommonUtil.saveScaledImage(this, uri, saveOutputFile, 640);

        // save (scaled + cropped) square image
        String thumbOutputFile = FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName());

        int thumbRet = CommonUtil.saveSizedImage(this, uri, thumbOutputFile, 200, 200);

        // remove camera cache file
        clearCameraFile();

        // If either save fails, whichever output returned 0 is deleted so no half pair is left,
        // and the current attachment is kept. Only when both saves succeed is the earlier
        // attachment, in any of its three forms, dropped.
        if (saveRet < 0 || thumbRet < 0) {
            // remove invalid file
            if (saveRet == 0) {
                CommonUtil.deleteFile(saveOutputFile);
            }
            if (thumbRet == 0) {
                CommonUtil.deleteFile(thumbOutputFile);
            }

            // show error message
            ToastHelper.getInstance().showLong(getString(R.string.text_operation_failed));
            return;
        }

        // reset draft
        clearDraft();

        // remove object id
        resetObjectId();

        // remove temporary file
        clearImageFiles();

        // set image file
        imageFile = new File(saveOutputFile);

        // update preview
        if (thumbFile != null) {
            thumbFile.delete();
            thumbFile = null;
        }
        thumbFile = new File(thumbOutputFile);
        previewContainer.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
        previewImage.setVisibility(View.VISIBLE);
        // The preview shows the thumbnail from its local path, not the scaled copy.
        previewImage.setImageURI(Uri.parse(thumbFile.getAbsolutePath()));
        previewImage.invalidate();
    }
	
	/**
	 * Leaves the activity with no attachment: the object, the draft and all temp files are gone,
	 * and the preview area is hidden.
	 */
	final void clearPreview() {
    	resetAll();

		previewImage.setVisibility(View.GONE);
		coverImage.setVisibility(View.GONE);
		previewContainer.setVisibility(View.GONE);
	}
	
	final void resetAll() {
		resetObjectId();
		clearDraft();
		clearTempFiles();
	}
	
	private void resetObjectId() {
		objectId = -1;
    }
    
	private void clearTempFiles() {
		clearCameraFile();
		clearImageFiles();
	}

	private void clearCameraFile() {
        if (cameraFile != null) {
            cameraFile.delete();
            cameraFile = null;
        }
    }

	private void clearImageFiles() {
        if (imageFile != null) {
            imageFile.delete();
            imageFile = null;
        }
        if (thumbFile != null) {
            thumbFile.delete();
            thumbFile = null;
        }
    }

	/**
     * Reset the video draft fields and remove the thumbnail file.
     */
	private void clearDraft() {
        name = null;
        intro = null;

        if (thumbFile != null) {
            thumbFile.delete();
            thumbFile = null;
        }

        duration = 0;
        videoId = null;
    }

	/**
	 * The local name and intro are the typed text; this.name and this.intro, below, are the video
	 * draft and go to ArticleTask as separate arguments.
	 */
	private void submitPost() {
		// read post text
    	String name = nameEdit.getText().toString().trim();
    	String intro = introEdit.getText().toString().trim();
    	
        long authorId = SessionManager.getInstance().getCurrentUserId();
		String smallCover = null;
		String image = null;
		if (imageFile != null) {
			image = imageFile.getAbsolutePath();
		}
		if (thumbFile != null) {
			smallCover = thumbFile.getAbsolutePath();
		}
		
		// Type 0 is sent when there is no object. A chosen object takes its channel's type, since
		// objects are picked from that channel's queue.
		int objectType = 0;
		if (objectId > 0) {
			ChannelHolder holder = ChannelCache.getInstance().getChannel(channelId);
			if (holder != null && holder.getChannel().getType() != null) {
				objectType = holder.getChannel().getType();
			}
		}
		
		int reqId = new ArticleTask(name, intro, image, AppUtils.getUserKey(), this.name, this.intro, smallCover, duration, videoId, objectType, objectId, channelId, authorId, new AddPostResultCallback(this)).start();
		// Return values -2 and -1 each get their own error message; any other id means the post is
		// under way, so the loading dialog is shown.
		if (reqId == -2) {
			ToastHelper.getInstance().showLong(getString(R.string.text_no_storage_add_post));
		} else if (reqId == -1) {
			ToastHelper.getInstance().showLong(getString(R.string.text_operation_failed));
		} else {
			if (progressDialog == null) {
				progressDialog = LoadingDialog.newInstance();
			}
			progressDialog.show(getFragmentManager(), "AddPost");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handle response
		switch (requestCode) {
		// cameraFile must exist, because a cancelled or failed capture leaves no photo in it.
		case 1:
			// take photo with camera
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
                Uri uri = Uri.fromFile(cameraFile);
                processPickedImage(uri);
            }
            break;
		case 2:
			// choose from gallery
			if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    processPickedImage(uri);
                }
			}
			break;
		// A video draft replaces any object or image, and their files are deleted before the new
		// cover is taken over.
		case 3:
			// choose video
            if (resultCode == Activity.RESULT_OK && data != null) {
                // remove object id
                resetObjectId();

                // remove temporary file
                clearTempFiles();

                // load data
                name = data.getStringExtra("Name");
                intro = data.getStringExtra("Intro");
                // The cover path from AddVideoActivity becomes thumbFile, so it is deleted later
                // like any other thumbnail.
                String smallCover = data.getStringExtra("Cover");
                duration = data.getIntExtra("Duration", 0);
                videoId = data.getStringExtra("Vid");

                // update preview
                thumbFile = new File(smallCover);
                previewContainer.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setImageURI(Uri.parse(thumbFile.getAbsolutePath()));
                previewImage.invalidate();
            }
			break;
		// Any result whose ObjIdx is 0 or more is used; a missing extra defaults to -1 and is
		// skipped.
		case 4:
			// choose channel object
			if (data != null) {
				int index = data.getIntExtra("ObjIdx", -1);
				int episodeIndex = data.getIntExtra("SeriesIdx", -1);
				if (index >= 0) {
					onChannelObjResult(index, episodeIndex);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get parameter
		if (savedInstanceState != null) {
			// After recreation the id comes from the saved state; a fresh start reads it from the
			// launching intent instead, defaulting to -1.
			channelId = savedInstanceState.getLong("ChlId");
		} else {
			Intent intent = getIntent();
	        if (intent != null) {
	        	channelId = intent.getLongExtra("ChlId", -1);
	        }
		}
		ChannelHolder channel = null;
		if (channelId > 0) {
			channel = ChannelCache.getInstance().getChannel(channelId);
		}
		// Without a cached channel the screen cannot work. After recreation it opens the main
		// screen, and on a fresh start it shows an error. In both cases it finishes before
		// registering on EventBus or inflating any views.
		if (channel == null) {
			if (savedInstanceState != null) {
				AppUtils.startMainActivity(this);
			} else {
				// channel not available
				ToastHelper.getInstance().showLong(getString(R.string.text_operation_failed));
			}
        	finish();
			return;
		}
		
		// register bus
		EventBus.getDefault().register(this, 0);
		
        setContentView(R.layout.activity_add_post);
        
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        introEdit = (EditText) findViewById(R.id.introEdit);
        photoButton = (ImageView) findViewById(R.id.photo);
        photoButton.setOnClickListener(new AddPostPhotoClickListener(this));
        channelButton = (ImageView) findViewById(R.id.channel);
        channelButton.setOnClickListener(new AddPostVideoClickListener(this));
        objectButton = (ImageView) findViewById(R.id.object);
        // check channel type
        int channelType = -1;
        if (channel.getChannel().getType() != null) {
        	channelType = channel.getChannel().getType();
        }
        // The object button is offered only for audio, video and offline-game channels, the three
        // types onChannelObjResult can find a cover for.
        if (channelType == ContentType.AUDIO.getCode() || channelType == ContentType.VIDEO.getCode() || channelType == ContentType.OFFLINE_GAME.getCode()) {
        	objectButton.setVisibility(View.VISIBLE);
        } else {
        	objectButton.setVisibility(View.GONE);
        }
        objectButton.setOnClickListener(new AddPostChannelClickListener(this));
        
        previewContainer = (LinearLayout) findViewById(R.id.previewContainer);
        coverImage = (NetworkImageView) findViewById(R.id.coverImage);
        coverImage.setVisibility(View.GONE);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        previewImage.setVisibility(View.GONE);
        removeButton = (ImageView) findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new AddPostRemoveClickListener(this));
        
        // hide preview
        previewContainer.setVisibility(View.GONE);
        
        // setup action bar 
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.text_activity_add_post));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_post, menu);
		return true;
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		
		// unregister bus
		EventBus.getDefault().unregister(this);
	}
	
    /**
     * Events for other requests are ignored. On a match the dialog closes, the pending id is
     * cleared, and on success the object list opens just as it does when the queue is already
     * loaded.
     */
    public void onEventMainThread(QueueLoadEvent event) {
    	if (event.getStatus() == pendingRequestId) {
    		// stop loading dialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			// clear pending request id
			pendingRequestId = -1;
			
    		// open the object list on success
    		if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
    			Intent intent = new Intent(this, ChannelObjActivity.class);
    			intent.putExtra("ChlId", channelId);
    			intent.putExtra("ChooseChlObj", true);
        		startActivityForResult(intent, 4);
        	} else {
        		ToastHelper.getInstance().showLong(getString(R.string.text_operation_failed));
        	}
    	}
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Temp files are deleted before finishing, so the files of an abandoned post are not left
        // behind.
        case android.R.id.home:
        	// continue to do back
        	resetAll();
        	finish();
        	return true;
        case R.id.action_submit:
        	submitPost();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();

		// The page name must match the one passed to onPageStart in onResume.
		MobclickAgent.onPageEnd("AddPostActivity");
		MobclickAgent.onPause(this);
	}

	@Override
    protected void onResume() {
        super.onResume();

		MobclickAgent.onPageStart("AddPostActivity");
		MobclickAgent.onResume(this);
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the channel id is kept; onCreate reads it back on recreation to find the channel
		// again.
		outState.putLong("ChlId", channelId);
	}
	
}
