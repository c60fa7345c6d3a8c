package com.bc.xcdx.adapter;

/**
 * 点赞人列表的适配器。帖子页只声明了这个类型的字段，从未创建或使用它，所以这里没有成员。
 */
public class CommunityDigListAdapter {
}
