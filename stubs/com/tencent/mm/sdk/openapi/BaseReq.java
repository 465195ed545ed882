// Stand-in for the WeChat SDK (not served by any registry): a request to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
