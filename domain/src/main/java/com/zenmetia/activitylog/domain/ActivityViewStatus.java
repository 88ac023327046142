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
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Per-activity view state, such as read or unread, stored in the ActivityViewStatus table.
 */
@Entity
@Table(name = "ActivityViewStatus")
@XmlRootElement
public class ActivityViewStatus
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long viewStatusId;

    private boolean isCurrent;
    
    /**
     * Stored by constant name, so renaming an ActivityViewStatusName constant orphans existing
     * rows.
     */
    @Enumerated (EnumType.STRING)
    private ActivityViewStatusName viewStatusName;
    
    @Temporal(TemporalType.TIMESTAMP)
    @Column(columnDefinition = "timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP")
    private Date createdOn;
    
    private String comment;
    
    private String createdBy;

    /**
     * Records whether this view status belongs to the source side or the target side of the
     * activity. It is also stored by constant name.
     */
    @Enumerated (EnumType.STRING)
    private ActivityViewStatusAssociationType associationType;
    
    /**
     * Many view status rows can reference one activity through the activityId column.
     */
    @ManyToOne
    @JoinColumn(name="activityId")
    private ActivityLog activity;

    /**
     * @return the activityId
     */
    public Long getActivityId()
    {
    	// A view status with no activity yet returns a null id instead of throwing.
    	if (activity == null)
        {
        	return null;
        }
        else
        {
        	// Unlike ActivityStatus, this getter has no XmlElement annotation. The activity itself
        	// is still excluded from XML.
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
     * @return the viewStatusName
     */
    public ActivityViewStatusName getViewStatusName() {
        return viewStatusName;
    }

    /**
     * @return the viewStatusId
     */
    public Long getViewStatusId() {
        return viewStatusId;
    }

    /**
     * @return the associationType
     */
    public ActivityViewStatusAssociationType getAssociationType() {
        return associationType;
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
     * @param viewStatusName the viewStatusName to set
     */
    public void setViewStatusName(ActivityViewStatusName viewStatusName) {
        this.viewStatusName = viewStatusName;
    }

    /**
     * @param viewStatusId the viewStatusId to set
     */
    public void setViewStatusId(Long viewStatusId) {
        this.viewStatusId = viewStatusId;
    }

    /**
     * @param associationType the associationType to set
     */
    public void setAssociationType(ActivityViewStatusAssociationType associationType) {
        this.associationType = associationType;
    }
}
