/*
 * Wraps a list of activity filters for XML binding, with each filter serialized as an
 * activityFilter element. The list passed in is stored as given rather than copied, so later
 * changes to it show up here.
 */
package com.zenmetia.activitylog.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ActivityFilterList {
	
	public ActivityFilterList() {
		this(new ArrayList<ActivityFilter>());
	}
	
	/**
	 * Rejects null, which lets addActivityFilter append without a null check.
	 */
	public ActivityFilterList(List<ActivityFilter> activityFilters) {
		if(activityFilters == null) {
			throw new IllegalArgumentException(String.format("Cannot create %s with activityFilters parameter null", this.getClass().getName()));
		}
		this.activityFilters = activityFilters;
	}

	@XmlElement(name = "activityFilter")
	public List<ActivityFilter> getActivityFilters() {
		return activityFilters;
	}
	
	public void addActivityFilter(ActivityFilter activityFilter) {
		this.activityFilters.add(activityFilter);
	}

	/**
	 * Returns true when there are no filters or every filter is itself empty; the loop stops at
	 * the first filter that has any criterion.
	 */
	public boolean isEmpty() {
		boolean empty = true;

		if(activityFilters != null) {
			for(ActivityFilter activityFilter : activityFilters) {
				if(!activityFilter.isEmpty()) {
					empty = false;
					break;
				}
			}
		}
		
		return empty;
	}
	
	private List<ActivityFilter> activityFilters;
	
}
