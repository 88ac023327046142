/*
 * Reports the outcome of creating an activity by pairing its id with its creation time.
 */
package com.zenmetia.activitylog.domain;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ActivityCreationResponse")
public class ActivityCreationResponse {
	
	private Long activityId;
	private Date createdOn;
	
	/**
	 * Leaves both fields null; XML binding needs a no-argument constructor to build the object
	 * before filling it.
	 */
	public ActivityCreationResponse() {
	}
	
	public ActivityCreationResponse(Long activityId, Date createdOn) {
		super();
		this.activityId = activityId;
		this.createdOn = createdOn;
	}
	
	public Long getActivityId() {
		return activityId;
	}
	
	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}
	
	public Date getCreatedOn() {
		return createdOn;
	}
	
	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}
}
