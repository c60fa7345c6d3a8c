/*
 * Timer task that posts one Handler message per run, with type as what and the current count as
 * arg1.
 */
package com.bc.xcdx.task;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * 定时器任务
 */
public class CountDownThread extends TimerTask {
	private int number = 30;
	private Handler handler;
	private int type = 0;

	public CountDownThread(Handler handler, int number, int type) {
		this.handler = handler;
		this.number = number;
		this.type = type;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = this.type;
		message.arg1 = this.number;
		handler.sendMessage(message);
		// Decrements after sending, so a start of 30 reports 30 first, then 29, and so on.
		number--;
	}
}
