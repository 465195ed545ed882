// Stand-in for Qihoo 360's game SDK (not served by any registry): a request's listener.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
