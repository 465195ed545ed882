/*
 * Routes in-game purchases and platform features to one PayInterface backend chosen from PAY_TYPE,
 * behind a lazily created singleton. setActivity must run first: it builds the gold table, creates
 * the Handler, may override PAY_TYPE from a string resource, creates the backend and detects the
 * carrier from the subscriber ID. pay and the more-game and exit requests post messages to the
 * Handler, which calls the backend. The backend reports back through onSuccess or onFaild on this
 * object; these grant the goods and post a result message, which handleMessage forwards to the
 * caller's callback.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * 游乐计费代理类
 *
 */
public class RaldadorPay implements RaldaDorPayCallback, Handler.Callback{
	/**
	 * Backend selectors for PAY_TYPE; createPay matches the exact value, so an unlisted value or a
	 * combination of bits falls to FreePay.
	 */
	public static final int FREE_PAY = 0;
	public static final int MM_PAY = 1;
	public static final int CU_PAY = 2;
	public static final int CT_PAY = 4;
	public static final int CM_PAY = 8;
	public static final int BAIDU_PAY = 16;
	public static final int A5LIB_PAY = 32;
	public static int PAY_TYPE = A5LIB_PAY;

	/**
	 * Carrier codes returned by getPayType; a backend answering PAYTYPE_OTHER has its code
	 * replaced by the carrier found from the subscriber ID.
	 */
	public static final int PAYTYPE_CM = 0;
	public static final int PAYTYPE_CU = 1;
	public static final int PAYTYPE_CT = 2;
	public static final int PAYTYPE_OTHER = 3;
	public static final int PAYTYPE_UNKNOW = -1;
	
	public static int[] BUY_GOLD_COUNT = null;//各金币计费点对应的金币数
	/**
	 * Prices indexed by the FEE_* constants below; handleMessage sends any index priced above 15
	 * to second_pay when one is set.
	 */
	public static int[] FEE_MONEY = new int[]{2,6,10,14,29,2,29,4,14,1};//计费点价格
	public static final int FEE_GOLD_2 = 0;
	public static final int FEE_GOLD_6 = 1;
	public static final int FEE_GOLD_10 = 2;
	public static final int FEE_GOLD_14 = 3;
	public static final int FEE_GOLD_29 = 4;
	public static final int FEE_GOLD_MODE_TICKET = 5;//合金跑道通票
	public static final int FEE_MAX_CAR = 6;//解锁最后一辆赛车
	public static final int FEE_MULTI_GOLD = 7;//翻倍金币
	public static final int FEE_GIFT_14 = 8;//大礼包
	public static final int FEE_GIFT_0P1 = 9;
	
	/**
	 * Extra gold granted on the first gold purchase, indexed by fee; only FEE_GOLD_10, FEE_GOLD_14
	 * and FEE_GOLD_29 get a non-zero bonus.
	 */
	public static final int[] FIRST_GIFT_GOLD = new int[10];//首充金币赠送
	static{
		FIRST_GIFT_GOLD[2] = 10000;
		FIRST_GIFT_GOLD[3] = 30000;
		FIRST_GIFT_GOLD[4] = 80000;
	};
	
	private static final int SUCCESS = 0x02;//购买成功
	private static final int FAILD = 0x03;//购买失败
	private static final int PAY = 0x01;//开始购买
	
	private static final int MORE_GAME = 0x05;//更多游戏
	private static final int EXIT = 0x04;//退出
	private static final int SHARE = 0x06;//分享
	
	/**
	 * True from pay until handleMessage processes the SUCCESS or FAILD message, so a purchase
	 * started meanwhile is refused.
	 */
	private boolean under_pay = false;

	private RaldaDorPayCallback callback = null;//多线程调用有风险
	private int feeIndex = -1;
	
	private static RaldadorPay instance = null;
	
	private PayInterface pay = null;
	protected PayInterface second_pay = null;
	private Handler handler = null;
	
	private Activity activity = null;
	private Context context = null;
	
	private int payType = -1;
	
	private boolean exitFlag = false;
	
	private boolean moreGame_flag = false;
	
	private int version = -1;
	
