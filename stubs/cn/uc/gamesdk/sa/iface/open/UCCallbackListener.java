// Stand-in for UC's game SDK (not served by any registry): a call's listener.
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int code, String data);
}
