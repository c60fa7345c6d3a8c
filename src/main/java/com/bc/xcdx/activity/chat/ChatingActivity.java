package com.bc.xcdx.activity.chat;

/**
 * 描述：聊天界面
 */
public class ChatingActivity {
}
