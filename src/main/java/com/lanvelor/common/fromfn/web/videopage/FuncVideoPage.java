package com.lanvelor.common.fromfn.web.videopage;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;

/**
 * 视频页面的js功能注册（FuncRegistry 中注册）；
 * 本工程没有页面调用它的接口，因此不提供任何 api，isSupport 对所有 api 返回 false
 */
public class FuncVideoPage extends FNJSLib.CustomFuncWrapper {
}
