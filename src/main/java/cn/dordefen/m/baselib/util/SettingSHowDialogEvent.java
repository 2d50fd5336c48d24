package cn.dordefen.m.baselib.util;

// 显示是否设置弹窗事件
public class SettingSHowDialogEvent {
}
