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
		long l = RepairManager.getContentLength(params[0]);
		return Long.valueOf(l);
	}

	protected void applySize(Long o) {
		long l = o.longValue();
		info.size = RepairManager.formatSize(l);
		if (repairCallback.manager != null)
			repairCallback.manager.repairInfo = info;
		repairCallback.deliverInfo(info);
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return computeSize((String[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		applySize((Long) obj);
	}
}