	/**
	 * Called from setActivity only after PAY_TYPE may have been overridden from resources;
	 * BAIDU_PAY also yields FreePay.
	 */
	private PayInterface createPay(){
		PayInterface pi = null;
		switch (PAY_TYPE) {
		case FREE_PAY:
			pi = new FreePay();
			break;
		case MM_PAY:
			pi = new MMPay();
			break;
		case CU_PAY:
			pi = new CUPay();
			break;
		case CT_PAY:
			pi = new CTPay();
			break;
		case CM_PAY:
			pi = new CMPay();
			break;
		case BAIDU_PAY:
			pi = new FreePay();
			break;
		case A5LIB_PAY:
			pi = new A5Pay();
			break;
		default:
			Debug.logd("TAR_PAY", "not match any pay type");
			pi = new FreePay();
			break;
		}
		return pi;
	}
	
	public static RaldadorPay getInstance(){
		if (instance == null) {
			instance = new RaldadorPay();
		}
		return instance;
	}
	/**
	 * Returns false without calling cb when a purchase is pending or no backend exists; otherwise
	 * the backend is called later, on the Handler's thread.
	 */
	public boolean pay(int index,RaldaDorPayCallback cb){
		if (under_pay || (null == pay)) {
			return false;
		}
		else{
			under_pay = true;
			this.callback = cb;//多线程调用可能有风险
			this.feeIndex = index;
			handler.sendEmptyMessage(PAY);
			return true;
		}
	}
	
