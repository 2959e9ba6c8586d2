package com.miremex.automator.modules.sms_mms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Extend Service to enable HeadlessSmsSendService support.
 * */

public class HeadlessSmsSendService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; returning null refuses every bind request.
		return null;
	}
}
