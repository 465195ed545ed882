// Stand-in for UC's game SDK (not served by any registry): it notes what it is told; init answers
// its listeners with success.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import sdkstub.StandIn;

public class UCGameSdk {
	private static final UCGameSdk instance = new UCGameSdk();
	private final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();

	public static UCGameSdk defaultSdk() {
		return instance;
	}

	/** listener: a UCCallbackListener or a pay SDKCallbackListener. */
	public void setCallback(int type, Object listener) {
		callbacks.put(type, listener);
	}

	@SuppressWarnings("unchecked")
	public void init(Activity activity, Bundle params) {
		StandIn.record("ucgame.init " + params.getString("app_id"));
		for (Object l : callbacks.values()) {
			if (l instanceof UCCallbackListener) {
				((UCCallbackListener<?>) l).callback(0, "init ok");
			} else if (l instanceof SDKCallbackListener) {
				((SDKCallbackListener) l).onSuccessful(0, new Response(Response.LISTENER_TYPE_INIT));
			}
		}
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle step) {
		StandIn.record("ucgame.lifeCycle " + step);
	}

	public void exit(Activity activity) {
		StandIn.record("ucgame.exit");
	}

	public void exec(String command, Bundle data, UCCallbackListener<?> listener) {
		StandIn.record("ucgame.exec " + command);
		listener.callback(0, command);
	}
}
