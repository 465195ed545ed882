/*
 * Base class for an event component bound to one Activity. init stores the activity, measures the
 * screen and builds a UIGlobal sized to it. It then loads a region id, a signature string, the app
 * version code, a persistent user id and the APK signature MD5 into protected fields, which
 * subclasses and the getters read. init must run before alert, findRes, fileExists or
 * setImageFromFile, because all of them use activity and alert also uses uiGlobal. alert shows a
 * modal fullscreen dialog whose button gives press feedback through scaleAnim and stopAnim, and
 * subclasses supply the three callbacks that receive asynchronous HTTP image, saved-image and JSON
 * results.
 */
package com.raldador.lib.opevents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public abstract class LibOpEventsBase {
	public static String getImageFileNameFromURL(final String imgurl)
	{
		String ret=imgurl.replace(':', '_');
		return ret.replace('/', '-');
	}
	// 下面马上要用到的Preference文件名
	private static final String PREFS_FILE = "UserRecord_PREFS";
	// Preference的一个属性名
	private static final String PREFS_USER_ID = "userID";
	protected Activity activity;
	/**
	 * Debounce flag shared by every dialog this instance opens. It is true for 500 ms after a
	 * release is handled, and releases during that window are ignored.
	 */
	private boolean buttonStatus = false;

	/**
	 * Resizing helper keyed by view name. It is created in init and stays null until then.
	 */
	private UIGlobal uiGlobal;
// 版本号
	protected String version;
	// 签名值
	protected String signature;
	protected int regionId;
	/**
	 * Default display size in pixels, read in init and handed to uiGlobal.calculateValues.
	 */
	protected int screenWidth;
	protected int screenHeight;
    protected String uid;
	protected String apkSignatureMD5;
/***
* 自定义AlertDialog关闭时回调的匿名类
*/
	public interface AlertDialogClosedListener {
		//定义AlertDialog关闭时，要执行的操作
		void postJob();
	}
	public void alert(String message, String button) {
		alert(message, button, null);
	}
	
	/**
	 * Every view is looked up by resource name and resized through uiGlobal under that same name
	 * before the dialog is shown. message is rendered as HTML. Back and outside touches cannot
	 * cancel the dialog, so the button is the only way to close it.
	 */
	public void alert(String message, String button, final AlertDialogClosedListener listener)
	{
	final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(findRes("layout","libfortunewheel_contact"));
	dialog.getWindow().getAttributes().gravity=Gravity.CENTER;
	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
	        final Button libfortunewheel_contact_querenbtn=(Button)dialog.findViewById(findRes("id","libfortunewheel_contact_querenbtn"));
	        uiGlobal.resize("libfortunewheel_contact_querenbtn", libfortunewheel_contact_querenbtn);
	        libfortunewheel_contact_querenbtn.setText(button);
	        libfortunewheel_contact_querenbtn.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
	        // A touch listener is used instead of a click listener so the button can grow on press
	        // and shrink on release. Returning true consumes every event of the gesture.
	        libfortunewheel_contact_querenbtn.setOnTouchListener(new Button.OnTouchListener(){
	                
	                @Override
	                public boolean onTouch(View button, MotionEvent event) {
	                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                        	LibOpEventsBase.this.scaleAnim(libfortunewheel_contact_querenbtn);
	                        }
	                        else if (event.getAction() == MotionEvent.ACTION_UP) {
	                        	LibOpEventsBase.this.stopAnim(libfortunewheel_contact_querenbtn);
	                        	// Only the first release within 500 ms is acted on. The flag is
	                        	// cleared by a delayed task on a Handler bound to the calling
	                        	// thread's Looper.
	                        	if(LibOpEventsBase.this.buttonStatus==false){
	                        		LibOpEventsBase.this.buttonStatus=true;
	                        		Handler handler = new Handler();
	                                handler.postDelayed(new Runnable() {
	                                @Override
	                                public void run() {
	                                    LibOpEventsBase.this.buttonStatus=false;
	                                }
	                                }, 500);
	                                // Dismisses only when the release point is strictly inside the
	                                // button, so a release at x = 0, on an edge or after dragging
	                                // off only ends the animation. The debounce flag is still set
	                                // in that case.
	                                if (event.getX() < button.getWidth() && event.getX() > 0
	                                                && event.getY() < button.getHeight() && event.getY() > 0) {
	                                	dialog.dismiss();
	                                    // Perform action on clicks
	                                    if(listener!=null)
	                                    {
	                                    	// The callback runs after dismiss has been requested,
	                                    	// so it can open another dialog through alert.
	                                    	listener.postJob();
	                                    }
	                                }
	                        	}
	                        }
	                        return true;
	                }
	        });

	TextView libfortunewheel_contact_msg=(TextView)dialog.findViewById(findRes("id","libfortunewheel_contact_msg"));
	 uiGlobal.resize("libfortunewheel_contact_msg", libfortunewheel_contact_msg);
	 libfortunewheel_contact_msg.setText(Html.fromHtml(message));
	 libfortunewheel_contact_msg.setGravity(Gravity.CENTER);
	 ImageView libfortunewheel_contact_htiao=(ImageView)dialog.findViewById(findRes("id","libfortunewheel_contact_htiao"));
	 uiGlobal.resize("libfortunewheel_contact_htiao", libfortunewheel_contact_htiao);
	 ImageView libfortunewheel_contact_backpicoutside=(ImageView)dialog.findViewById(findRes("id","libfortunewheel_contact_backpicoutside"));
	 uiGlobal.resize("libfortunewheel_contact_backpicoutside", libfortunewheel_contact_backpicoutside);
	 ImageView libfortunewheel_contact_backpicinside=(ImageView)dialog.findViewById(findRes("id","libfortunewheel_contact_backpicinside"));
	 uiGlobal.resize("libfortunewheel_contact_backpicinside", libfortunewheel_contact_backpicinside);

	 dialog.show();
   
}
	/***
	 * Checks if file exists for Context.getFileStreamPath
	 */

		public boolean fileExists(String filename) {
	    // Checks the app's private files directory, which is the same directory setImageFromFile
	    // reads from.
	    File file = activity.getFileStreamPath(filename);
	    return file.exists();
	}
		/**
		 * Resolves a resource id from a type such as "layout", "id" or "string" and a name, within
		 * the app's own package. Both arguments are trimmed first. The result is 0 when nothing
		 * matches, and initLibOpEventConfig relies on that to test whether a resource exists.
		 */
		public int findRes(String packagestr,String name)
	    {
	    	return activity
			.getResources()
			.getIdentifier(name.trim(),packagestr.trim(),activity.getPackageName());
	    }
	