	@Override
	public void onSuccess(int index) {
		// Goods are granted here, on whatever thread the backend reports from, before the result
		// is posted to the Handler. Example without LOW_CHARGE: index 2 adds 230000 gold, plus
		// 10000 if FIRST_CHARGE_AWARD is still 0.
		UserData ud = UserData.instance();
		switch (index) {
		case FEE_GOLD_2:
		case FEE_GOLD_6:
		case FEE_GOLD_10:
		case FEE_GOLD_14:
		case FEE_GOLD_29:		
			ud.addGold(BUY_GOLD_COUNT[index]);
			// Any first gold pack sets the flag, including indices 0 and 1 whose bonus is 0, so a
			// later larger pack then gets no bonus.
			if (UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) == 0) {//首次购买
				UserData.instance().setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD, 1024);
				ud.addGold(FIRST_GIFT_GOLD[index]);
			}
			ud.save();
			break;
		case FEE_GIFT_14:
			// Car unlocks count from the end of the configured car list: the gift unlocks the
			// second to last car, FEE_MAX_CAR the last.
			ud.unlockCar(GameConfig.instance().carTypes.size() - 2);
			ud.save();
			break;
		// FEE_MULTI_GOLD and FEE_GIFT_0P1 grant nothing here; any effect is left to the caller's
		// callback.
		case FEE_MULTI_GOLD:
			break;
		case FEE_MAX_CAR:
			ud.unlockCar(GameConfig.instance().carTypes.size() - 1);
			ud.save();
			break;
		case FEE_GOLD_MODE_TICKET:
			ud.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 4);//合金跑道通票
			ud.save();
			break;
		}
		Debug.logd("RACE_PAY", "购买了计费点"+index+"消耗"+FEE_MONEY[index]);
		Message msg = new Message();
		msg.what = SUCCESS;
		msg.arg1 = index;
		handler.sendMessage(msg);
	}
	@Override
	public void onFaild(int index) {
		Message msg = new Message();
		msg.what = FAILD;
		msg.arg1 = index;
		handler.sendMessage(msg);
	}
	
	public void onStart(){
		if (pay != null) {
			pay.onStart();
		}
	}
	public void onResume(){
		if (pay != null) {
			pay.onResume();
		}
	}
	public void onStop(){
		if (pay != null) {
			pay.onStop();
		}
		
	}
	public void onPause(){
		if (pay != null) {
			pay.onPause();
		}
	}
	public void onDestroy(Activity activity){
		if (pay != null) {
			pay.onDestroy();
		}
	}
	public boolean hasMoreGame(){
		if (pay != null) {
			return pay.hasMoreGame();
		}
		return false;
	}
	public void moreGame(){
		// The flag blocks repeated requests until handleMessage has run the backend's moreGame and
		// cleared it; exit below works the same way.
		if (moreGame_flag) {
			return;
		}
		moreGame_flag = true;
		handler.sendEmptyMessage(MORE_GAME);
	}
	
	public void exit(){
		if(exitFlag)
			return;
		
		exitFlag = true;
		handler.sendEmptyMessage(EXIT);
	}

	public void setActivity(Activity activity) {
		// The gold table is built once, on the first call with a non-null activity; LOW_CHARGE
		// lowers the second and third packs.
		if (activity != null && BUY_GOLD_COUNT == null) {
			if (ConfigUtils.LOW_CHARGE) {
				BUY_GOLD_COUNT = new int[]{40000,120000,200000,345000,720000};
			}
			else{
				BUY_GOLD_COUNT = new int[]{40000,130000,230000,345000,720000};
			}
		}
		// Unlike the gold table, the price table is replaced on every call while CT_OFFICAL is
		// set, lowering both 29 prices to 20.
		if (ConfigUtils.CT_OFFICAL) {
			FEE_MONEY = new int[]{2,6,10,14,20,2,20,4,14,1};//计费点价格
		}
		// Handler(Callback) binds to the Looper of the creating thread, so every message is
		// handled there. The PAY_TYPE override must come before createPay below, and a non-numeric
		// value is ignored.
		if(handler == null){
			handler = new Handler(this);
			int id = activity.getResources().getIdentifier("raldador_pay_type", "string", activity.getPackageName());
			if(id > 0){
				try{
					String key = activity.getString(id);
					PAY_TYPE = Integer.parseInt(key);
				}catch(Exception e){}	
			}
		}
		if(activity != null){
			if(pay == null){
				pay = createPay();
			}
			if(pay != null){
				pay.setActivity(activity);
			}
			String imsi = null;
			try{
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
				//通过反射读取IMSI,用前缀判断运营商
				String methodName = "gxtSubscribxrId".replace("x", "e");
				// The method name is built at runtime and invoked by reflection; any failure
				// leaves an empty string, which matches no prefix and keeps the earlier payType.
				Method method = TelephonyManager.class.getMethod(methodName);
				imsi = (String)method.invoke(tm);
			}
			catch (Exception e) {
				e.printStackTrace();
				imsi = "";
			}
			if (imsi != null) {
				// The first five digits of the ID select the carrier; an unmatched prefix leaves
				// payType unchanged, initially PAYTYPE_UNKNOW.
				if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith(
						"46020")) {
					payType = PAYTYPE_CM;
				} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
					payType = PAYTYPE_CU;
				} else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
					payType = PAYTYPE_CT;
				}
			}
		}
		else{
			if (pay != null) {
				pay.setActivity(null);
			}
		}
		this.activity = activity;
		// context comes from the first non-null activity and is kept; until then the resource
		// lookups below return empty strings.
		if (context == null && this.activity != null) {
			context = this.activity.getApplicationContext();
			Debug.logd("TAR_URL", getDownloadURL());
		}
	}
	
	public int getPayType(){
		int result = -1;
		if (pay != null) {
			result = pay.getPayType();
		}
		// With no backend the result is -1; PAYTYPE_OTHER is replaced by the carrier from the
		// subscriber ID, which may itself be -1.
		if (result == PAYTYPE_OTHER) {
			result = payType;
		}
		return result;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == SUCCESS) {
			callback.onSuccess(msg.arg1);
			callback = null;//多线程调用有风险
			under_pay = false;
			Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
		}
		else if(msg.what == FAILD){
			callback.onFaild(msg.arg1);
			callback = null;//多线程调用有风险
			under_pay = false;
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
		else if (msg.what == PAY) {
			// Dispatch uses the feeIndex saved by pay and passes this object as the callback, so
			// results come back through onSuccess or onFaild.
			if (FEE_MONEY[feeIndex] > 15 && second_pay != null) {
				Debug.logd("TAR_PAY", "调用计费SDK");
				second_pay.pay(feeIndex, this);
			} else {
				if (pay != null) {
					Debug.logd("TAR_PAY", "调用计费SDK");
					pay.pay(feeIndex, this);
				}
			}
		}
		else if (msg.what == MORE_GAME) {
			if (pay != null) {
				pay.moreGame();
			}
			moreGame_flag = false;
		}
		else if(msg.what == EXIT){
			if (pay != null) {
				pay.exit();
			}
			exitFlag = false;
		}
		else if(msg.what == SHARE){
			if (PAY_TYPE == A5LIB_PAY) {
				// createPay builds an A5Pay for A5LIB_PAY, which the cast relies on, and msg.obj
				// must carry a ShareMessage.
				ShareMessage sm = (ShareMessage) msg.obj;
				((A5Pay)pay).shareToWeibo(msg.arg1, sm.text, sm.image);
			}
			else{
				Toast.makeText(activity, "本功能尚未开启，敬请期待...", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
	public boolean hasExit(){
		if (pay != null) {
			return pay.hasExit();
		}
		Debug.logd("TAR_EXIT", "exit");
		return false;
	}
	public String getAbout(){
		if(pay != null){
			return pay.getAbout();
		}
		return "公司名称：示例软件公司\n客服电话：000-00000000 \n客服邮箱：support@company.example";
	}
	public boolean isMusicEnable(){
		if (ConfigUtils.RACER_CM_OFFICL) {
			return A5Pay.hasMusic();
		}
		else{
			return UserData.instance().isMusicEnable();	
		}
	}
	public String checkCrackApp(){
		return null;
	}
	public static final HashSet<String> app_filter = new HashSet<String>();//修改器应用过滤器
	static{
		app_filter.add("com.muzhiwan.gamehelper.memorymanager");
		app_filter.add("com.huluxia.gametools");
		app_filter.add("com.xiongmaoxia.gameassistant");
		app_filter.add("com.saitesoft.gamecheater");
		app_filter.add("cn.mc.sq");
		app_filter.add("com.paojiao.youxia");
		app_filter.add("org.sbtools.gamehack");
		app_filter.add("org.sbtools.gamespeed");
		app_filter.add("mobi.rimppi.ighjkq.ku");
		app_filter.add("com.kgfhjfdkfjfjj.model");
		app_filter.add("com.xxassistant");
	}
	
	public String getGameID(){
		String result = "";
		if (context != null) {
			int id = context.getResources().getIdentifier("a5_user_record_info_game_id", "string", context.getPackageName());
			if (id != 0) {
				result = context.getResources().getString(id);
			}
		}
		return result;
	}
	/**
	 * The game ID is appended only when the URL resource exists and is non-empty, so URL U and ID
	 * G give UG.
	 */
	public String getDownloadURL(){
		String result = "";
		if (context != null) {
			int id = context.getResources().getIdentifier("client_download_url", "string", context.getPackageName());
			if (id != 0) {
				result = context.getResources().getString(id);
			}
		}
		if (result.length() > 0) {
			result += getGameID();
		}
		return result;
	}
	
	public String getVersionUrl(){
		String result = "";
		if (context != null) {
			int id = context.getResources().getIdentifier("app_info_url", "string", context.getPackageName());
			if (id != 0) {
				result = context.getResources().getString(id);
			}
		}
		return result;
	}
	
	public int getVersionCode(){
		// The code is cached once positive; if context is unset or the lookup fails, the error is
		// swallowed, -1 is returned and the lookup is retried on the next call.
		if (version > 0) {
			return version;
		}
		else{
			try {
				version = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
			}
			return version;
		}
	}
	class ShareMessage{
		public String text;
		public String image;
		public ShareMessage(String text, String image) {
			super();
			this.text = text;
			this.image = image;
		}
	}
	public void share(int typeIndex, String text, String image){
		Debug.logd("TAR_SHARE", "分享调用，类型 " + typeIndex);
	}
	public String getSharedText(){
		String result = "";
		if (context != null) {
			int id = context.getResources().getIdentifier("shared_text", "string", context.getPackageName());
			if (id != 0) {
				result = context.getResources().getString(id);
			}
		}
		// The download URL already ends in the game ID, so text T, ID G and URL U give TGUG; with
		// no shared text the result is just UG.
		if (result.length() > 0) {
			result += getGameID();
		}
		result += getDownloadURL();
		return result;
	}
}
