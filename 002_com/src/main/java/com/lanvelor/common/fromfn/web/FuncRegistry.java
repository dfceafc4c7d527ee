package com.lanvelor.common.fromfn.web;

import com.lanvelor.common.fromfn.web.policy.FuncPolicy;
import com.lanvelor.common.fromfn.web.videopage.FuncVideoPage;

import java.util.ArrayList;
import java.util.List;

public class FuncRegistry {
	private static List funcs = new ArrayList();
	
	public static List getFuncs(){
		//自定义的功能注册
		funcs.add(new FuncPolicy());
		funcs.add(new FuncVideoPage());
		return funcs;
	}
}
