/*
 * Builds a new list of the two custom function objects, policy and video page, on every call.
 */
package com.lanvelor.common.fromfn.web;

import com.lanvelor.common.fromfn.web.policy.FuncPolicy;
import com.lanvelor.common.fromfn.web.videopage.FuncVideoPage;

import java.util.ArrayList;
import java.util.List;

public class FuncRegistry {
	public static List getFuncs(){
		List funcs = new ArrayList();
		//自定义的功能注册
		funcs.add(new FuncPolicy());
		funcs.add(new FuncVideoPage());
		return funcs;
	}
}
