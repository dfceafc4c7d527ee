/*
 * Receives the AlResult produced when a request finishes or fails.
 */
package app.login.ui;

import cn.m4399.login.union.support.AlResult;

public interface ResultCallback<T> {
    void onResult(AlResult<T> result);
}
