package com.sy7;

import com.unity3d.player.UnityPlayer;

/**
 * 向Unity发送消息：call发给默认回调对象的指定方法；SendLuaEvent经NCallLuaEvent把"事件名\n数据"交给Lua
 */
public class UnityUtils
{
	private static final String CALL_LUA_EVENT = "NCallLuaEvent";

	/**
	 * 默认回调游戏对象名，由Unity通过MainActivity.setDefaultCallbackGameObj设置
	 */
	private static String defaultCallbackGameObj = null;

	public static void setDefaultCallbackGameObj(String gameObj)
	{
		defaultCallbackGameObj = gameObj;
	}

	public static void call(String unityMethod, String arg)
	{
		UnityPlayer.UnitySendMessage(defaultCallbackGameObj, unityMethod, arg);
	}

	public static void SendLuaEvent(String eventName, String data)
	{
		call(CALL_LUA_EVENT, eventName + "\n" + data);
	}
}
