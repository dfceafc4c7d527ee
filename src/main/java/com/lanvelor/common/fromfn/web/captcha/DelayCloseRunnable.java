/*
 * Main-thread half of the delayed close; it closes the manager that scheduled the DelayCloseTask.
 */
package com.lanvelor.common.fromfn.web.captcha;

class DelayCloseRunnable implements Runnable {

    final DelayCloseTask task;

    DelayCloseRunnable(DelayCloseTask closeTask) {
        task = closeTask;
    }

    public void run() {
        task.owner.close();
    }
}
