// Stand-in for UC's pay SDK (not served by any registry): an answer, type 100 init and 101 paid.
package cn.uc.paysdk.face.commons;

public class Response {
	public static final int LISTENER_TYPE_INIT = 100;
	public static final int LISTENER_TYPE_PAY = 101;

	private final int type;

	public Response(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setMessage(String message) {
	}
}
