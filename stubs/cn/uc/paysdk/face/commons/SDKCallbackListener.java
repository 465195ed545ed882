// Stand-in for UC's pay SDK (not served by any registry): its answers' listener.
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onErrorResponse(SDKError error);

	void onSuccessful(int code, Response response);
}
