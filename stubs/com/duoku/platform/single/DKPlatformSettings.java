// Stand-in for Baidu's Duoku SDK (not served by any registry): its modes.
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_BASIC, SDK_PAY
	}
}
