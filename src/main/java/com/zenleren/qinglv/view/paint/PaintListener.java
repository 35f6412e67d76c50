package com.zenleren.qinglv.view.paint;

public interface PaintListener {
	/**
	 * 发送绘图内容
	 * @param orientation 触摸动作(0按下,1移动,2抬起)
	 * @param model 模式
	 * @param strockWidth 画笔粗细
	 * @param color 颜色
	 * @param x 手指点击位移比例
	 * @param y 手指点击位移比例
	 */
	public void sendPaint(int orientation,String model,String strockWidth,String color,float x,float y);
	/**
	 * Overload sent on touch down (0) and touch up (2), where no point or style travels with the
	 * action.
	 */
	public void sendPaint(int orientation);

}
