/*
 * Shows dialog 0, calls MdmInitHelper.instance.initialize on a background thread, then removes the
 * dialog and starts the stored intent.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.Intent;
import android.os.AsyncTask;

final class SimSelectTask extends AsyncTask<Void, Integer, Void> {
	final MDMSimSelectActivity activity;
	Intent intent;

	public SimSelectTask(MDMSimSelectActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		MdmInitHelper.instance.initialize(this.activity);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground returns, so the next screen opens only once
		// initialize has finished.
		this.activity.removeDialog(0);
		activity.startActivity(intent);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.showDialog(0);
	}
}
