package com.lanvelor.fnsdk.core.entity;

/**
 * 登录成功后平台返回的用户
 */
public class SsjjFNUser {

    public String uid = "";
    public String name = "";
    public String ext = "";
}
