package com.lanmevex.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmevex.common.utils.LogUtils;

/**
 * Logs system dialog closes (with their reason) and screen-off events.
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // reason is null for actions without that extra, and string concatenation then logs it as
        // "null".
        LogUtils.d("系统广播->" + intent.getAction() + " reason:" + intent.getStringExtra("reason"));
    }
}