/**
 * @return the apkSignatureMD5
 */
public String getApkSignatureMD5() {
	return apkSignatureMD5;
}

/**
 * @return the regionId
 */
public int getRegionId() {
	return regionId;
}

/**
 * @return the signature
 */
public String getSignature() {
	return signature;
}

	/**
	 * @return the uid
	 */
	public String getUserId() {
		return uid;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	protected void init(Activity activity) {
		this.activity = activity;
		// activity must be assigned before uiGlobal is set up and before initLibOpEventConfig
		// runs, because that method reads resources and preferences through it.
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		screenWidth = display.getWidth();
		screenHeight= display.getHeight();
		
		uiGlobal = new UIGlobal();
		uiGlobal.setData();
		uiGlobal.calculateValues(screenWidth, screenHeight);
		initLibOpEventConfig();
	}

	protected void initLibOpEventConfig() {
		// Any exception in this block ends it early and is only logged, so every field set after
		// the failing step keeps its previous value.
		try {
			String regionIdStr="0";
			// The region id comes from the first of three string resources that exists, checked in
			// this order; if none exists it is 0. A non-numeric value makes parseInt throw, which
			// skips every later step.
			if(findRes("string","a5_user_record_info_game_id")!=0){
				regionIdStr=activity.getString(findRes("string","a5_user_record_info_game_id"));
			}else if(findRes("string","glib_user_record_info_game_id")!=0){
				regionIdStr=activity.getString(findRes("string","glib_user_record_info_game_id"));
			}else if(findRes("string","libopevent_regionId")!=0){
				regionIdStr=activity.getString(findRes("string","libopevent_regionId"));
			}
			setRegionId(Integer.parseInt(regionIdStr));
			
			// When the signature resource is absent, the signature becomes "0".
			setSignature(findRes("string", "libopevent_signature")!=0?activity.getString(findRes("string", "libopevent_signature")):"0");
			
			
			// 返回包描述信息
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			// 将包的版本号作为用户的版本号
			setVersion(packageInfo != null ? Integer.toString(packageInfo.versionCode) : "0");
			
			// Reads the stored user id, or creates and stores one; see initUid.
			setUserId(initUid(activity));
			setApkSignatureMD5(LibUtils.getApkSignatureMD5(activity));
		} catch (Exception ex) {
			Log.e("LipOpEventBase", ex.getMessage());
		}
	}

	/***
	 * 从SharedPreference和本地文件里分别读取用户编号；若二者都找不着，就自己生成一个；并把此编号放到SharedPreferencw
	 * 和本地文件中保存。
	 * 
	 * @param ct
	 *            上下文。通常由Acitvity直接提供
	 * @return 用户编号(用户身份证)。不会为null
	 */
	public String initUid(Activity ct) {
		// When this class's own preferences file has no id, initUid falls back to LibUtils' store
		// and finally to a freshly generated id. Only a freshly generated id is also written to
		// LibUtils' store.
		SharedPreferences settings = ct.getSharedPreferences(
				LibOpEventsBase.PREFS_FILE, Context.MODE_PRIVATE);
		String pref_uid = settings.getString(LibOpEventsBase.PREFS_USER_ID, null);
		// 1.先从SharedPreference里读
		if (LibUtils.isEmptyStr(pref_uid)) {
			// 2.还是没读着，就再从本地文件中读
			pref_uid = LibUtils.readLocalUidFile(ct);

			if (LibUtils.isEmptyStr(pref_uid)) {
				// 3.最后还是没读着，就只好自己造一个
				pref_uid = LibUtils.getUserId(ct);
				// 4.把刚才造的身份证，一会儿要存进SharedPreference和本地文件
				LibUtils.saveLocalUidFile(ct, pref_uid);
			}
			// Runs for both a recovered id and a new one, so an id found only in LibUtils' store
			// is copied here as well. commit writes synchronously, so the next call returns at the
			// first lookup.
			settings.edit().putString(LibOpEventsBase.PREFS_USER_ID, pref_uid).commit();
		}
		return pref_uid;
	}
	public void log(String string2) {
		Log.d("LibOpEventsBase", string2);
	}

	public abstract void onAsyncHttpImageSavedTaskFinished(int taskno,
			boolean success);

	public abstract void onAsyncHttpImageTaskFinished(int taskno, Bitmap _bmp);

	public abstract void onAsyncHttpJsonTaskFinished(int taskno,
			String jsonReturn);

	public void scaleAnim(View button)
	{
	// Grows the view to 120% around its centre over 100 ms. fillAfter keeps it enlarged until
	// stopAnim starts the reverse.
	Animation scaleAnim = new ScaleAnimation( 1.0f, 1.2f, 1.0f, 1.2f,
	    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	scaleAnim.setFillAfter(true);
	scaleAnim.setDuration(100);
	scaleAnim.setInterpolator(new LinearInterpolator());
	button.startAnimation(scaleAnim);
	}
	public void setImageFromFile(ImageView imgview,final String filepath)
    {
        // Resolves the path inside the app's private files directory. If the file is missing or
        // cannot be decoded, the drawable is null and the image is cleared.
        Drawable fruit = Drawable.createFromPath(activity.getFileStreamPath(filepath).toString());
        imgview.setImageDrawable(fruit);
        this.log("set prize image");
    }
	/**
	 * @param apkSignatureMD5 the apkSignatureMD5 to set
	 */
	private void setApkSignatureMD5(String apkSignatureMD5) {
		this.apkSignatureMD5 = apkSignatureMD5;
	}
	
/**
* @param regionId the regionId to set
*/
private void setRegionId(int regionId) {
	this.regionId = regionId;
}

/**
* @param signature the signature to set
*/
private void setSignature(String signature) {
	this.signature = signature;
}
	
	/**
	 * @param uid
	 *            the uid to set
	 */
	private void setUserId(String uid) {
		this.uid = uid;
	}
	/**
	 * @param version
	 *            the version to set
	 */
	private void setVersion(String version) {
		this.version = version;
	}
	public void stopAnim(View button)
	{
	// Reverse of scaleAnim: shrinks from 120% back to 100% around the centre over 100 ms.
	// fillAfter leaves the view at normal size.
	Animation scaleAnim = new ScaleAnimation( 1.2f, 1.0f, 1.2f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	scaleAnim.setFillAfter(true);
	scaleAnim.setDuration(100);
	scaleAnim.setInterpolator(new LinearInterpolator());
	button.startAnimation(scaleAnim);
	}
}
