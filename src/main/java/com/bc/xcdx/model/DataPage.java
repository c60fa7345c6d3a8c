/*
 * Generic page holder: one page of items plus totalCount; GsonUtil.getDataPage fills it with T
 * bound to the item class.
 */
package com.bc.xcdx.model;

import java.util.List;

/**
 * 分页数据: 服务器返回的 data:{data:[...],totalCount:N}
 */
public class DataPage<T> {

	protected List<T> data;
	protected int totalCount;

	public List<T> getData() {
		return data;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
