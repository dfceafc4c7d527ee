package com.zero.manager.utils;

import com.zero.main.BaseManager;

/**
 * 工具管理器：由ZeroMain注册，供callByJson以"UtilsManager.方法名"调用；目前没有任何调用到的方法
 * */
public class UtilsManager extends BaseManager {
}
