/*
 * Looks up the repair package's size off the main thread and hands it back. doInBackground sends
 * the URL to RepairManager.getContentLength, and onPostExecute formats the byte count, caches the
 * info on the owning manager and passes it to the callback's listener.
 */
package com.welvaren.sdk.base.pay2;

import android.os.AsyncTask;

class PackageSizeTask extends AsyncTask {
	final RepairManager.RepairInfo info;
	final RepairManager.RepairCallback repairCallback;

	PackageSizeTask(RepairManager.RepairCallback repairCallback,
			RepairManager.RepairInfo info) {
		this.repairCallback = repairCallback;
		this.info = info;
	}

	protected Long computeSize(String... params) {
		long length = RepairManager.getContentLength(params[0]);
		return Long.valueOf(length);
	}

	protected void applySize(Long result) {
		long length = result.longValue();
		info.size = RepairManager.formatSize(length);
		if (repairCallback.manager != null)
			repairCallback.manager.repairInfo = info;
		repairCallback.deliverInfo(info);
	}

	@Override
	protected Object doInBackground(Object params[]) {
		// The cast works because the caller passes a String[] to execute.
		return computeSize((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applySize((Long) result);
	}
}
