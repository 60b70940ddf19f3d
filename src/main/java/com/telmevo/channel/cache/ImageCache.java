/*
 * Stores images by id in a map that lasts for the process. putImage ignores a null image or id,
 * and putImages adds or overwrites entries, ignoring a null or empty map.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.model.Image;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {
	private static ImageCache instance = new ImageCache();
	private Map<Long, Image> images = new HashMap<Long, Image>();
	
	public static ImageCache getInstance() {
		return instance;
	}
	
	public Image getImage(long iid) {
		return images.get(iid);
	}
	
	public void putImage(Image image) {
		if(image == null || image.getId() == null) {
			return;
		}
		images.put(image.getId(), image);
	}
	
	public void putImages(Map<Long, Image> images) {
		if(images != null && images.size() > 0) {
			this.images.putAll(images);
		}
	}
}
