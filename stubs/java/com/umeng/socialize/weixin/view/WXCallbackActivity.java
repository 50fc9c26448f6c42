/*
 * Stand-in for the sign-in/share SDK's callback activity, which no reachable registry serves:
 * a plain Activity that lets wxapi.WXEntryActivity compile and start, nothing more.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
