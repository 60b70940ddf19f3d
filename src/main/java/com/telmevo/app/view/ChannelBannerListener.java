/*
 * Opens a banner's link through the channel activity when its slide is tapped. One instance is
 * built per banner and keeps the banner it was made for.
 */
package com.telmevo.app.view;

import com.telmevo.channel.model.Banner;

class ChannelBannerListener implements com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {
	final ChannelFeedAdapter adapter;
	final Banner banner;

	ChannelBannerListener(ChannelFeedAdapter adapter, Banner banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
		adapter.activity.openLink(banner.getHref());
	}
}
