// Stand-in for Baidu's Duoku SDK (not served by any registry): its JSON answers' listener.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String json);
}
