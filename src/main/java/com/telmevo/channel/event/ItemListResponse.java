/*
 * Response carrying a list of QueueItem objects; the field is package-visible, so code in this
 * package can read or replace it directly.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.cache.QueueItem;

import java.util.List;

public class ItemListResponse extends BaseResponse {

    List<QueueItem> items;

    public ItemListResponse(int code, String message, int status, List<QueueItem> items) {
        super(code, message, status);
        this.items = items;
    }

    public List<QueueItem> getItems() {
        return items;
    }
}
