package com.lanranor.dongkang.listener;

/**
 * 侧边栏监听接口
 */
public interface OnSidingMenuListener {
	/* 切换到打开关闭的过程 */
	public void onToggle();

	/* 关闭状态 */
	public void onClose();

	/* 禁用灰色遮罩 */
	public void onMengOff();

	/* 启用灰色遮罩 */
	public void onMengOn();
}
