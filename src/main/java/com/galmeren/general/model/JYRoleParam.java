package com.galmeren.general.model;

/**
 * 角色信息
 */
public class JYRoleParam {
}
