/*
 * Holds activity log entries for XML output under an Activities root element, each entry as an
 * activityLog element.
 */
package com.zenmetia.activitylog.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Activities")
public class ActivityList {
	
	/**
	 * Starts with an empty list so addActivity can append right away.
	 */
	public ActivityList() {
		this(new ArrayList<ActivityLog>());
	}

	/**
	 * Skips null entries and returns this list, so calls can be chained.
	 */
	public ActivityList addActivity(ActivityLog activity) {

		if(activity != null) {
			this.activities.add(activity);
		}

		return this;
		
	}
	
	public ActivityList(List<ActivityLog> activities) {
		this.activities = activities;
	}

	@XmlElement(name = "activityLog")
	public void setActivities(List<ActivityLog> activities) {
		this.activities = activities;
	}
	
	public List<ActivityLog> getActivities() {
		return activities;
	}

	private List<ActivityLog> activities = null;
}
