package cn.dordefen.m.baselib.util;

// 修改用户信息接口返回Bean类
public class UpdateUserinfoBean {
}
