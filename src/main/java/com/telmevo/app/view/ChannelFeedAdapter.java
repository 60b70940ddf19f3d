/*
 * Supplies a channel's feed rows to a RecyclerView straight from shared caches and keeps no list
 * of its own. Every count, type and bind call looks the channel up in ChannelCache by the
 * activity's object id, then reads posts from PostManager and banners from BannerCache. The rows
 * are an optional banner slider at position 0, one row per post, and an optional loading footer
 * last. Post rows take an image, video, audio or offline-game overlay from the media caches, and
 * their click listeners call into the activity.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telmevo.app.R;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.BannerCache;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.ImageCache;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.flags.PostFlag;
import com.telmevo.channel.model.Banner;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.Post;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.RequestManager;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Package-private so the click listeners built here can reach the activity through
	 * adapter.activity.
	 */
	ChannelActivity activity;
	/**
	 * Holder of the single banner row. It stays null until a banner row is created and again after
	 * that row is recycled; startBannerSlider and stopBannerSlider do nothing while it is null.
	 */
	private SliderViewHolder bannerHolder;
	private int bannerHeight;
	private int avatarSize;

	/**
	 * When true, getItemCount adds one row at the end and getItemViewType reports that row as type
	 * 3.
	 */
	private boolean loadingFooterVisible = false;

	public ChannelFeedAdapter(ChannelActivity activity) {
		this.activity = activity;
		// Runs after activity is assigned, because computeSizes reads the display through it.
		computeSizes();
	}

	/**
	 * onBindViewHolder calls this before choosing an overlay, so a recycled row never keeps the
	 * previous post's image or media footer. A post whose media is missing from its cache shows
	 * neither.
	 */
	private void hideOverlays(ChannelItemViewHolder holder) {
		holder.footerLayout.setVisibility(View.GONE);
		holder.avatarImage.setVisibility(View.GONE);
	}

	/**
	 * Fills the three label views aligned to the right. Tags are pushed to the front in the order
	 * sticky, recommended, featured, so the list reads featured, recommended, sticky, and nulls
	 * pad the front up to three. With only STICKY set, [null, null, sticky] hides tagText and
	 * dateText and shows the label in authorText.
	 */
	private void bindTags(ChannelItemViewHolder holder, int flag, boolean isFeatured) {
		List<String> tags = new ArrayList<String>();
		if (PostFlag.hasFlag(flag, PostFlag.STICKY.getCode())) {
			tags.add(0, activity.getString(R.string.postflag_sticky));
		}
		if (PostFlag.hasFlag(flag, PostFlag.RECOMMENDED.getCode())) {
			tags.add(0, activity.getString(R.string.postflag_recommend));
		}
		if (isFeatured) {
			tags.add(0, activity.getString(R.string.postflag_featured));
		}

		// pad on the left
		while (tags.size() < 3) {
			tags.add(0, null);
		}

		String str = tags.remove(0);
		if (str == null) {
			holder.tagText.setVisibility(View.GONE);
		} else {
			holder.tagText.setVisibility(View.VISIBLE);
			holder.tagText.setText(str);
		}
		str = tags.remove(0);
		if (str == null) {
			holder.dateText.setVisibility(View.GONE);
		} else {
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setText(str);
		}
		str = tags.remove(0);
		if (str == null) {
			holder.authorText.setVisibility(View.GONE);
		} else {
			holder.authorText.setVisibility(View.VISIBLE);
			holder.authorText.setText(str);
		}
	}

	private void showImageLayout(ChannelItemViewHolder holder) {
		holder.footerLayout.setVisibility(View.GONE);
		holder.avatarImage.setVisibility(View.VISIBLE);
	}

	private void showVideoLayout(ChannelItemViewHolder holder) {
		holder.footerLayout.setVisibility(View.VISIBLE);
		holder.avatarImage.setVisibility(View.GONE);
	}

	/**
	 * Uses integer division: on a screen 1080 px wide, the banner height is 1080 * 27 / 64 = 455
	 * and the avatar size is 1080 / 4 = 270.
	 */
	private void computeSizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		bannerHeight = metrics.widthPixels * 27 / 64;
		avatarSize = metrics.widthPixels / 4;
	}

	/**
	 * Lets the activity pause or resume auto cycling on the kept banner holder.
	 */
	public void stopBannerSlider() {
		if (bannerHolder != null) {
			bannerHolder.sliderLayout.stopAutoCycle();
		}
	}

	public void startBannerSlider() {
		if (bannerHolder != null) {
			bannerHolder.sliderLayout.startAutoCycle();
		}
	}

	public void showLoadingFooter() {
		// The flag is set first so getItemCount() and getItemViewType() include the footer row,
		// which is the last one.
		loadingFooterVisible = true;
		notifyItemInserted(getItemCount() - 1);
	}

	/**
	 * Once the flag is cleared, getItemCount no longer counts the footer, so the new count equals
	 * the footer's old index. For example, with 10 rows the footer sat at index 9, and the count
	 * drops to 9.
	 */
	public void hideLoadingFooter() {
		loadingFooterVisible = false;
		notifyItemRemoved(getItemCount());
	}

	/**
	 * The count is the number of posts, plus one for the banner row if the channel has any
	 * banners, plus one for the footer. For example, 8 posts, 2 banners and a visible footer give
	 * 10. A channel not yet in ChannelCache gives 0, even if the footer flag is set.
	 */
	@Override
	public int getItemCount() {
		int count = 0;
		ChannelHolder cachedHolder = ChannelCache.getInstance().getChannel(
				activity.getObjId());
		if (cachedHolder != null) {
			count = PostManager.getInstance().getCount(
					cachedHolder.getChannel().getId(), activity.isHot());
			if (BannerCache.getInstance().getBannerCount(cachedHolder.getChannel().getId()) > 0) {
				count += 1;
			}

			if (loadingFooterVisible) {
				count += 1;
			}
		}

		return count;
	}

	/**
	 * Type 1 is the banner slider, 3 the loading footer and 2 a post row. The banner check wins at
	 * position 0. With banners and a footer but no posts, the count is 2: position 0 is type 1 and
	 * position 1 is type 3.
	 */
	@Override
	public int getItemViewType(int position) {
		boolean isBannerPosition = false;
		ChannelHolder cachedHolder = ChannelCache.getInstance().getChannel(
				activity.getObjId());
		if (cachedHolder != null) {
			if (BannerCache.getInstance().getBannerCount(
					cachedHolder.getChannel().getId()) > 0) {
				isBannerPosition = true;
			}
		}

		if (position == 0 && isBannerPosition) {
			return 1;
		} else if (loadingFooterVisible && position + 1 == getItemCount()) {
			return 3;
		}

		return 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (loadingFooterVisible && position + 1 == getItemCount()) {
			return;
		}

		int bannerCount = 0;
		ChannelHolder cachedHolder = ChannelCache.getInstance().getChannel(activity.getObjId());

		if (cachedHolder != null) {
			bannerCount = BannerCache.getInstance().getBannerCount(
					cachedHolder.getChannel().getId());
		}

		// Every row except a banner row at position 0 is a post row; with no banners, position 0
		// is a post too.
		if (position != 0 || bannerCount <= 0) {
			ChannelItemViewHolder chHolder = (ChannelItemViewHolder) holder;

			LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) chHolder.avatarImage.getLayoutParams();
			avatarParams.height = avatarSize;
			avatarParams.width = avatarSize;
			chHolder.avatarImage.setLayoutParams(avatarParams);
			if (cachedHolder != null
					&& PostManager.getInstance().getCount(
							cachedHolder.getChannel().getId(), activity.isHot()) > 0) {
				// The banner row takes position 0, so post indices shift down by one: with
				// banners, position 3 reads post 2.
				int postPos = position;
				if (bannerCount > 0) {
					postPos -= 1;
				}
				PostHolder postHolder = PostManager.getInstance().getPostAt(
						cachedHolder.getChannel().getId(), postPos, activity.isHot());

				if (postHolder != null && postHolder.getPost() != null) {
					Post post = postHolder.getPost();

					User author = SessionManager.getInstance().getUser(
							post.getAuthorId());
					chHolder.coverImage.setImageUrl(author.getAvatar(),
							RequestManager.getImageLoader());
					chHolder.titleText.setText(author.getName());
					long t = CommonUtil.timeFromId(post.getId());
					chHolder.subtitleText.setText(CommonUtil
							.formatDateTime(t / 1000));

					// The filled heart marks posts whose flag includes LIKE; a null flag counts as
					// not liked.
					if (post.getFlag() != null
							&& PostFlag.hasFlag(post.getFlag(),
									PostFlag.LIKE.getCode())) {
						chHolder.playIcon
								.setImageResource(R.drawable.ic_favorited);
					} else {
						chHolder.playIcon
								.setImageResource(R.drawable.ic_favorite);
					}
					int likeCnt = post.getLikeCnt() != null ? post.getLikeCnt()
							: 0;
					chHolder.countText.setText(String.valueOf(likeCnt));
					int commentCnt = post.getCommentCnt() != null ? post
							.getCommentCnt() : 0;
					chHolder.timeText.setText(String.valueOf(commentCnt));
					int flag = post.getFlag() != null ? post.getFlag() : 0;
					// Feed rows pass isFeatured as false, so only the sticky and recommended
					// labels can appear here.
					bindTags(chHolder, flag, false);
					if (post.getTitle() != null && !"".equals(post.getTitle())) {
						chHolder.nameText.setVisibility(View.VISIBLE);
						chHolder.nameText.setText(post.getTitle());
					} else {
						chHolder.nameText.setVisibility(View.GONE);
					}
					if (post.getSummary() != null
							&& !"".equals(post.getSummary())) {
						chHolder.summaryText.setVisibility(View.VISIBLE);
						chHolder.summaryText.setText(post.getSummary());
					} else {
						chHolder.summaryText.setVisibility(View.GONE);
					}
					hideOverlays(chHolder);
					// A media overlay needs both objType and objId. The type code picks which
					// cache to read, and an entry missing from that cache leaves both overlays
					// hidden.
					if (post.getObjType() != null && post.getObjId() != null) {
						int objType = post.getObjType();
						long objId = post.getObjId();
						if (objType == ContentType.IMAGE.getCode()) {
							Image img = ImageCache.getInstance().getImage(objId);
							if (img != null && img.getCover() != null) {
								showImageLayout(chHolder);
								chHolder.avatarImage
										.setImageUrl(img.getCover(), RequestManager.getImageLoader());
								chHolder.avatarImage
										.setOnClickListener(new ChannelImageClickListener(this, img));
							}
						} else if (objType == ContentType.VIDEO.getCode()) {
							VideoHolder vid = VideoCache.getInstance().getVideo(objId);
							if (vid != null) {
								showVideoLayout(chHolder);
								chHolder.thumbImage.setImageUrl(vid.getVideo().getCover(),
										RequestManager.getImageLoader());
								chHolder.moreIcon.setImageResource(R.drawable.ic_video);
								chHolder.statusText.setText(vid.getVideo().getName());
								chHolder.footerLayout.setOnClickListener(new ChannelVideoClickListener(
										this, vid, objId, position));
							}
						} else if (objType == ContentType.AUDIO.getCode()) {
							AudioHolder audio = AudioManager.getInstance()
									.getAudio(objId);
							if (audio != null) {
								showVideoLayout(chHolder);
								chHolder.thumbImage.setImageUrl(audio
										.getAudio().getCover(),
										RequestManager.getImageLoader());
								chHolder.moreIcon
										.setImageResource(R.drawable.ic_audio);
								chHolder.statusText.setText(audio.getAudio()
										.getName());
								chHolder.footerLayout.setOnClickListener(new AudioClickListener(this,
										objId));
							}
						} else if (objType == ContentType.OFFLINE_GAME.getCode()) {
							OfflineGameHolder offlineGame = OfflineGameManager
									.getInstance().getCache(objId);
							if (offlineGame != null) {
								showVideoLayout(chHolder);
								chHolder.thumbImage.setImageUrl(offlineGame
										.getOfflineGame().getCover(),
										RequestManager.getImageLoader());
								chHolder.moreIcon
										.setImageResource(R.drawable.ic_gamepad);
								chHolder.statusText.setText(offlineGame
										.getOfflineGame().getName());

								chHolder.footerLayout.setOnClickListener(new OfflineGameClickListener(
										this, objId));
							}
						}
					}
					// PostClickListener gets postPos, the index into PostManager's list, not the
					// adapter position that the video listener receives.
					chHolder.itemView.setOnClickListener(new PostClickListener(
							this, postHolder, postPos));
					chHolder.itemView.setTag(post.getId());
					// The context menu is registered only on the current user's own posts outside
					// the hot list. It is unregistered in every other case, because a recycled row
					// view may still be registered from an earlier post.
					if ((post.getAuthorId() != null && post.getAuthorId().equals(SessionManager.getInstance().getCurrentUserId())) && !activity.isHot()) {
						activity.registerForContextMenu(chHolder.itemView);
					} else {
						activity.unregisterForContextMenu(chHolder.itemView);
					}
				}
			}
		} else {
			SliderViewHolder sliderHolder = (SliderViewHolder) holder;
			// A banner holder taken back from the recycled pool is kept again, so stopBannerSlider
			// reaches it.
			bannerHolder = sliderHolder;
			// Slides are rebuilt on every bind, and the old ones are removed first so rebinding
			// never duplicates them.
			if (bannerCount > 0) {
				sliderHolder.sliderLayout.removeAllSliders();
				LinearLayout.LayoutParams sliderParams = (LinearLayout.LayoutParams) sliderHolder.sliderLayout.getLayoutParams();
				sliderParams.height = bannerHeight;
				sliderHolder.sliderLayout.setLayoutParams(sliderParams);
				sliderHolder.sliderLayout.setIndicatorVisibility(
						com.daimajia.slider.library.Indicators.PagerIndicator.IndicatorVisibility.Invisible);
				sliderHolder.sliderLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < bannerCount; i++) {
					Banner banner = BannerCache.getInstance().getBanner(
							cachedHolder.getChannel().getId(), i);
					if (banner != null) {
						com.daimajia.slider.library.SliderTypes.DefaultSliderView slide = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(activity);
						slide.setOnSliderClickListener(new ChannelBannerListener(this, banner));
						slide.image(banner.getCover());
						sliderHolder.sliderLayout.addSlider(slide);
					}
				}
				sliderHolder.sliderLayout.startAutoCycle();
			} else {
				sliderHolder.sliderLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * View types match getItemViewType. For type 1 the kept bannerHolder is returned when one
	 * exists, so only one banner holder object is created while it is held. The other types
	 * inflate a new row on each call.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 1) {
			// slider
			if (bannerHolder == null) {
				View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_banner, parent, false);
				bannerHolder = new SliderViewHolder(row);
			}
			holder = bannerHolder;
		} else if (viewType == 2) {
			View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row, parent, false);
			holder = new ChannelItemViewHolder(row);
		} else if (viewType == 3) {
			View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_refresh_footer, parent, false);
			holder = new EmptyViewHolder(row);
		}

		return holder;
	}

	/**
	 * When the kept banner holder is recycled, its auto cycling stops and the field is cleared.
	 * The next banner row then creates a new holder and keeps it.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		if (holder instanceof SliderViewHolder) {
			if (holder == bannerHolder) {
				bannerHolder.sliderLayout.stopAutoCycle();
				bannerHolder = null;
			}
		}

	}
}
