/*
 * Empty abstract class with no declared fields or methods.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.core;

public abstract class CrashBaseTask {
}
