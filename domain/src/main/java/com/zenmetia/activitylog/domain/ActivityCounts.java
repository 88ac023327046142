/*
 * Holds an activity count result for XML binding: a total that starts at zero rather than null,
 * plus a grouped breakdown that stays null until it is set.
 */
package com.zenmetia.activitylog.domain;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ActivityCounts")
public class ActivityCounts {
	private Long totalCount = Long.valueOf(0);

	public void setTotalCount(Long totalCount){
		this.totalCount = totalCount;
	}

	@XmlElement(name = "totalCount")
	public Long getTotalCount(){
		return totalCount;
	}

	private GroupedCounts groupedCounts;

	public void setGroupedCounts(GroupedCounts groupedCounts){
		this.groupedCounts = groupedCounts;
	}

	@XmlElement(name = "groupedCounts")
	public GroupedCounts getGroupedCounts(){
		return groupedCounts;
	}
}
