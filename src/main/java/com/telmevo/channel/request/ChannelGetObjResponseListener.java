/*
 * Turns a get_obj reply, whose objs array holds id strings, into QueueItems in array order and
 * posts them in an ItemListResponse on the default EventBus. The list is non-null only for
 * NO_ERROR when every entry has parsed; otherwise it is null and the message is msg or the
 * exception's text.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.event.ItemListResponse;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ChannelGetObjResponseListener implements Response.Listener<JSONObject> {

	private int requestId;

	public ChannelGetObjResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code;
		String message;
		List<QueueItem> items = null;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {
				items = new ArrayList<>();

				JSONArray ary = response.getJSONArray("objs");
				for (int i=0; i<ary.length(); i++) {
					final String obj = ary.getString(i);
					boolean isSeries = false;
					long id;
					// a "_1" suffix is stripped from the id and sets the flag
					if (obj.endsWith("_1")) {
						isSeries = true;
						// E.g. "123_1" gives id 123 with isSeries true, while "45" gives 45 with
						// false.
						id = Long.valueOf(obj.substring(0, obj.length()-2));
					}
					else {
						// Any other suffix, such as "7_2", makes Long.valueOf throw
						// NumberFormatException, and the whole list is dropped as INTERNAL_ERROR.
						id = Long.valueOf(obj);
					}
					QueueItem item = new QueueItem(id, isSeries);
					items.add(item);
				}
				message = "";
			}
			else {
				message = response.getString("msg");
				items = null;
			}
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			message = e.getMessage();
			items = null;
		}

		ItemListResponse event = new ItemListResponse(code, message, requestId, items);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
