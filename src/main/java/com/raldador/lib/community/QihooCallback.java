/*
 * Dispatcher callback for Matrix requests; onFinished ignores the returned data, so login results
 * are not processed.
 */
package com.raldador.lib.community;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class QihooCallback implements IDispatcherCallback {

	final QihooCommunity community;

	QihooCallback(QihooCommunity community) {
		this.community = community;
	}

	public void onFinished(String data) {

	}

}
