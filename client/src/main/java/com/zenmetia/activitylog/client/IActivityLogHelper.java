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

/**
 * Contract for recording and reading activity-log entries. The shown implementations either
 * forward each call to a REST client or, in the mock, write the payload to the log as XML and read
 * fixed XML fixtures.
 */
public interface IActivityLogHelper {
	/**
	 * Returns the id of the new entry. The REST implementation takes it from the service's
	 * creation response, while the mock always returns 1.
	 */
	Long logActivity(ActivityLog activity);
	/**
	 * The REST implementation sends the new status flagged as current, storing the reason as its
	 * comment and userId as its creator.
	 */
	void updateActivityStatus(Long activityId, ActivityStatusType newStatus, String statusChangeReason, String userId);
	/**
	 * Works like updateActivityStatus, but the view status is scoped by associationType. The mock
	 * ignores this call.
	 */
	void updateActivityViewStatus(Long activityId, ActivityViewStatusName newStatusName, ActivityViewStatusAssociationType associationType, String statusChangeReason, String userId);
	List<ActivityLog> findActivities(ActivityFilter filter);
	/**
	 * The REST implementation wraps the whole list in one ActivityFilterList, so all filters go
	 * out in a single request.
	 */
	List<ActivityLog> findActivities(List<ActivityFilter> criteriaList);
	ActivityCounts getActivityCounts(ActivityFilter filter);
	ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList);
	/**
	 * The REST adapter sends groupBy as a query parameter by calling toString on it, so a null
	 * groupBy throws NullPointerException there.
	 */
	ActivityCounts getActivityCounts(ActivityFilter filter, ActivityLogGroupingType groupBy);
	ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList, ActivityLogGroupingType groupBy);
	ActivityCounts getAllActivityCountsForActivityStatus(ActivityStatusType activityStatusType);	
	ActivityCounts getAllActivityCountsForOrder(String orderId);
	ActivityCounts getAllActivityCountsForOrders(List<String> orderIds);
	ActivityCounts getBuyersActionableBidCountsForOrders(List<String> orderIds);
	ActivityCounts getAllBidCountsForOrders(List<String> orderIds);
	ActivityCounts getBuyersActionablePostCountsForOrders(List<String> orderIds);
	ActivityCounts getAllPostCountsForOrders(List<String> orderIds);
	
	Long logBid(String orderId, Long buyerId, Long providerId, Long resourceId, Long postId, Double laborPrice, Double partsPrice, Double totalSpendLimit, Double totalCost, Date startDate, Date completionDate, Date expirationDate, Boolean isNegotiable, String bidText, String createdBy);
	
	Long logBuyerPost(String orderId, Long buyerId, Long providerId, String postText, String createdBy);
	Long logBuyerPost(String orderId, Long buyerId, Long providerId, Long bidId, Long resourceId, String postText, String createdBy);
	Long logBuyerResponse(String orderId, Long buyerId, Long providerId, Long postId, String responseText, String createdBy);
	Long logBuyerResponse(String orderId, Long buyerId, Long providerId, Long postId, Long bidId, Long resourceId, String responseText, String createdBy);

	Long logProviderPost(String orderId, Long buyerId, Long providerId, String postText, String createdBy);
	Long logProviderPost(String orderId, Long buyerId, Long providerId, Long bidId, Long resourceId, String postText, String createdBy);
	Long logProviderResponse(String orderId, Long buyerId, Long providerId, Long postId, Long bidId, Long resourceId, String responseText, String createdBy);

	Long logAdministratorPostOnBehalfOfProvider(String orderId, Long buyerId, Long providerId, Long bidId, String postText, String createdBy);
	Long logAdministratorPostOnBehalfOfProvider(String orderId, Long buyerId, Long providerId, Long bidId, Long postId, Long resourceId, String postText, String createdBy);
	Long logAdministratorResponseOnBehalfOfProvider(String orderId, Long buyerId, Long providerId, Long bidId, Long postId, Long resourceId, Long responseId, String responseText, String createdBy);
	
	void logPostReported(Long activityId, String postReportedText, String createdBy);
	void cancelBid(Long activityId, String cancellationReason, String createdBy);

	void markBidAsReadByBuyer(Long activityId, String postReadByBuyerText, String createdBy);
	void markBidAsRequiringFollowUpByBuyer(Long activityId, String requiringFollowUpText, String createdBy);
	
	void markPostAsReadByBuyer(Long activityId, String postReadByBuyerText, String createdBy);
	void markPostAsRequiringFollowUpByBuyer(Long activityId, String requiringFollowUpText, String createdBy);

	void markBidsFromProviderAsExpired(String orderId, Long providerId);
	
	List<ActivityLog> getAllOrderActivities(String orderId);
	List<ActivityLog> getAllOrderActivities(Long viewStatusName, String orderId);
	List<ActivityLog> getAllActivitiesAndLatestBidsForOrder(String orderId);
	List<ActivityLog> getLatestBidsForOrder(String orderId);
	List<ActivityLog> getProviderActivities(Long providerId);
	List<ActivityLog> getProviderActivities(Long providerId, Long viewStatusName);
	List<ActivityLog> getProviderActivities(Long providerId, Long viewStatusName, String orderId);
	List<ActivityLog> getProviderBidsForOrder(Long activityViewerId, Long providerId, String order); 
	List<ActivityLog> getBuyerActivities(Long buyerId);
	List<ActivityLog> getBuyerActivities(Long buyerId, String orderId);
	List<ActivityLog> getBuyerRecentActivites(Long buyerId, String orderId, Date createdOn);
	
	ActivityLog getActivityById(Long activityId);
	ActivityStatus getCurrentActivityStatus(Long activityId);
}
