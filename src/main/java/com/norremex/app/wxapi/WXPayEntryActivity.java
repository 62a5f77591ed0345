package com.norremex.app.wxapi;

/**
 * WeChat sends its pay replies to this activity (a name WeChat fixes); the reply completes
 * WeiXinPlugin's callback as a login or share reply does.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
