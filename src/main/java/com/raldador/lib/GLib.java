/*
 * Wraps a set of optional payment, community, analytics and sharing SDKs behind one static facade
 * for a game. InitApplication probes for SDK classes and native libraries at process start.
 * detectOperator reads the subscriber id to set operator and resolves payType, which is then fixed
 * for the session. onCreate stores the activity and restores session values, then calls initPay,
 * which builds a5Pay from payType, and initCommunity. It then creates userRecord and the share
 * handlers. detectOperator must run before onCreate, and onCreate before the nested helper
 * classes, because those read the shared static activity, payType, a5Pay, community and
 * userRecord; the lifecycle methods forward to a5Pay and community.
 */
package com.raldador.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;

import com.raldador.lib.appconfig.AppConfig;
import com.raldador.lib.constants.ActSubType;
import com.raldador.lib.constants.ActType;
import com.raldador.lib.constants.GameInfo;
import com.raldador.lib.constants.Operator;
import com.raldador.lib.constants.PayType;
import com.raldador.lib.community.BaiduCommunity;
import com.raldador.lib.community.BaiduCommunity2;
import com.raldador.lib.community.CmCommunity;
import com.raldador.lib.community.EgameCommunity;
import com.raldador.lib.community.EgameSnsCommunity;
import com.raldador.lib.community.GLibAchievementData;
import com.raldador.lib.community.GLibChallengeDelegate;
import com.raldador.lib.community.GLibChallengeScoreData;
import com.raldador.lib.community.GLibGameScoreData;
import com.raldador.lib.community.KugouCommunity;
import com.raldador.lib.community.PpCommunity;
import com.raldador.lib.community.QihooCommunity;
import com.raldador.lib.community.SinaCommunity;
import com.raldador.lib.menu.CommunityMenu;
import com.raldador.lib.menu.MoreGamesMenu;
import com.raldador.lib.menu.RecommendMenu;
import com.raldador.lib.pay.BaiduPay;
import com.raldador.lib.pay.CmPay;
import com.raldador.lib.pay.CtPay;
import com.raldador.lib.pay.CtePay;
import com.raldador.lib.pay.CuPay;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.pay.GLibPayInfo;
import com.raldador.lib.pay.MmPay;
import com.raldador.lib.pay.MmwPay;
import com.raldador.lib.pay.QqPay;
import com.raldador.lib.pay.UcPay;
import com.raldador.lib.session.SessionStore;
import com.raldador.lib.sns.GLibSnsBase;
import com.raldador.lib.sns.GLibSnsCallback;
import com.raldador.lib.sns.GLibSnsMsg;
import com.raldador.lib.sns.ShareSns;
import com.raldador.lib.sns.TencentShare;
import com.raldador.lib.sns.WechatShare;
import com.raldador.lib.sns.WeiboShare;
import com.raldador.lib.userrecord.GLibUserRecordCB;
import com.raldador.lib.userrecord.GLibUserRecordData;
import com.raldador.lib.userrecord.UserRecordManager;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;
import com.huizhi.asts.api.ActionTypeEnum;
import com.huizhi.asts.api.MobClientAgent;
import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;
import com.kugou.game.sdk.api.single.KGPlatform;
import com.kugou.game.sdk.api.single.SingleConfig;
import com.op.opglobalinterface.OPGlobalInterface;
import com.secneo.sdkp.DexHelper;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GLib {
	public final static boolean SENSITIVE_ENABLE = true;
	public final static String GLIB_LOG_TAG = "GLib";
	
	/**
	 * Set by onCreate and read by every nested helper that loads a string resource, so those
	 * helpers need onCreate to have run first.
	 */
	public static Activity activity = null;
	/**
	 * Guards exitGame so its exit dialog or SDK exit is posted at most once; nothing in this class
	 * sets it back to false.
	 */
	public static boolean ISEXIT = false;
	

	
	/**
	 * Running total of fee values from successful payments under GameInfo.UC. onCreate restores it
	 * from the session key a5_game_uc_local_score, and onPause persists it. Example: a stored "30"
	 * followed by a successful fee of 10 gives 40, and ucLocalScoreSave becomes "40".
	 */
	public static int Uc_UploadMoney = 0;
	public static String ucLocalScoreSave = "0";
	/**
	 * Becomes true only after a successful UC payment; onPause uploads the board score and
	 * persists the total only while it is true.
	 */
	public static boolean ucLocalScoreState = false;
	public static Bundle data = new Bundle();

	/**
	 * Read from the glib_sms_free_mode resource at the end of initPay; when true, pay reports
	 * status 1 without calling a5Pay.
	 */
	private static boolean smsFreeMode = false;
	/**
	 * Created in onCreate, so it posts to the looper of the thread that called onCreate; exitGame
	 * posts its dialogs through it.
	 */
	private static Handler handler = null;
	/**
	 * Derived from the subscriber id prefix in detectOperator. gOperate is separate and changes
	 * only when a MIX pay type is resolved against a carrier family, or falls back to CM.
	 */
	private static Operator operator = Operator.OTHER;
	public static Operator gOperate = Operator.OTHER;
	/**
	 * Null until detectOperator assigns it; initPay, userRecord creation and GLibMenu.getPayType
	 * all read it.
	 */
	private static PayType payType = null;
	
	/**
	 * Call counters for initPay and InitApplication, used only in log output.
	 */
	public static int count = 0;
	public static int app_count = 0;

	/**
	 * When SDKCore is present, it registers the environment and nothing else runs, because every
	 * other probe sits inside the catch block. Each later probe has its own try, so a missing SDK
	 * only logs and the next probe still runs.
	 */
	public static void InitApplication(Application app) {
		
		
		GLib.app_count++;
		Log.e("GLib:Application ", "app_count"+GLib.app_count);
		try {
			// Probing with Class.forName turns a missing class into a catchable exception before
			// SDKCore is touched; calling it directly would instead raise an Error, which catch
			// (Exception) does not handle.
			Class.forName("cn.uc.paysdk.SDKCore");
			SDKCore.registerEnvironment(app);
		} catch (Exception e) {
			Log.e("GLib:Application ","not found cn.uc.paysdk.SDKCore");


			if(!GLib.initKuGou(app)){
				Log.e("GLib:Application initKuGou","initKuGou ok");
			}
			
			try {
				Class.forName("com.secneo.sdkp.DexHelper");
				DexHelper.install(app, "mmbilling.3.1.8.jar.protected.jar");
			}catch (Exception e2) {
				Log.e("GLib:Application ","not mmbilling.3.1.8.jar.protected.jar ");
			}
			
			
			// Catches Throwable because a missing native library raises UnsatisfiedLinkError,
			// which is an Error and not an Exception.
			try {
				System.loadLibrary("megjb");
			} catch ( Throwable e1 ) {
				
				Log.e("GLib:Application ","not fount cm so ");
			}

			try {
				Class.forName("com.unicom.dcLoader.Utils");
				
				Utils util = Utils.getInstances();
				util.initSDK(app, new Utils.UnipayPayResultListener() {
					public void PayResult(String payCode,
							int resultCode, int extraCode,
							String resultMessage) {
					}
				});
			} catch (Exception ex) {

				Log.e("GLib:Application ","not found com.unicom.dcLoader.Utils ");
			}
		}
	}
	
	public static void exitProcess() {
		Log.v(GLIB_LOG_TAG, "GLibActivity exit");
		if (null != activity && !activity.isFinishing()) {
			activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());

		System.exit(0);
	}
	/**
	 * Must run before onCreate. It sets operator from the subscriber id, then turns a configured
	 * MIX pay type into one concrete pay type, using the server list, then the local list, then
	 * AppConfig's list. Any non-MIX configured type is kept as is.
	 */
	public static void detectOperator(Activity act) {
		String myNumber = CommUtils.getPhoneNumber(act);
		String imsi = "";
		//获取手机配置信息
		{
			// The TelephonyManager method name is assembled at runtime and called through
			// reflection. Any failure leaves imsi empty, so operator keeps its previous value,
			// which is OTHER on first use.
			String _IMSI = "gxtSubscribxrId".replace("x", "e");
			try {
				TelephonyManager mTelephonyManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
				Method m = TelephonyManager.class.getMethod(_IMSI);
				imsi = (String) m.invoke(mTelephonyManager);
				Log.e(GLIB_LOG_TAG, "get imsi is OK "+imsi);
			} catch (Exception e1) {
				Log.e(GLIB_LOG_TAG, "get imsi is faild ");
				e1.printStackTrace();
			}
		}

		// Known prefix groups map to CM, CU and CT, and any other non-empty id maps to OTHER; an
		// empty id leaves operator untouched.
		if(!StringUtil.isEmpty(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020"))
				operator = Operator.CM;
			else if (imsi.startsWith("46001") || imsi.startsWith("46006"))
				operator = Operator.CU;
			else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
				operator = Operator.CT;
			else 
				operator = Operator.OTHER;
		}
		
		Log.v(GLIB_LOG_TAG, "imsi:" + imsi);
		Log.v(GLIB_LOG_TAG, "opt:" + operator);
		// Only a configured MIX value goes through the selection below; any other value is final
		// as read here.
		payType = AppConfig.getInstance().getGameInfo().getPayType();

		String serverPayType = null;
		String localPayType = null;
		// The server and local pay-type lists are read only when the configured type is MIX and
		// the configured set holds exactly two of CM and MM; otherwise both stay null and the
		// fallbacks below use AppConfig's list.
		if (payType == PayType.MIX && isMixedCarrier(AppConfig.getInstance().getPayTypes())) {
			PayTypeInfo.getInstance().init(act, imsi);
			serverPayType = PayTypeInfo.getInstance().getServerPayType();
			Log.v(GLIB_LOG_TAG + ".serverPayType", (null != serverPayType && serverPayType.length() > 0) ? serverPayType : "");
			localPayType = PayTypeInfo.getInstance().getLocalPayType();
			Log.v(GLIB_LOG_TAG + ".localPayType", (null != localPayType && localPayType.length() > 0) ? localPayType : "");
		}
		
		Log.v(GLIB_LOG_TAG, "setting pay type:" + payType);
		
		// Precedence is the server list, then the local list, then AppConfig's list. Each parsed
		// list is first filtered against AppConfig's list, keeping the order of the parsed list.
		if (payType == PayType.MIX) {
			// With no known carrier, the first entry of the filtered server list wins, otherwise
			// the first of the filtered local list. With neither list present, the first entry of
			// AppConfig's list is used.
			if (operator == Operator.OTHER) {
				if (null != serverPayType && serverPayType.length() > 0) {
					PayType serverPayTypeSet[] = parsePayTypes(serverPayType);
					serverPayTypeSet = filterSupportedPayTypes(serverPayTypeSet);
					if (null != serverPayTypeSet && serverPayTypeSet.length > 0)
						payType = serverPayTypeSet[0];					
				} else if (null != localPayType && localPayType.length() > 0) {
					PayType localPayTypeSet[] = parsePayTypes(localPayType);
					localPayTypeSet = filterSupportedPayTypes(localPayTypeSet);
					if (null != localPayTypeSet && localPayTypeSet.length > 0)
						payType = localPayTypeSet[0];
				} else {
					payType = AppConfig.getInstance().getPayTypes()[0];
				}
				Log.v(GLIB_LOG_TAG, "pay type can't detected,use " + payType + " for default.");
			} else {
				// The configured list is the starting set; a server or local list replaces it only
				// when filtering leaves at least one entry, and otherwise the code falls back to
				// the full configured list.
				PayType allPayTypeSet[] = AppConfig.getInstance().getPayTypes();
				PayType payTypeSet[] = allPayTypeSet;
				if (null != serverPayType && serverPayType.length() > 0) {
					payTypeSet = parsePayTypes(serverPayType);
					payTypeSet = filterSupportedPayTypes(payTypeSet);
					if (null == payTypeSet || payTypeSet.length <= 0)
						payTypeSet = allPayTypeSet;
				} else if (null != localPayType && localPayType.length() > 0) {
					payTypeSet = parsePayTypes(localPayType);
					payTypeSet = filterSupportedPayTypes(payTypeSet);
					if (null == payTypeSet || payTypeSet.length <= 0)
						payTypeSet = allPayTypeSet;
				}
				if (null != payTypeSet && payTypeSet.length > 0) {
					// Picks the first entry in the set that belongs to the carrier's family: CM,
					// MM or MMW for CM; CT or CTE for CT; CU for CU. Example: set [CT, MM] with a
					// CM carrier selects MM and sets gOperate to CM. The inner break leaves only
					// the for loop.
					switch (operator.getPayType()) {
					case CM:
						for (PayType payTypeSelected : payTypeSet) {
							if (payTypeSelected == PayType.CM ||
								payTypeSelected == PayType.MM ||
								payTypeSelected == PayType.MMW) {
								payType = payTypeSelected; gOperate = Operator.CM;
								break;
							}
						}
						break;
					case CT:
						for (PayType payTypeSelected : payTypeSet) {
							if (payTypeSelected == PayType.CT ||
								payTypeSelected == PayType.CTE) {
								payType = payTypeSelected; gOperate = Operator.CT;
								break;
							}
						}
						break;
					case CU:
						for (PayType payTypeSelected : payTypeSet) {
							if (payTypeSelected == PayType.CU) {
								payType = payTypeSelected; gOperate = Operator.CU;
								break;
							}
						}
						break;
					default:
						break;
					}
				}
				// When no entry matched the carrier, the first configured pay type is used, and
				// gOperate is set to CM whatever the detected carrier.
				if (payType == PayType.MIX) {
					payType = AppConfig.getInstance().getPayTypes()[0];
					gOperate = Operator.CM;
					Log.v(GLIB_LOG_TAG, "pay type use default");
				}
			}
		}

		Log.v(GLIB_LOG_TAG, "final pay type:" + payType);
	}
	
	/**
	 * Builds a SingleConfig from string resources and initialises KGPlatform. It returns false on
	 * any Exception, including a missing class or a NumberFormatException from the id resources,
	 * and true once init returns. An orientation of "portrait" gives 1; "landscape" or any other
	 * text gives 0.
	 */
	private static boolean initKuGou(Application app) {
		
		try {
			Class.forName("com.kugou.game.sdk.api.single.SingleConfig");
		 	String orientation = app.getString(CommUtils.getResString(app.getPackageName(), "glib_game_info_screen_orientation"));
			int f_orientation = 0;
			if (orientation.equals("landscape"))
				f_orientation = 0;
			else if (orientation.equals("portrait"))
				f_orientation = 1;
			
			
			String merchantId_s = app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_merchantid"));
			String appId_s = app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_appid"));
			String appKey = app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_appkey"));
			String gameId_s = app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_gameid"));
			String code = app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_code"));
			
			
			int merchantId = Integer.parseInt(merchantId_s);
            int appId = Integer.parseInt(appId_s);
            // 创建SingleConfig对象，并设置相关参数。
            final int gameId = Integer.parseInt(gameId_s);

            SingleConfig config = new SingleConfig();
            config.setMerchantId(merchantId); // 商户ID
            config.setAppId(appId); // 游戏APPID
            config.setAppKey(appKey); // APPKEY
            config.setGameId(gameId); // 游戏ID
            config.setSupportForceUpdate(false); // 是否支持强制更新。
            config.setCode(code);
            config.setActivityOrientation(f_orientation); // 横屏使用：0 竖屏使用：1
            Log.e("GLib:KuGou", "start init");
          
            // 初始化SDK
            KGPlatform.init(app, config, new OnPlatformEventListener() {
                @Override
                public void onEventOccur(int what, Bundle bundle) {
                    switch (what) {
                        case 1:
                            User user = (User) bundle.getSerializable("extra_user");
                            Log.d("GLib:KuGou", "登录成功：" + user.getUserName());
                            break;
                        case 3:
                            Log.d("GLib:KuGou", "切换账号成功");
                            break;
                        case 7:
                            KGPlatform.getCurrentUser();
                            break;
                    }
                }
            }, new DynamicParamsProvider() {
                // Supplies per-order values: a fresh random UUID for each order id, a fixed server
                // id of 1, and null for the role name and both extensions.
                public String createNewOrderId() {
                    return UUID.randomUUID().toString();
                }

                public int getServerId() {
                    return 1;
                }

                public String getRoleName() {
                    return null;
                }

                public String getExtension1() {
                    return null;
                }

                public String getExtension2() {
                    return null;
                }

            });
		} catch (Exception ex) {
			
			Log.e("GLib:Application ","com.kugou.game.sdk.api.single.SingleConfig");
			return false;
		}
		
		return true;
	}
	/*判断是否是双pay type*/
	private static boolean isMixedCarrier(PayType payTypeSet[]) {
		if (null != payTypeSet && payTypeSet.length > 0) {
			int matched = 0;
			for (int i = 0; i < payTypeSet.length; i++)
				if (payTypeSet[i] == PayType.CM ||
					payTypeSet[i] == PayType.MM)
					matched++;
			if (matched == 2)
				return true;
		}
		return false;
	}
	
	/**
	 * Splits on commas, trims each part and maps it through PayType.fromId, dropping repeats and
	 * keeping the order first seen. Example: "3, 1,3" gives [fromId(3), fromId(1)]. A non-numeric
	 * part throws NumberFormatException to the caller, and a null or empty string returns null.
	 */
	private static PayType[] parsePayTypes(final String payTypeStr) {
		if (null != payTypeStr && payTypeStr.length() > 0) {
			List<PayType> payTypeList = new ArrayList<PayType>();
			String payTypeStrSet[] = payTypeStr.split(",");
			for (int i = 0; i < payTypeStrSet.length; i++) {
				int payTypeId = Integer.parseInt(payTypeStrSet[i].trim());
				if (!payTypeList.contains(PayType.fromId(payTypeId)))
					payTypeList.add(PayType.fromId(payTypeId));
			}
			return payTypeList.toArray(new PayType[0]);
		}
		return null;
	}
	
	/**
	 * The payment backend for the session. initPay creates it, and onDestroy sets it to null,
	 * which makes the null-checked lifecycle forwards skip it.
	 */
	public static com.raldador.lib.pay.GLibPay a5Pay = null;
	/**
	 * Needs activity and payType set, because it switches on payType to build the matching backend
	 * and then calls its onCreate. A payType with no case leaves a5Pay unchanged. smsFreeMode is
	 * read after the backend is created.
	 */
	public static void initPay() {
		
		GLib.count++;
		Log.e(GLIB_LOG_TAG, "initPay :count "+ count);
		Log.e(GLIB_LOG_TAG, "Thread id:"+ Long.toString(Thread.currentThread().getId()));
		Log.e(GLIB_LOG_TAG, "a5FinalPayType: "+ (payType == null ? "0":Integer.toString(payType.getId())));
		switch (payType) {
		case CM:
			a5Pay = new CmPay(activity);
			break;
		case CT:
			a5Pay = new CtPay(activity);
			break;
		case MM:
			a5Pay = new MmPay(activity);
			break;
		case MMW:
			a5Pay = new MmwPay(activity);
			break;
		case CTE:
			a5Pay = new CtePay(activity);
			break;
		case CU:
			a5Pay = new CuPay(activity);
			break;
		case QQ:
			a5Pay = new QqPay(activity);
			break;
		case BAIDU:
			a5Pay = new BaiduPay(activity);
			break;
		case UC:
			a5Pay = new UcPay(activity);
			break;
			
		}
		
		 a5Pay.onCreate();
		
		smsFreeMode = Boolean.parseBoolean(
				activity.getString(
						CommUtils.getResString(activity.getPackageName(), "glib_sms_free_mode")
				));
	}
	
	private static com.raldador.lib.community.GLibCommunity community = null;
	/**
	 * Keeps the entries of payTypeSet whose id appears in AppConfig's list, in payTypeSet's order.
	 * It returns null rather than an empty array, so callers test for null.
	 */
	private static PayType[] filterSupportedPayTypes(PayType[] payTypeSet) {
		PayType[] payTypes = AppConfig.getInstance().getPayTypes();
		ArrayList<PayType> payTypeList = new ArrayList<PayType>();
		for (int i = 0; i < payTypeSet.length; i++)
			for (int j = 0; j < payTypes.length; j++)
				if (payTypeSet[i].getId() == payTypes[j].getId())
					payTypeList.add(payTypeSet[i]);
		return (payTypeList.isEmpty()) ? null : payTypeList.toArray(new PayType[0]);
	}
	

	/**
	 * Maps the configured GameInfo to a community implementation; other GameInfo values leave
	 * community as it was (null on first use) and skip onCreate.
	 */
	public static void initCommunity() {
		switch (AppConfig.getInstance().getGameInfo()) {
		case CHINAMOBILE:
			community = new CmCommunity(activity);
			break;
		case CHINATELECOM:
			community = new EgameCommunity(activity);
			break;
		case CHINATELECOM_SNS:
			community = new EgameSnsCommunity(activity);
			break;
		case DUOKOO:
			community = new BaiduCommunity2(activity);
			break;
		case BAIDU_MIX:
			community = new BaiduCommunity(activity);
			break;
		case SINA:
			community = new SinaCommunity(activity);
			break;
		case QIHOO:
			community = new QihooCommunity(activity);
			break;
		case KUGOU:
			community = new KugouCommunity(activity);
			break;
		case PP:
			community = new PpCommunity(activity);
			break;
		}
		if (null == community)
			return ;
		community.onCreate();
	}
	
	/**
	 * Returns the backend's own getOper value, unlike GLibMenu.getPayType, which returns payType's
	 * id.
	 */
	public static final int getPayType() {
		Log.v(GLIB_LOG_TAG, "Operate:" + a5Pay.getOper());
		return a5Pay.getOper();
	}
	

	/**
	 * Logs whether GLibStartActivity.state is 0 but returns false whatever that state is.
	 */
	public static boolean isNeedRestart(Activity activity) {
		Log.e(GLIB_LOG_TAG, "GLib isNeedRestart "+(GLibStartActivity.state == 0));
		return false;
	}

	/**
	 * Forwards results only to the payment backend; community receives none.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(GLIB_LOG_TAG, "GLib onActivityResult be called");
		if (null != a5Pay) {
			Log.i(GLIB_LOG_TAG, "GLib onActivityResult for " + a5Pay.getOper() + " will be called");
			a5Pay.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Created in onCreate from operator and payType; the community helpers and the pay result
	 * callback use it for reporting.
	 */
	static UserRecordManager userRecord;
	/**
	 * Supplies about-screen text from string resources. Under GameInfo.THREESIXZERO the company
	 * name, service number and mail come back empty, and the design team is hidden. The resource
	 * is still read before that check.
	 */
	public static final class GLibAbout {
		public static final boolean canDrawDesignTeam() {
			return AppConfig.getInstance().getGameInfo() != GameInfo.THREESIXZERO;
		}

		public static final String getCompanyName() {
			String str = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_company_name"));
			return (AppConfig.getInstance().getGameInfo() == GameInfo.THREESIXZERO) ? "" : str;
		}

		/**
		 * Only the CHINATELECOM and CHINATELECOM_SNS builds get a disclaimer, with the company
		 * name resource substituted by StringUtil.replaceCompanyName; every other build gets an
		 * empty string.
		 */
		public static final String getDisClainmer() {
			String str = "";
			if (AppConfig.getInstance().getGameInfo() == GameInfo.CHINATELECOM || AppConfig.getInstance().getGameInfo() == GameInfo.CHINATELECOM_SNS) {
				String disclaimerStr = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_app_info_disclainmer"));
				str = StringUtil.replaceCompanyName(disclaimerStr, activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_company_name")));
			}
			return str;
		}

		public static final String getGameName() {
			return activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_name"));
		}

		public static final String getGameType() {
			return activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_type"));
		}

		public static final String getGameVersionName() {
			return activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_app_info_version_name"));
		}

		public static final String getServiceCallNumber() {
			String str = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_service_call_number"));
			return (AppConfig.getInstance().getGameInfo() == GameInfo.THREESIXZERO) ? "" : str;
		}

		public static final String getServiceMail() {
			String str = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_service_mail"));
			return (AppConfig.getInstance().getGameInfo() == GameInfo.THREESIXZERO) ? "" : str;
		}
	}

	/**
	 * Thin wrappers that forward to community or userRecord only when the configured GameInfo, and
	 * sometimes a class probe, allows the feature; otherwise they return silently.
	 */
	public static final class GLibCommunity {
		public static final void clearChallengeState() {
			if (!needsChallengeSystem())
				return ;
			community.clearChalengeState();
		}

		public static final void downloadData(GLibUserRecordCB callback, String... keys) {
			userRecord.queryRecord(callback, keys);
		}

		public static final boolean needsAchievementSystem() {
			return (AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE);
		}

		/**
		 * True only for CHINAMOBILE builds that also have the IChallenge class on the classpath.
		 */
		public static final boolean needsChallengeSystem() {
			boolean rc = false;
			if (AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE) {
				try {
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					rc = true;
				} catch (ClassNotFoundException e) {}
			}
			return rc;
		}
		
		/**
		 * Same test as needsChallengeSystem, except that CHINATELECOM_SNS builds return true
		 * without a class probe.
		 */
		public static final boolean needsSubmitScoreOnExit() {
			boolean rc = false;
			if (AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE) {
				try {
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					rc = true;
				} catch (ClassNotFoundException e) {}
			} else if (AppConfig.getInstance().getGameInfo() == GameInfo.CHINATELECOM_SNS) {
				rc = true;
			}
			return rc;
		}

		public static final void openAchievement(GLibAchievementData achievement) {
			if (!needsAchievementSystem())
				return ;
			community.openAchievement(achievement);
		}

		/**
		 * Records a level result as a CHUANGGUAN action, with a pass or lose subtype chosen by
		 * petPass and the score sent as its decimal string. It only logs when userRecord is null.
		 */
		public static final void reportEmigrated(String levelName, int score, boolean petPass) {
			if (null != userRecord)
				userRecord.reportPayment(ActType.ACTTYPE_CHUANGGUAN,
						(petPass) ? ActSubType.ACTSUBTYPE_CHUANGGUAN_PASS :
							ActSubType.ACTSUBTYPE_CHUANGGUAN_LOSE,
						levelName, Integer.toString(score));
			else
				Log.e("GLib_UserRecord", "UserRecord is null");
		}

		public static final void setChallengeDelegate(GLibChallengeDelegate delegate) {
			if (!needsChallengeSystem())
				return ;
			community.setChallengeDelegate(delegate);
		}

		public static final void submitChallengeScore(GLibChallengeScoreData scoreData) {
			if (!needsChallengeSystem())
				return ;
			community.submitChallengeScore(scoreData);
		}

		public static final void submitScore(GLibGameScoreData scoreData) {
			if (!needsSubmitScoreOnExit())
				return ;
			community.submitScore(scoreData);
		}

		public static final void uploadData(GLibUserRecordData data) {
			userRecord.reportData(data);
		}
	}

	public static final class GLibHelp {
		public static final String getNetworkFlowDesc() {
			String str = "";
			if (AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE) {
				str = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_app_info_network_flow_desc"));
			}
			return str;
		}
	}

	/**
	 * Lazily built menus cached in static fields, plus exit handling that varies by GameInfo.
	 */
	public static final class GLibMenu {
		private static com.raldador.lib.menu.GLibMenu communityMenu = null;
		private static com.raldador.lib.menu.GLibMenu moreGamesMenu = null;
		private static com.raldador.lib.menu.GLibMenu recommendMenu = null;

		/**
		 * CHINAMOBILE, CHINATELECOM, BAIDU_MIX, KUGOU and PP builds run the community exit command
		 * at once. UC, BAIDUSTORE and all other builds post an exit flow to handler, guarded by
		 * ISEXIT so repeated calls post nothing more.
		 */
		public static final void exitGame() {
			Log.v(GLIB_LOG_TAG, "exitGame");
			if (AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE
					|| AppConfig.getInstance().getGameInfo() == GameInfo.CHINATELECOM
					|| AppConfig.getInstance().getGameInfo() == GameInfo.BAIDU_MIX
					|| AppConfig.getInstance().getGameInfo() == GameInfo.KUGOU
					|| AppConfig.getInstance().getGameInfo() == GameInfo.PP) {
				community.getExitCmd().action();
			} else if (AppConfig.getInstance().getGameInfo() == GameInfo.UC) {

				if(!ISEXIT) {
	        		ISEXIT = true;
	        		handler.post(new Runnable() {
	            		public void run() {
	            			GLibMenuSet.getInstance().getExitMenu().show(activity,
	                                new DialogInterface.OnClickListener() {
	                                    @Override
	                                    public void onClick(DialogInterface dialog, int which) {
	                                    	// On confirm, the UC branch shuts down UCGameSdk and
	                                    	// SDKCore before exitProcess kills the process.
	                                    	UCGameSdk.defaultSdk().exit(null);
											SDKCore.exitSDK(activity);
	                                        exitProcess();
	                                    }
	                            	}, null);
	            		}
	        		});
	        	}
			}  else if (AppConfig.getInstance().getGameInfo() == GameInfo.BAIDUSTORE) {
				if(!ISEXIT) {
	        		ISEXIT = true;
	        		handler.post(new Runnable() {
	            		public void run() {
	            			BaiduGameSDK.getInstance().exit(activity, new  ExitListener() {
	        					@Override
	        					public void onFailed(int code, String message) {
	        						String str = "退出游戏失败: error code: " + code + "; extra data: " + message;
	        						Log.e("GLib_UC", str);
	        					}
	        					@Override
	        					public void onExit() {
	        						exitProcess();
	        						
	        					}
	        					@Override
	        					public void onContinueGame() {
	        						
	        					}
	        				});
	            		}
	        		});
	        	}
			}  else {
				if(!ISEXIT) {
	        		ISEXIT = true;
	        		handler.post(new Runnable() {
	            		public void run() {
	            			GLibMenuSet.getInstance().getExitMenu().show(activity, 
	            					new DialogInterface.OnClickListener() {
					                    @Override
					                    public void onClick(DialogInterface dialog, int which) {
					                        exitProcess();
					                    }
					            	}, null);
	            		}
	        		});
	        	}
			}
		}

		/**
		 * Builds the menu only for CHINAMOBILE builds with IChallenge present. A null result is
		 * not cached, so the checks repeat on each call until they succeed.
		 */
		public static final com.raldador.lib.menu.GLibMenu getCommunityMenu() {
			if (null == communityMenu) {
				if (AppConfig.getInstance().getGameInfo() != GameInfo.CHINAMOBILE) {
					communityMenu = null;
				} else
					try {
						Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
						communityMenu = new CommunityMenu(activity, community);
					} catch (ClassNotFoundException e) {
						communityMenu = null;
					}
			}
			return communityMenu;
		}

		/**
		 * Built once for CHINAMOBILE, CHINATELECOM, CHINATELECOM_SNS or DUOKOO builds; for others
		 * it stays null.
		 */
		public static final com.raldador.lib.menu.GLibMenu getMoreGamesMenu() {
			if (null == moreGamesMenu && (AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE
					|| AppConfig.getInstance().getGameInfo() == GameInfo.CHINATELECOM
					|| AppConfig.getInstance().getGameInfo() == GameInfo.CHINATELECOM_SNS
					|| AppConfig.getInstance().getGameInfo() == GameInfo.DUOKOO))
				moreGamesMenu = new MoreGamesMenu(activity, community);
			return moreGamesMenu;
		}

		public static final com.raldador.lib.menu.GLibMenu getRecommendMenu() {
			if (null == recommendMenu) {
				if (AppConfig.getInstance().getGameInfo() != GameInfo.CHINAMOBILE) {
					recommendMenu = null;
				} else
					try {
						Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
						recommendMenu = new RecommendMenu(activity, community);
					} catch (ClassNotFoundException e) {
						recommendMenu = null;
					}
			}
			return recommendMenu;
		}

		/**
		 * Logs the backend's operator but returns the id of payType as resolved by detectOperator.
		 */
		public static final int getPayType() {
			Log.v(GLIB_LOG_TAG, "Operate:" + GLib.a5Pay.getOper());
			return GLib.payType.getId();
		}

		public static final boolean isBackToMainMenuNeedsConfirm() {
			return AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE;
		}

		/**
		 * Both flags must be true: the community music setting, consulted only for CHINAMOBILE and
		 * otherwise taken as true, and the glib_game_info_sound_effect resource.
		 */
		public static final boolean isStartGameNeedsMusic() {
			boolean flag = true;
			if (AppConfig.getInstance().getGameInfo() == GameInfo.CHINAMOBILE)
				flag = community.isMusicEnabled();
			String str = GLib.activity.getString(CommUtils.getResString(GLib.activity.getPackageName(), "glib_game_info_sound_effect"));
			return flag & StringUtil.isEnabled(str);
		}
	}

	public static final class GLibPay {
		public static final boolean canRemindBeforePay() {
			return false;
		}

		/**
		 * isNeedsDrawPayUi returns false, so this returns null without touching a5Pay.
		 */
		public static final GLibPayInfo getA5PayInfo(int type) {
			return (isNeedsDrawPayUi()) ? GLib.a5Pay.getA5PayInfo(type) : null;
		}

		public static final String getSmsPrompt() {
			String str = "";
			if (AppConfig.getInstance().getGameInfo() == GameInfo.HUAWEI) {
				str = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_app_info_sms_prompt"));
			}
			return str;
		}

		/**
		 * Reads the system airplane_mode_on setting, treating a missing value as 0, that is, off.
		 */
		public static boolean isAirplaneMode() {
			return Settings.System.getInt(GLib.activity.getContentResolver(), "airplane_mode_on", 0) == 1;
		}

		public static final boolean isNeedsDrawPayUi() {
			return false;
		}

		public static final boolean isPayUiNeedsConfirm() {
			boolean flag = isNeedsDrawPayUi();
			// Because isNeedsDrawPayUi is false, the result is false whatever the resource says.
			String str = GLib.activity.getString(CommUtils.getResString(GLib.activity.getPackageName(), "glib_game_info_pay_needs_confirm"));
			return flag & StringUtil.isEnabled(str);
		}
		
		public static boolean needsSaveActiveInfoToServer() {
			return (AppConfig.getInstance().getGameInfo() == GameInfo.HUAWEI);
		}

		/**
		 * Airplane mode shows a toast and reports status 2, and sms-free mode reports 1; neither
		 * calls the backend. Otherwise a5Pay.pay runs, and its callback forwards the result to the
		 * caller before recording it. Only statuses 1, 0 and 3 are recorded.
		 */
		public static final void pay(final int millType, final GLibPayCallback callback) {
			if (isAirplaneMode()) {
				Toast.makeText(activity, "飞行模式下无法购买，请关闭飞行模式！",
						Toast.LENGTH_SHORT).show();
				callback.onPayResult(2, millType);
			} else if (smsFreeMode) {
				callback.onPayResult(1, millType);
			} else {
				AppConfig.getInstance().getSmsFeeMoney(millType);
				
				a5Pay.pay(millType, new GLibPayCallback() {
					@Override
					public void onPayResult(int status, int type) {
						Log.e("PayResult_isAirplaneMode", "PayResult_isAirplaneMode");
						// The caller's callback runs first, so if it throws, the report below is
						// skipped.
						callback.onPayResult(status, type);
						String feeName = AppConfig.getInstance().getSmsFeeName(type);
						String feeStr = AppConfig.getInstance().getSmsFeeMoney(type);
						// A non-numeric fee string is recorded as 0; for example "6" gives 6, and
						// "" gives 0 after the caught NumberFormatException.
						int feeValue;
						try {
							feeValue = Integer.parseInt(feeStr);
						} catch (final NumberFormatException e) {
							e.printStackTrace();
							feeValue = 0;
						}
						boolean hasFee = AppConfig.getInstance().isSmsFeeActivated(type);
						// 1：成功；0、3：失败或取消
						if (status == 1) {
							userRecord.reportGame(type, feeName, feeValue, hasFee, true);

							if (AppConfig.getInstance().getGameInfo() == GameInfo.HUIZHIGAME) {
								// 微赢计费上报
								MobClientAgent.uploadCharge(activity, a5Pay.getName(), Double.parseDouble(feeStr));
							} else if (AppConfig.getInstance().getGameInfo() == GameInfo.OP) {
								// OP联动优势计费参数
								OPGlobalInterface.opBilling("SMSBillingType", "A5Game",feeStr, true);
							}  else if (AppConfig.getInstance().getGameInfo() == GameInfo.UC) {
								// Adds the fee to the running total and raises ucLocalScoreState
								// so the next onPause uploads and persists the new value.
								Uc_UploadMoney += feeValue;
								Log.e("GLib","PAY_SUCCESS："+"Uc_UploadMoney"+Uc_UploadMoney);
								ucLocalScoreSave = String.valueOf(Uc_UploadMoney);
								ucLocalScoreState = true;
								Log.e("GLib", "price:"+feeValue+"  Uc_UploadMoney:"+Uc_UploadMoney);
							} 
							
						} else if (status == 0 
								|| status == 3) {
							
							userRecord.reportGame(type, feeName, feeValue, hasFee, false);
							Log.e("GLib", "a5UserRecord"+feeValue);
							if (AppConfig.getInstance().getGameInfo() == GameInfo.OP) {
								// OP联动优势计费参数
								OPGlobalInterface.opBilling("SMSBillingType", "A5Game",feeStr, false);
							} 
						}
					}
				});
			}
		}
	}

	/**
	 * Order matters. activity and handler come first, because initPay and initCommunity read
	 * activity and exitGame later posts to handler. initPay must precede UserRecordManager.create,
	 * which also needs operator and payType from detectOperator.
	 */
	public static void onCreate(Activity act) {
		Log.i("GLib.oncreate.start", Long.toString(System.currentTimeMillis()));
		Log.e(GLIB_LOG_TAG,"GLib on Create");
		activity = act;
		
		handler = new Handler();
		SessionStore.getInstance().init(activity);
		
		String str = activity.getFilesDir().getAbsolutePath();
		String first_run_key = "a5_game_first_run";
		String first_run_value = SessionStore.getInstance().get(first_run_key);
		// After the first launch the first-run key holds "0".
		if (first_run_value == null || !"0".equals(first_run_value)) {
			SessionStore.getInstance().put(first_run_key, "0");
		}
		String uc_local_score_key = "a5_game_uc_local_score";
		String uc_local_score_value = SessionStore.getInstance().get(uc_local_score_key);
		// Restores the UC total when a non-zero value was saved; an absent or "0" value writes "0"
		// and leaves Uc_UploadMoney at its current value.
		if (uc_local_score_value != null && ! "0".equals(uc_local_score_value)) {
			Uc_UploadMoney = Integer.parseInt(uc_local_score_value);
			Log.e(GLIB_LOG_TAG,"onCreate："+"Uc_UploadMoney"+Uc_UploadMoney);
		}else {
			SessionStore.getInstance().put(uc_local_score_key, "0");
		}
		
		// Creates an empty a5_tmp file in the app files directory if it is absent; an IOException
		// is only printed.
		File file = new File(str + "/a5_tmp");
		if (!file.exists()) {
			System.out.println("create temp file.");
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			System.out.println("temp file is exist.");
		}
		
		Log.i(GLIB_LOG_TAG, "GLib init pay");
		initPay();

		Log.i(GLIB_LOG_TAG, "GLib init community");
		initCommunity();
		
		Log.e(GLIB_LOG_TAG, "a5UserRecord"+GLib.operator);
		userRecord = UserRecordManager.create(activity, GLib.operator, GLib.payType);
		userRecord.reportFirstRun();
		
		GLibSns.init(act);
		
		//微赢分析上报
		if (AppConfig.getInstance().getGameInfo() == GameInfo.HUIZHIGAME) {
			// A failed package check only shows a toast; startup continues and the launch action
			// is still uploaded.
			if (!MobClientAgent.checkApp(activity)) {
				Toast.makeText(activity, "该游戏检测结果为非官方包，可能被恶意修改。",
					Toast.LENGTH_SHORT).show();
			}
			MobClientAgent.uploadAction(act, ActionTypeEnum.LOGIN, "GameStart");
		} else if (AppConfig.getInstance().getGameInfo() == GameInfo.OP) {
			// OP联动优势上报游戏启动
			OPGlobalInterface.opBillingServerStart(activity);
		}
		
		Log.i("GLib.oncreate.start", Long.toString(System.currentTimeMillis()));
	}

	/**
	 * Forwards to the share handlers, backend and community, then shuts down and resets userRecord
	 * before clearing a5Pay and community, so later lifecycle calls skip them.
	 */
	public static void onDestroy() {
		Log.e(GLIB_LOG_TAG, "GLib onDestroy");
		GLibSns.destroy();
		if (null != a5Pay)
			a5Pay.onDestroy();
		if (null != community)
			community.onDestroy();
		if (null != userRecord) {
			userRecord.shutdown();
			userRecord.reset();
		}
		
		a5Pay = null;
		community = null;
		
		
		GLibNoticeControl.Destroy();
		
		Log.e(GLIB_LOG_TAG, "GLib onDestroy finish");
	}

	/**
	 * When a UC payment succeeded, uploads the total as board data, for example {"score":"40"},
	 * and persists ucLocalScoreSave under the session key. A JSONException returns before either
	 * step.
	 */
	public static void onPause() {
		Log.e(GLIB_LOG_TAG, "GLib onPause");
		if (null != a5Pay)
			a5Pay.onPause();
		if (null != community)
			community.onPause();
		if (ucLocalScoreState) {
			JSONObject json=new JSONObject();
			try {
				json.put("score", ""+Uc_UploadMoney);
			} catch (JSONException e) {
				e.printStackTrace();
				return ;
			}
			Bundle data=new Bundle();
			data.putString("key_upload_board_data_json", json.toString());
			UCGameSdk.defaultSdk().exec("exec_upload_board_data", data, new UCCallbackListener() {
				public void callback(int statusCode, String data) {
					Log.e("statuscode", "statuscode:  "+statusCode+"  data:"+data);
				}
			});
			
			Log.e("GLib_boolean_UC_SAVE", "" + ucLocalScoreState);
			String uc_local_score_key = "a5_game_uc_local_score";
			SessionStore.getInstance().put(uc_local_score_key, ucLocalScoreSave);
			Log.e("GLib_UC_SAVE", ucLocalScoreSave);
		}
		Log.e(GLIB_LOG_TAG, "GLib onPause finish");
		
	}

	/**
	 * The null checks let this run before onCreate or after onDestroy without effect.
	 */
	public static void onResume() {
		Log.i("GLib.onResume.start", Long.toString(System.currentTimeMillis()));
		Log.d(GLIB_LOG_TAG, "GLib onResume");
		if (null != a5Pay)
			a5Pay.onResume();
		if (null != community)
			community.onResume();
		Log.i("GLib.onResume.end", Long.toString(System.currentTimeMillis()));
		Log.d(GLIB_LOG_TAG, "GLib onResume finish");
	}

	public static void onStart() {
		Log.i("GLib.onStart.start", Long.toString(System.currentTimeMillis()));
		Log.d(GLIB_LOG_TAG, "GLib onStart");
		if (null != a5Pay)
			a5Pay.onStart();
		if (null != community)
			community.onStart();
		Log.d(GLIB_LOG_TAG, "GLib onStart finish");
		Log.i("GLib.onStart.end", Long.toString(System.currentTimeMillis()));
	}

	/**
	 * Same forwarding as onStart, in the same order: backend, then community.
	 */
	public static void onStop() {
		Log.e(GLIB_LOG_TAG, "GLib onStop");
		if (null != a5Pay)
			a5Pay.onStop();
		if (null != community)
			community.onStop();
		Log.e(GLIB_LOG_TAG, "GLib onStop finish");
	}
	

	/**
	 * Share and authorise handlers keyed by single-bit flags, enabled by the bitmask in the
	 * glib_weibo_config resource.
	 */
	public static class GLibSns {
		public static final int TENCENT = 1;
		public static final int SINA = 2;
		public static final int WECHAT = 4;
		public static final int QQZONE = 8;
		public static final int SHARE = 16;
		
		private static Activity fxactivity;
		private static int config = 0;
		private static SharedPreferences preference = null;
		private static HashMap<Integer, GLibSnsBase> manager = null;

		/**
		 * flag must equal one map key, so a combined value such as 3 finds no handler. Returns
		 * false when sharing is disabled or the handler is absent, and true once authorize has
		 * been called.
		 */
		public static boolean auth(int flag, GLibSnsCallback callback) {
			if (config <= 0)
				return false;
			GLibSnsBase snsHandle = manager.get(flag);
			if (null == snsHandle)
				return false;
			snsHandle.authorize(callback);
			return true;
		}
		
		/**
		 * Zeroing config makes auth and send return false before they touch the cleared map.
		 */
		public static void destroy() {
			config = 0;
			if (null != manager) {
				manager.clear();
				manager = null;
			}
		}

		public static SharedPreferences getPreference() {
			return preference;
		}

		/**
		 * A missing or non-numeric config resource gives 0, which disables all sharing. Example:
		 * "5" enables TENCENT (1) and WECHAT (4); the WeChat handler is added only when the IWXAPI
		 * class is found. No handler is created for QQZONE.
		 */
		public static void init(Activity act) {
			fxactivity = act;
			preference = act.getSharedPreferences("glib_sns_config.xml", Context.MODE_PRIVATE);
			try {
				String configStr = act.getString(CommUtils.getResString(act.getPackageName(), "glib_weibo_config"));
				config = Integer.parseInt(configStr);
			} catch (Exception e) {
				config = 0;
			}
			if (config <= 0)
				return ;

			manager = new HashMap<Integer, GLibSnsBase>();
			if ((config & TENCENT) > 0)
				manager.put(TENCENT, new TencentShare(act));
			if ((config & SINA) > 0)
				manager.put(SINA, new WeiboShare(act));
			if ((config & WECHAT) > 0) {
				try {
					Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
					manager.put(WECHAT, new WechatShare(act));
				} catch (ClassNotFoundException e) {
					Log.e(GLIB_LOG_TAG, "Class not found for Tencent WeChat");
				}
			}
			if ((config & SHARE) > 0)
				manager.put(SHARE, new ShareSns(act));
		}

		/**
		 * Tests only the configured bitmask, so it can be true for a flag with no handler, such as
		 * QQZONE or WECHAT without its class, where send still returns false.
		 */
		public static boolean isAvaliable(int flag) {
			return (config & flag) > 0;
		}

		/**
		 * Same rules as auth: flag must be a single key, and false means nothing was sent.
		 */
		public static boolean send(GLibSnsMsg msg, int flag,
				GLibSnsCallback callback) {
			if (config <= 0)
				return false;
			GLibSnsBase shareHandle = manager.get(flag);
			if (null == shareHandle)
				return false;
			shareHandle.share(msg, callback);
			return true;
		}
		
	}
}
