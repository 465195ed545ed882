// Stand-in for Huizhi's analytics SDK (not served by any registry): action kinds.
package com.huizhi.asts.api;

public enum ActionTypeEnum {
	LOGIN
}
