/*
 * Shows the page in a full-screen dialog whose WebView has JavaScript enabled, and watches its
 * navigation. The first URL that starts with redirectUrl closes the dialog and goes to onComplete
 * whole, query included. The done flag ensures the listener gets just one of onComplete or
 * onCancel.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an authorisation page; when it leads to redirectUrl the listener is told that URL, and
 * closing the dialog before then tells it cancelled.
 */
public class WeiboWebDialog extends Dialog {
	private final GLibWebViewListener listener;
	private boolean done = false;
	final WebView webView;

	public WeiboWebDialog(Activity activity, String url, final String redirectUrl, GLibWebViewListener listener) {
		super(activity, android.R.style.Theme_NoTitleBar);
		this.listener = listener;
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				if (target.startsWith(redirectUrl)) {
					finish(target);
					// Returning true stops the WebView from loading the redirect address itself.
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (!done) {
					done = true;
					WeiboWebDialog.this.listener.onCancel();
				}
			}
		});
		webView.loadUrl(url);
	}

	private void finish(String redirect) {
		if (!done) {
			done = true;
			// dismiss does not fire the cancel listener, and done is already set, so no onCancel
			// follows.
			dismiss();
			listener.onComplete(redirect);
		}
	}
}
