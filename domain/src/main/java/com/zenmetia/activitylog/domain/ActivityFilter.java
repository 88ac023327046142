/*
 * Collects search criteria for activity log entries: an optional date range plus lists of accepted
 * types, related ids, association types and statuses. Callers fill it through the add methods,
 * each of which appends to a list that starts empty. The XML binding maps each list to repeated
 * singular elements such as buyerId. The Integer and String getters turn the enum lists into new
 * lists of ids or names for use where plain values are needed, and isEmpty tells whether any
 * criterion has been set.
 */
package com.zenmetia.activitylog.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ActivityFilter {

	private Date activityDateFrom;
	
	private Date activityDateTill;
	

	/**
	 * Serialized as dateFrom; nothing checks that it comes before the till date, and either date
	 * may stay null, which isEmpty counts as unset.
	 */
	@XmlElement(name = "dateFrom")
	public Date getActivityDateFrom() {
		return activityDateFrom;
	}
	public void setActivityDateFrom(Date activityDateFrom) {
		this.activityDateFrom = activityDateFrom;
	}
	
	@XmlElement(name = "dateTill")
	public Date getActivityDateTill() {
		return activityDateTill;
	}
	public void setActivityDateTill(Date activityDateTill) {
		this.activityDateTill = activityDateTill;
	}
	
	/**
	 * Returns the live list, so anything added through it, including by XML unmarshalling, changes
	 * this filter.
	 */
	@XmlElement(name = "type")
	public List<ActivityType> getActivityTypes() {
		return activityTypes;
	}
	/**
	 * Builds a new list of the types' numeric ids in the same order; an empty type list gives an
	 * empty result, and changing the result does not touch the filter's own list.
	 */
	public List<Integer> getActivityTypeIds() {
		List<Integer> activityTypeIdList = new ArrayList<Integer>();
		for(ActivityType activityType : activityTypes) {
			activityTypeIdList.add(activityType.getId());
		}
		return activityTypeIdList;
	}
	
	/**
	 * Appends without checking for duplicates, so adding the same type twice stores it twice and
	 * getActivityTypeIds then lists its id twice.
	 */
	public void addActivityType(ActivityType activityType) {
		this.activityTypes.add(activityType);
	}

	@XmlElement(name = "parentId")
	public List<Long> getParentIds() {
		return parentIds;
	}
	public void addParentId(Long parentId) {
		this.parentIds.add(parentId);
	}

	/**
	 * Order ids are kept as strings, unlike the other id lists, which hold Long values.
	 */
	@XmlElement(name = "orderId")
	public List<String> getOrderIds() {
		return orderIds;
	}
	public void addOrderId(String orderId) {
		this.orderIds.add(orderId);
	}
	
	@XmlElement(name = "providerId")
	public List<Long> getProviderIds() {
		return providerIds;
	}
	public void addProviderId(Long providerId) {
		this.providerIds.add(providerId);
	}
	
	@XmlElement(name = "providerResourceId")
	public List<Long> getProviderResourceIds() {
		return providerResourceIds;
	}
	public void addProviderResourceId(Long providerResourceId) {
		this.providerResourceIds.add(providerResourceId);
	}
	
	@XmlElement(name = "buyerId")
	public List<Long> getBuyerIds() {
		return buyerIds;
	}
	public void addBuyerId(Long buyerId) {
		this.buyerIds.add(buyerId);
	}
	
	@XmlElement(name = "buyerResourceId")
	public List<Long> getBuyerResourceIds() {
		return buyerResourceIds;
	}
	public void addBuyerResourceId(Long buyerResourceId) {
		this.buyerResourceIds.add(buyerResourceId);
	}

	@XmlElement(name = "adminId")
	public List<Long> getAdministratorIds() {
		return administratorIds;
	}
	public void addAdministratorId(Long administratorId) {
		this.administratorIds.add(administratorId);
	}

	
	/**
	 * Source and target association types live in separate lists, so a type can be set for one
	 * side and not the other.
	 */
	@XmlElement(name = "sourceType")
	public List<ActivityAssociationType> getSourceActivityAssociationTypes() {
		return sourceActivityAssociationTypes;
	}
	/**
	 * Converts by enum constant name, not by the numeric id: a Buyer entry becomes "Buyer", not
	 * "1".
	 */
	public List<String> getSourceActivityAssociationTypeStrings() {
		List<String> sourceActivityAssociationTypeList = new ArrayList<String>();
		for(ActivityAssociationType associationType : sourceActivityAssociationTypes) {
			sourceActivityAssociationTypeList.add(associationType.name());
		}
		return sourceActivityAssociationTypeList;
	}
	public void addSourceActivityAssociationType(ActivityAssociationType sourceActivityAssociationType) {
		this.sourceActivityAssociationTypes.add(sourceActivityAssociationType);
	}

	@XmlElement(name = "targetType")
	public List<ActivityAssociationType> getTargetActivityAssociationTypes() {
		return targetActivityAssociationTypes;
	}
	/**
	 * Uses the same name-based conversion as the source types, so an Order entry becomes "Order".
	 */
	public List<String> getTargetActivityAssociationTypeStrings() {
		List<String> targetActivityAssociationTypeList = new ArrayList<String>();
		for(ActivityAssociationType associationType : targetActivityAssociationTypes) {
			targetActivityAssociationTypeList.add(associationType.name());
		}
		return targetActivityAssociationTypeList;
	}
	public void addTargetActivityAssociationType(ActivityAssociationType targetActivityAssociationType) {
		this.targetActivityAssociationTypes.add(targetActivityAssociationType);
	}
	
	@XmlElement(name = "statusType")
	public List<ActivityStatusType> getActivityStatusTypes() {
		return activityStatusTypes;
	}
	/**
	 * Unlike the association types, status types are converted through their own getId, whose
	 * value is a String here.
	 */
	public List<String> getActivityStatusTypeStrings() {
		List<String> activityStatusTypeList = new ArrayList<String>();
		for(ActivityStatusType activityStatusType : activityStatusTypes) {
			activityStatusTypeList.add(activityStatusType.getId());
		}
		return activityStatusTypeList;
	}
	public void addActivityStatusType(ActivityStatusType activityStatusType) {
		this.activityStatusTypes.add(activityStatusType);
	}
	
	@XmlElement(name = "viewStatusType")
	public List<ActivityViewStatusAssociationType> getViewStatusAssociationTypes() {
		return viewStatusAssociationTypes;
	}
	/**
	 * Each entry is turned into its getId string in list order, giving a new list that the caller
	 * may change freely.
	 */
	public List<String> getViewStatusAssociationTypeStrings() {
		List<String> viewStatusAssociationTypeList = new ArrayList<String>();
		for(ActivityViewStatusAssociationType viewStatusAssociationType : viewStatusAssociationTypes) {
			viewStatusAssociationTypeList.add(viewStatusAssociationType.getId());
		}
		return viewStatusAssociationTypeList;
	}
	public void addViewStatusAssociationType(ActivityViewStatusAssociationType viewStatusAssociationType) {
		this.viewStatusAssociationTypes.add(viewStatusAssociationType);
	}

	@XmlElement(name = "viewStatusName")
	public List<ActivityViewStatusName> getViewStatusNames() {
		return viewStatusNames;
	}
	/**
	 * Follows the same getId conversion as the view status association types, giving a new list in
	 * the same order.
	 */
	public List<String> getViewStatusNameStrings() {
		List<String> viewStatusNameList = new ArrayList<String>();
		for(ActivityViewStatusName viewStatusName : viewStatusNames) {
			viewStatusNameList.add(viewStatusName.getId());
		}
		return viewStatusNameList;
	}
	public void addViewStatusName(ActivityViewStatusName viewStatusName) {
		this.viewStatusNames.add(viewStatusName);
	}
	
	/**
	 * Returns true only when both dates are null and every criterion list is null or has no
	 * entries; a single added id or type makes it false.
	 */
	public boolean isEmpty() {
		boolean empty = false;

		if(this.activityDateFrom == null &&
		   this.activityDateTill == null &&
		   (this.activityStatusTypes == null || this.activityStatusTypes.size() == 0) &&
		   (this.activityTypes == null || this.activityTypes.size() == 0) &&
		   (this.administratorIds == null || this.administratorIds.size() == 0) &&
		   (this.buyerIds == null || this.buyerIds.size() == 0) &&
		   (this.buyerResourceIds == null || this.buyerResourceIds.size() == 0) &&
		   (this.orderIds == null || this.orderIds.size() == 0) &&
		   (this.parentIds == null || this.parentIds.size() == 0) &&
		   (this.providerIds == null || this.providerIds.size() == 0) &&
		   (this.providerResourceIds == null || this.providerResourceIds.size() == 0) &&
		   (this.sourceActivityAssociationTypes == null || this.sourceActivityAssociationTypes.size() == 0) &&
		   (this.targetActivityAssociationTypes == null || this.targetActivityAssociationTypes.size() == 0) &&
		   (this.viewStatusAssociationTypes == null || this.viewStatusAssociationTypes.size() == 0) &&
		   (this.viewStatusNames == null || this.viewStatusNames.size() == 0)) {
		   empty = true;
		}

		return empty;
	}

	/**
	 * Every criterion list starts empty rather than null, so the add methods and the conversion
	 * loops can use it without setup.
	 */
	private List<ActivityType> activityTypes = new ArrayList<ActivityType>();
	
	private List<Long> parentIds = new ArrayList<Long>();

	private List<String> orderIds = new ArrayList<String>();
	
	private List<Long> providerIds = new ArrayList<Long>();

	private List<Long> providerResourceIds = new ArrayList<Long>();

	private List<Long> buyerIds = new ArrayList<Long>();

	private List<Long> buyerResourceIds = new ArrayList<Long>();

	private List<Long> administratorIds = new ArrayList<Long>();

	private List<ActivityAssociationType> sourceActivityAssociationTypes = new ArrayList<ActivityAssociationType>();
	
	private List<ActivityAssociationType> targetActivityAssociationTypes = new ArrayList<ActivityAssociationType>();

	private List<ActivityStatusType> activityStatusTypes = new ArrayList<ActivityStatusType>();
	
	private List<ActivityViewStatusAssociationType> viewStatusAssociationTypes = new ArrayList<ActivityViewStatusAssociationType>();

	private List<ActivityViewStatusName> viewStatusNames = new ArrayList<ActivityViewStatusName>();
	
}
