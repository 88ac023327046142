/*
 * Declares the client-side contract for recording order activity (bids, buyer and provider posts
 * and responses, administrator posts made on a provider's behalf, and status changes) and for
 * reading it back as activity lists or counts. Writes that create a record return its activity id
 * as a Long, and the later status, cancel, mark and lookup calls take that id as their key. Reads
 * either take filters directly or narrow by order, provider, buyer or status. The helpers in this
 * document define the general logging, status, filter, count and lookup operations themselves and
 * inherit any other methods from their base class.
 */
package com.zenmetia.activitylog.client;

import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityFilter;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityLogGroupingType;
import com.zenmetia.activitylog.domain.ActivityStatus;
import com.zenmetia.activitylog.domain.ActivityStatusType;
import com.zenmetia.activitylog.domain.ActivityViewStatusAssociationType;
import com.zenmetia.activitylog.domain.ActivityViewStatusName;

import java.util.Date;
import java.util.List;

public interface IActivityLogHelper {
	/**
	 * Stores one activity of any kind and returns the id the store assigns; that id is the value
	 * every activityId parameter below expects.
	 */
	Long logActivity(ActivityLog activity);
	/**
	 * Records a new status for an existing activity, with the reason and the acting user stored
	 * alongside it.
	 */
	void updateActivityStatus(Long activityId, ActivityStatusType newStatus, String statusChangeReason, String userId);
	/**
	 * The association type travels with the new view status and is also the key the REST client
	 * uses to read a view status back.
	 */
	void updateActivityViewStatus(Long activityId, ActivityViewStatusName newStatusName, ActivityViewStatusAssociationType associationType, String statusChangeReason, String userId);
	List<ActivityLog> findActivities(ActivityFilter filter);
	/**
	 * The list form sends several filters in one request; the single-filter form covers a lone
	 * filter.
	 */
	List<ActivityLog> findActivities(List<ActivityFilter> criteriaList);
	ActivityCounts getActivityCounts(ActivityFilter filter);
	ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList);
	/**
	 * groupBy selects how the returned counts are split; the overloads without it return counts
	 * with no grouping.
	 */
	ActivityCounts getActivityCounts(ActivityFilter filter, ActivityLogGroupingType groupBy);
	ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList, ActivityLogGroupingType groupBy);
	ActivityCounts getAllActivityCountsForActivityStatus(ActivityStatusType activityStatusType);	
	ActivityCounts getAllActivityCountsForOrder(String orderId);
	/**
	 * Each of these takes a list of order ids, so counts for many orders come back in one
	 * ActivityCounts.
	 */
	ActivityCounts getAllActivityCountsForOrders(List<String> orderIds);
	ActivityCounts getBuyersActionableBidCountsForOrders(List<String> orderIds);
	ActivityCounts getAllBidCountsForOrders(List<String> orderIds);
	ActivityCounts getBuyersActionablePostCountsForOrders(List<String> orderIds);
	ActivityCounts getAllPostCountsForOrders(List<String> orderIds);
	
	/**
	 * The cost fields are nullable wrappers; serviceDateSpecifiedAsARange tells whether
	 * serviceDateFrom and serviceDateTill form a window, and the returned id is what cancelBid and
	 * the bid marking methods later take.
	 */
	Long logBid(String orderId, Long providerId, Long providerResourceId, Long buyerId, Long buyerResourceId, Double laborEffortInHours, Double laborRate, Double maximumLaborCost, Double materialsCost, Date expirationDate, Date serviceDateFrom, Date serviceDateTill, Boolean serviceDateSpecifiedAsARange, String comment, String createdBy);
	
	Long logBuyerPost(String orderId, Long buyerId, Long buyerResourceId, String postText, String createdBy);
	/**
	 * The longer overloads also name the other party's ids; the shorter ones record the post
	 * against the order and its author only.
	 */
	Long logBuyerPost(String orderId, Long buyerId, Long buyerResourceId, Long providerId, Long providerResourceId, String postText, String createdBy);
	/**
	 * parentPostActivityId is the id that was returned when the post being answered was logged.
	 */
	Long logBuyerResponse(String orderId, Long buyerId, Long buyerResourceId, Long parentPostActivityId, String responseText, String createdBy);
	Long logBuyerResponse(String orderId, Long buyerId, Long buyerResourceId, Long providerId, Long providerResourceId, Long parentPostActivityId, String responseText, String createdBy);

	Long logProviderPost(String orderId, Long providerId, Long providerResourceId, String postText, String createdBy);
	Long logProviderPost(String orderId, Long providerId, Long providerResourceId, Long buyerId, Long buyerResourceId, String postText, String createdBy);
	Long logProviderResponse(String orderId, Long providerId, Long providerResourceId, Long buyerId, Long buyerResourceId, Long parentPostActivityId, String responseText, String createdBy);

	/**
	 * administratorId records who wrote the post, while the provider ids record whose side it is
	 * written for.
	 */
	Long logAdministratorPostOnBehalfOfProvider(String orderId, Long administratorId, Long providerId, Long providerResourceId, String postText, String createdBy);
	Long logAdministratorPostOnBehalfOfProvider(String orderId, Long administratorId, Long providerId, Long providerResourceId, Long buyerId, Long buyerResourceId, String postText, String createdBy);
	Long logAdministratorResponseOnBehalfOfProvider(String orderId, Long administratorId, Long providerId, Long providerResourceId, Long buyerId, Long buyerResourceId, Long parentPostActivityId, String responseText, String createdBy);
	
	/**
	 * These act on an activity that already exists and return nothing, so unlike the log methods
	 * they hand back no new id.
	 */
	void logPostReported(Long activityId, String postReportedText, String createdBy);
	void cancelBid(Long activityId, String cancellationReason, String createdBy);

	void markBidAsReadByBuyer(Long activityId, String bidReadByBuyerText, String createdBy);
	void markBidAsRequiringFollowUpByBuyer(Long activityId, String requiringFollowUpText, String createdBy);
	
	void markPostAsReadByBuyer(Long activityId, String postReadByBuyerText, String createdBy);
	void markPostAsRequiringFollowUpByBuyer(Long activityId, String requiringFollowUpText, String createdBy);

	/**
	 * Selects bids by order and provider resource instead of by activity id.
	 */
	void markBidsFromProviderAsExpired(String orderId, Long providerResourceId);
	
	List<ActivityLog> getAllOrderActivities(String orderId);
	List<ActivityLog> getAllOrderActivities(Long providerId, String orderId);
	List<ActivityLog> getAllActivitiesAndLatestBidsForOrder(String orderId);
	List<ActivityLog> getLatestBidsForOrder(String orderId);
	List<ActivityLog> getProviderActivities(Long providerId);
	List<ActivityLog> getProviderActivities(Long providerId, Long providerResourceId);
	List<ActivityLog> getProviderActivities(Long providerId, Long providerResourceId, String orderId);
	List<ActivityLog> getProviderBidsForOrder(Long providerId, Long providerResourceId, String orderId); 
	List<ActivityLog> getBuyerActivities(Long buyerId);
	List<ActivityLog> getBuyerActivities(Long buyerId, String orderId);
	List<ActivityLog> getBuyerRecentActivites(Long buyerId, String orderId, Date lastUpdatedOn);
	
	ActivityLog getActivityById(Long activityId);
	/**
	 * Returns the status currently in force for the activity rather than its history.
	 */
	ActivityStatus getCurrentActivityStatus(Long activityId);
}
