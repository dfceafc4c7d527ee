package com.lanvelor.common.realname.report;

/**
 * EventReporter 上报结果的回调。
 */
public interface ReportCallback {
}
