package com.zenmetia.activitylog.domain;

/**
 * One entry of a grouped count: the group's id (for ORDER_ID, the order id) and its count. This is
 * the XML form that GroupsAdapter turns the id-to-count map into.
 */
public class Group {

	private String id;
	private Long count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}
}
