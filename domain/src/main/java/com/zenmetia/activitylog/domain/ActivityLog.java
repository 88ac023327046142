package com.zenmetia.activitylog.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Joined inheritance spreads each subclass over its own table plus this one. XmlSeeAlso lets JAXB
 * handle the two listed subclasses through this abstract type.
 */
@Entity
@Table(name = "ActivityLog")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "typeId", discriminatorType = DiscriminatorType.INTEGER)
@XmlSeeAlso( {BidActivity.class, PostActivity.class} )
@XmlRootElement
public abstract class ActivityLog
{
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long activityId;
	// Stored by ordinal, so reordering or inserting ActivityType constants changes the meaning of
	// existing rows.
	@Column(name = "typeId")
	@Enumerated(EnumType.ORDINAL)
	protected ActivityType type;

	private Long buyerId;
	private Long buyerResourceId;
	private Long providerId;
	private Long providerResourceId;
	private Long adminId;

	private String orderId;
    
    // Stored by constant name, unlike type; renaming a constant breaks existing rows.
    @Enumerated(EnumType.STRING)
    private ActivityAssociationType targetType;    

    @Enumerated(EnumType.STRING)
    private ActivityAssociationType sourceType;    

	// Loaded eagerly and cascaded, so saving or deleting the activity does the same to its
	// statuses. Rows come back newest first, while new statuses are appended at the end in memory.
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL )
	@JoinColumn(name ="activityId",referencedColumnName="activityId")
	@OrderBy("createdOn DESC")
	private List<ActivityStatus> statuses = new ArrayList<ActivityStatus>();

	// As a Set, entries that are equal under ActivityViewStatus equality collapse into one.
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL )
	@JoinColumn(name ="activityId",referencedColumnName="activityId")
	@OrderBy("associationType, createdOn DESC")
	private Set<ActivityViewStatus> viewStatuses = new HashSet<ActivityViewStatus>();

	private Long parentActivityId;

	// The column default fills createdOn only when an insert leaves the column out.
	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(columnDefinition = "timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP")
	private Date createdOn;
	
	private String createdBy;
	
	public Long getActivityId() {
		return activityId;
	}

	public Long getAdminId() {
		return adminId;
	}

	public Long getBuyerId() {
		return buyerId;
	}
	
	public Long getBuyerResourceId() {
		return buyerResourceId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	/**
	 * @return the current ActivityStatus or null if no ActivityStatus exists
	 */
	public ActivityStatus getCurrentStatus()
	{
		// Returns the first status flagged current. updateActivityStatus keeps at most one
		// flagged, so the result does not depend on list order.
		if (statuses != null)
			for (ActivityStatus as : statuses)
				if (as.getIsCurrent()) return as;
		return null;
	}
	
	/**
	 * @return the current ActivityViewStatus for ActivityViewStatusAssociationType.SOURCE or null if no ActivityViewStatus exists
	 */
	public ActivityViewStatus getCurrentSourceViewStatus()
	{
		return getCurrentViewStatusFor(ActivityViewStatusAssociationType.SOURCE);
	}
	
	/**
	 * @return the current ActivityViewStatus for ActivityViewStatusAssociationType.TARGET or null if no ActivityViewStatus exists
	 */
	public ActivityViewStatus getCurrentTargetViewStatus()
	{
		return getCurrentViewStatusFor(ActivityViewStatusAssociationType.TARGET);
	}
	
	/**
	 * @return the current ActivityViewStatus or null if no ActivityViewStatus exists
	 */
	private ActivityViewStatus getCurrentViewStatusFor(ActivityViewStatusAssociationType activityViewStatusAssociationType)
	{
		// Each association type, SOURCE and TARGET, keeps its own current view status. Returns
		// null when the set is null or has no match.
		if (viewStatuses != null)
			for (ActivityViewStatus activityViewStatus : viewStatuses)
				if (activityViewStatus.getIsCurrent() && activityViewStatusAssociationType.equals(activityViewStatus.getAssociationType())) 
					return activityViewStatus;
		return null;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public Long getParentActivityId() {
		return parentActivityId;
	}
	
	public Long getProviderId() {
		return providerId;
	}

	public Long getProviderResourceId() {
		return providerResourceId;
	}

	public List<ActivityStatus> getStatuses() {
		return statuses;
	}

	public ActivityType getType() {
		return type;
	}

	public Set<ActivityViewStatus> getViewStatuses() {
		return viewStatuses;
	}
	
	// XML mapping is declared on the setters; the getters carry no annotations.
	@XmlElement
	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	@XmlElement
	public void setAdminId(Long adminId) {
		this.adminId = adminId;
	}

	@XmlElement
	public void setBuyerId(Long buyerId) {
		this.buyerId = buyerId;
	}

	@XmlElement
	public void setBuyerResourceId(Long buyerResourceId) {
		this.buyerResourceId = buyerResourceId;
	}

	@XmlElement
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	@XmlElement
	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	@XmlElement
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@XmlElement
	public void setParentActivityId(Long parentActivityId) {
		this.parentActivityId = parentActivityId;
	}

	@XmlElement
	public void setProviderId(Long providerId) {
		this.providerId = providerId;
	}

	@XmlElement
	public void setProviderResourceId(Long providerResourceId) {
		this.providerResourceId = providerResourceId;
	}

	@XmlElement(name = "activityStatus")
	public void setStatuses(List<ActivityStatus> statuses) {
		this.statuses = statuses;
	}

	@XmlElement
	public void setType(ActivityType type) {
		this.type = type;
	}
	
	public ActivityAssociationType getTargetType() {
		return targetType;
	}

	public ActivityAssociationType getSourceType() {
		return sourceType;
	}
	
	@XmlElement
	public void setTargetType(ActivityAssociationType targetType) {
		this.targetType = targetType;
	}

	@XmlElement
	public void setSourceType(ActivityAssociationType sourceType) {
		this.sourceType = sourceType;
	}

	@XmlElement(name = "viewStatus")
	public void setViewStatuses(Set<ActivityViewStatus> viewStatuses) {
		this.viewStatuses = viewStatuses;
	}
	
	// Meant for an activity with no statuses yet. It does not clear an existing current status, so
	// two calls leave two marked current.
	protected void setDefaultActivityStatus(String createdBy) {
		ActivityStatus activityStatus = new ActivityStatus();
		activityStatus.setStatus(ActivityStatusType.ENABLED);
		activityStatus.setCreatedBy(createdBy);
		activityStatus.setIsCurrent(Boolean.TRUE);
		// Sets the back reference so the new status points to this activity.
		activityStatus.setActivity(this);
		statuses.add(activityStatus);
	}

	// By default the source starts as READ and the target as UNREAD.
	protected void setDefaultInitialSourceActivityViewStatus(String createdBy) {
		setInitialSourceActivityViewStatus(ActivityViewStatusName.READ, createdBy);
	}

	protected void setInitialSourceActivityViewStatus(ActivityViewStatusName viewStatusName, String createdBy) {
		setDefaultActivityViewStatus(ActivityViewStatusAssociationType.SOURCE, viewStatusName, createdBy);
	}

	protected void setDefaultInitialTargetActivityViewStatus(String createdBy) {
		setInitialTargetActivityViewStatus(ActivityViewStatusName.UNREAD, createdBy);
	}

	protected void setInitialTargetActivityViewStatus(ActivityViewStatusName viewStatusName, String createdBy) {
		setDefaultActivityViewStatus(ActivityViewStatusAssociationType.TARGET, viewStatusName, createdBy);
	}

	// Like setDefaultActivityStatus, this adds without clearing the current entry for the same
	// association. Call it once per association on a new activity.
	private void setDefaultActivityViewStatus(ActivityViewStatusAssociationType viewStatusAssociation, ActivityViewStatusName viewStatusName, String createdBy) {
		ActivityViewStatus activityViewStatus = new ActivityViewStatus();
		activityViewStatus.setViewStatusName(viewStatusName);
		activityViewStatus.setAssociationType(viewStatusAssociation);
		activityViewStatus.setCreatedBy(createdBy);
		activityViewStatus.setIsCurrent(Boolean.TRUE);
		activityViewStatus.setActivity(this);
		viewStatuses.add(activityViewStatus);
	}
	
	// Order matters: the old current status is unflagged before the new one is added, keeping
	// exactly one current. Earlier statuses stay in the list as history.
	public void updateActivityStatus(ActivityStatusType newActivityStatusType, String updateReason, String updateBy) {
		
		ActivityStatus currentStatus = this.getCurrentStatus();
		if(currentStatus != null) {
			currentStatus.setIsCurrent(false);
		}
		
		ActivityStatus activityStatus = new ActivityStatus();
		activityStatus.setStatus(newActivityStatusType);
		activityStatus.setComment(updateReason);
		activityStatus.setCreatedBy(updateBy);
		activityStatus.setIsCurrent(Boolean.TRUE);
		activityStatus.setActivity(this);
		statuses.add(activityStatus);
	}
	
	public void updateSourceActivityViewStatus(ActivityViewStatusName activityViewStatusName, String updateReason, String updateBy) {
		updateActivityViewStatus(activityViewStatusName, ActivityViewStatusAssociationType.SOURCE, updateReason, updateBy);
	}
	
	public void updateTargetActivityViewStatus(ActivityViewStatusName activityViewStatusName, String updateReason, String updateBy) {
		updateActivityViewStatus(activityViewStatusName, ActivityViewStatusAssociationType.TARGET, updateReason, updateBy);
	}

	// Same as updateActivityStatus, but limited to one association type. The other side's current
	// view status is left unchanged.
	private void updateActivityViewStatus(ActivityViewStatusName activityViewStatusName, ActivityViewStatusAssociationType viewStatusAssociation, String updateReason, String updateBy) {
		
		ActivityViewStatus currentStatus = this.getCurrentViewStatusFor(viewStatusAssociation);
		if(currentStatus != null) {
			currentStatus.setIsCurrent(false);
		}
		
		ActivityViewStatus activityViewStatus = new ActivityViewStatus();
		activityViewStatus.setViewStatusName(activityViewStatusName);
		activityViewStatus.setAssociationType(viewStatusAssociation);
		activityViewStatus.setComment(updateReason);
		activityViewStatus.setCreatedBy(updateBy);
		activityViewStatus.setIsCurrent(true);
		activityViewStatus.setActivity(this);
		viewStatuses.add(activityViewStatus);
	}

} // ActivityLog
