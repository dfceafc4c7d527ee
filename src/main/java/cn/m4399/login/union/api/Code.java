/*
 * Exposes ResultCode in the public api package, adding no members.
 */
package cn.m4399.login.union.api;

import cn.m4399.login.union.main.ResultCode;

public final class Code extends ResultCode {
}
