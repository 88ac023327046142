package com.zenmetia.activitylog.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Stored as a row in the ActivityStatus table. Both the database mapping and XML binding use this
 * class.
 */
@Entity
@Table(name = "ActivityStatus")
@XmlRootElement
public class ActivityStatus 
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long statusId;

    private boolean isCurrent;
    
    /**
     * Stored as the constant name, for example "REPORTED_FOR_REVIEW", not the id string. Renaming
     * a constant leaves existing rows unreadable.
     */
    @Enumerated (EnumType.STRING)
    private ActivityStatusType status;
    
    @Temporal(TemporalType.TIMESTAMP)
    @Column(columnDefinition = "timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP")
    private Date createdOn;
    
    private String comment;
    
    private String createdBy;
    
    /**
     * Many status rows can point to one activity through the activityId column.
     */
    @ManyToOne
    @JoinColumn(name="activityId")
    private ActivityLog activity;

    /**
     * @return the activityId
     */
    @XmlElement
    public Long getActivityId()
    {
    	// A status that is not yet attached to an activity reports a null id.
    	if (activity == null)
        {
        	return null;
        }
        else
        {
        	// XML output carries only the parent's id here, because getActivity is excluded from
        	// binding.
        	return activity.getActivityId();
        }
    }

    /**
     * @return the activity
     */
    @XmlTransient
    public ActivityLog getActivity() {
        return activity;
    }

    /**
     * @param activity the activity to set
     */
    public void setActivity(ActivityLog activity) {
        this.activity = activity;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @return the createdOn
     */
    public Date getCreatedOn() {
        return createdOn;
    }

    /**
     * @return the isCurrent
     */
    public boolean getIsCurrent() {
        return isCurrent;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return the status
     */
    public ActivityStatusType getStatus() {
        return status;
    }

    /**
     * @return the statusId
     */
    public Long getStatusId() {
        return statusId;
    }

    /**
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @param createdOn the createdOn to set
     */
    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * @param isCurrent the isCurrent to set
     */
    public void setIsCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(ActivityStatusType status) {
        this.status = status;
    }

    /**
     * @param statusId the statusId to set
     */
    public void setStatusId(Long statusId) {
        this.statusId = statusId;
    }
}
