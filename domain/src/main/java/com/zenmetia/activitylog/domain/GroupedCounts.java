package com.zenmetia.activitylog.domain;

import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The counts of ActivityCounts split by group, for example ORDER_ID: order id to count. In XML
 * each entry is a group element, through GroupsAdapter.
 */
public class GroupedCounts {

	private Map<String, Long> groups;

	@XmlElement(name = "group")
	@XmlJavaTypeAdapter(GroupsAdapter.class)
	public Map<String, Long> getGroups() {
		return groups;
	}

	public void setGroups(Map<String, Long> groups) {
		this.groups = groups;
	}
}
