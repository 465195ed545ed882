/*
 * Shares text, or an image with a caption, to the microblog service over OAuth2. authorize opens a
 * web dialog; onComplete takes the code from the redirect URL and requests a token. onHttpFinish
 * parses the token or post response and posts a message to the handler, whose handleMessage saves
 * the token, resends a message that was waiting for authorization, and reports success or failure
 * to the stored callback. Failures travel as Error combined with the request id.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WeiboShare extends GLibWeiboBase implements GLibWebViewListener,
		GLibWeiboHttpListener {
	private Activity activity;
	/**
	 * Set by share when the token is not valid and resent once authorization succeeds; cleared
	 * after a successful send.
	 */
	private GLibWeiboMsg pendingMsg = null;

	// the addresses of the network's OAuth2 and status APIs
	protected String authorizeUrl = "https://api.weibo.com/oauth2/authorize";
	protected String accessTokenUrl = "https://api.weibo.com/oauth2/access_token";
	protected String updateUrl = "https://api.weibo.com/2/statuses/update.json";
	protected String uploadUrl = "https://upload.api.weibo.com/2/statuses/upload.json";
	// the network's number in the resource and preference names, e.g. appkey_2
	private final String network;

	public WeiboShare(Activity activity) {
		this(activity, "2");
	}

	protected WeiboShare(Activity activity, String network) {
		super(activity);
		this.network = network;
		this.activity = activity;

		this.authInfo.appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appkey_" + network));
		this.authInfo.appSecret = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appsecret_" + network));
		this.authInfo.redirectUrl = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "redirect_url_" + network));

		// Token and expiry are stored per network; the expiry string holds absolute seconds, as
		// computed in onHttpFinish.
		SharedPreferences settings = GLib.GLibSns.getPreference();

		this.authInfo.setAccessToken(settings.getString("access_token_" + network, null));
		this.authInfo.setExpiresIn(settings.getString("expires_in_" + network, null));
	}

	@Override
	public void authorize(GLibSnsCallback callback) {
		this.callback = callback;

		String url = authorizeUrl + "?client_id="
				+ this.authInfo.appKey + "&redirect_uri="
				+ this.authInfo.redirectUrl + "&display=mobile";
		// The dialog reports back through onComplete with the redirect URL or through onCancel.
		WeiboWebDialog wv = new WeiboWebDialog(this.ownerActivity, url,
				this.authInfo.redirectUrl, this);
		wv.show();
	}

	@Override
	public void share(GLibSnsMsg msg, GLibSnsCallback callback) {
		// Replaces any earlier callback, so all later results, including a resent pending message,
		// go to this one.
		this.callback = callback;

		if (msg instanceof GLibWeiboMsg) {
			if (this.isTokenValid()) {
				GLibWeiboMsg wmsg = (GLibWeiboMsg) msg;

				// The static picUrl chooses between image upload and text-only update, while the
				// file path itself comes from wmsg.getPic_url().
				if (GLibWeiboMsg.picUrl != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(wmsg.getPic_url());
					if (bitmap != null) {
						// 图片缩量
						Bitmap bmp = Bitmap.createScaledBitmap(bitmap,
								bitmap.getWidth(), bitmap.getHeight(), true);

						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, bs);

						// Fixed file name in the cache directory, overwritten by each image share.
						File cacheFile = new File(activity.getCacheDir()
								+ "/hcpicture.png");

						FileOutputStream fos = null;
						BufferedOutputStream bos = null;
						try {
							fos = new FileOutputStream(cacheFile);
							bos = new BufferedOutputStream(fos);
							bos.write(bs.toByteArray());
						} catch (IOException ioe) {
							// A null cacheFile tells the branch below to report onFail instead of
							// uploading.
							cacheFile = null;
						} finally {
							try {
								bs.close();
								// 先关闭缓冲流，使缓冲数据写入文件
								bos.close();
								fos.close();
							} catch (Exception e) {
								cacheFile = null;
							}
						}

						MultipartEntity mpe = new MultipartEntity();

						if (cacheFile != null) {
							try {
								mpe.addPart("access_token", new StringBody(
										this.authInfo.accessToken, Charset
												.forName("UTF-8")));
								mpe.addPart("status", new StringBody(msg
										.getText(), Charset.forName("UTF-8")));
								mpe.addPart("pic", new FileBody(cacheFile));

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							// The upload response arrives in onHttpFinish tagged SendMessage.
							WeiboHttpClient.request(uploadUrl,
											mpe, this, WeiboShare.SendMessage);
						} else {
							callback.onFail(WeiboShare.SendMessage, "读取图片出错");
						}
					} else {
						callback.onFail(WeiboShare.SendMessage, "无法读取图片");
					}
				} else {
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("access_token",
							this.authInfo.accessToken));
					param.add(new BasicNameValuePair("status", msg.getText()));

					WeiboHttpClient.request(updateUrl,
							param, this, WeiboShare.SendMessage);
				}
			} else {
				// Keeps the message and starts OAuth; handleMessage calls share again once the
				// token has been saved.
				this.pendingMsg = (GLibWeiboMsg) msg;
				this.authorize(callback);
			}
		} else {
			// Reported with the bare Error code, not combined with a request id.
			callback.onFail(WeiboShare.Error, "参数类型错误");
		}
	}

	/**
	 * expiresIn holds absolute epoch seconds, and the token counts as valid only when that is
	 * strictly after now: with now at 1000, "1500" is valid and "1000" is not. A non-numeric value
	 * throws.
	 */
	public boolean isTokenValid() {
		boolean valid = false;

		if (this.authInfo.expiresIn.length() > 0) {
			long curr = System.currentTimeMillis() / 1000;
			if (Long.parseLong(this.authInfo.expiresIn) > curr)
				valid = true;
		}

		return valid;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		// A set Error bit means failure; masking with NoError gives back the request id, so Error
		// | AccessTokenRequest becomes onFail(1, result), where result is null for messages sent
		// with sendEmptyMessage.
		if ((msg.what & WeiboShare.Error) != 0) {
			String result = (String) msg.obj;
			if (this.callback != null) {
				this.callback.onFail(msg.what & WeiboShare.NoError, result);
			}
		} else {
			// Success messages are acted on below but still return false.
			handled = false;

			if (msg.what == WeiboShare.AccessTokenRequest) {
				// 保存授权信息
				SharedPreferences settings = GLib.GLibSns.getPreference();
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("access_token_" + network, this.authInfo.accessToken);
				editor.putString("expires_in_" + network, this.authInfo.expiresIn);
				editor.commit();

				if (this.pendingMsg != null) {
					// share now finds a valid token and sends the waiting message with the same
					// callback.
					this.share(this.pendingMsg, this.callback);
				} else if (this.callback != null) {
					this.callback.onSuccess(msg.what);
				}
			} else if (msg.what == WeiboShare.SendMessage) {
				this.pendingMsg = null;
				if (this.callback != null) {
					this.callback.onSuccess(msg.what);
				}
			}
		}
		return handled;
	}

	@Override
	public void onCancel() {
		// A cancelled dialog is reported as a failed AccessTokenRequest with no message text.
		this.handler.sendEmptyMessage(WeiboShare.Error
				| WeiboShare.AccessTokenRequest);
	}

	@Override
	public void onComplete(String value) {
		// Keeps the text after the first '?', or the whole string when there is none (indexOf
		// gives -1, plus 1 is 0); for example "cb?code=ab&state=x" yields "code=ab" and "state=x",
		// giving code "ab".
		String item = value.substring(value.indexOf("?") + 1, value.length());
		String[] params = item.split("&");

		for (String param : params) {
			String[] kv = param.split("=");

			String key = kv[0];
			// A parameter without '=' gets an empty value.
			String v = kv.length > 1 ? kv[1] : "";
			if (key.equals("code") == true) {
				this.authInfo.code = v;

				List<NameValuePair> tokenParams = new ArrayList<NameValuePair>();
				tokenParams.add(new BasicNameValuePair("client_id",
						this.authInfo.appKey));
				tokenParams.add(new BasicNameValuePair("redirect_uri",
						this.authInfo.redirectUrl));
				tokenParams.add(new BasicNameValuePair("client_secret",
						this.authInfo.appSecret));
				tokenParams.add(new BasicNameValuePair("grant_type",
						this.authInfo.grantType));
				tokenParams.add(new BasicNameValuePair("code", v));

				WeiboHttpClient.request(accessTokenUrl,
						tokenParams, this,
						WeiboShare.AccessTokenRequest);

				// Only the first code parameter is used; the result comes later through
				// onHttpFinish.
				return;
			}
		}

		// No code parameter in the URL counts as a failed authorization.
		this.handler.sendEmptyMessage(WeiboShare.Error
				| WeiboShare.AccessTokenRequest);
	}

	@Override
	public void onHttpFinish(HttpResponse httpResponse, int requestId) {
		// A null response is reported as a failure of whichever request produced it.
		if (httpResponse == null)
			this.handler.sendEmptyMessage(WeiboShare.Error | requestId);
		else {
			try {
				String result = this.readResponseBody(httpResponse);
				if (requestId == WeiboShare.AccessTokenRequest) {
					JSONObject jsonObj = new JSONObject(result);
					// The service's error field becomes the failure message passed to the
					// callback.
					if (jsonObj.has("error_code")) {
						String error = jsonObj.getString("error");

						Message msg = new Message();
						msg.what = WeiboShare.Error | requestId;
						msg.obj = error;
						this.handler.sendMessage(msg);

						return;
					}

					if (jsonObj.has("access_token")) {
						this.authInfo.accessToken = jsonObj.getString("access_token");
					}

					if (jsonObj.has("expires_in")) {
						long currentSeconds = System.currentTimeMillis() / 1000;

						// expires_in is relative seconds, made absolute here: with now at 1000 and
						// expires_in 3600 the stored value is "4600".
						this.authInfo.expiresIn = String.valueOf(currentSeconds
								+ jsonObj.getLong("expires_in"));
					}

					// A missing or already expired token falls through to the generic failure at
					// the end.
					if (this.isTokenValid() == true) {
						this.handler.sendEmptyMessage(WeiboShare.AccessTokenRequest);
						return;
					}
				} else if (requestId == WeiboShare.SendMessage) {
					JSONObject jsonObj = new JSONObject(result);

					if (jsonObj.has("error_code")) {
						String error = jsonObj.getString("error");

						Message msg = new Message();
						msg.what = WeiboShare.Error | requestId;
						msg.obj = error;
						this.handler.sendMessage(msg);

						return;
					} else {
						this.handler.sendEmptyMessage(WeiboShare.SendMessage);
						return;
					}
				}
			} catch (Exception e) {
			}

			// Reached after a parse exception, an unusable token response, or an unknown request
			// id.
			this.handler.sendEmptyMessage(WeiboShare.Error | requestId);
		}
	}
}
