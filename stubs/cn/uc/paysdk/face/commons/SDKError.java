// Stand-in for UC's pay SDK (not served by any registry): an error answer.
package cn.uc.paysdk.face.commons;

public class SDKError {
	public SDKError(String message) {
	}
}
