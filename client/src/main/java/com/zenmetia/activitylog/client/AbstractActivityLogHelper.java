package com.zenmetia.activitylog.client;

import com.zenmetia.activitylog.domain.ActivityAssociationType;
import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityFilter;
import com.zenmetia.activitylog.domain.ActivityFilterList;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityLogGroupingType;
import com.zenmetia.activitylog.domain.ActivityStatus;
import com.zenmetia.activitylog.domain.ActivityStatusType;
import com.zenmetia.activitylog.domain.ActivityType;
import com.zenmetia.activitylog.domain.ActivityViewStatusAssociationType;
import com.zenmetia.activitylog.domain.ActivityViewStatusName;
import com.zenmetia.activitylog.domain.BidActivity;
import com.zenmetia.activitylog.domain.PostActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A helper class for the activity log service which simplifies usage. You are encouraged to use this.
 */
public abstract class AbstractActivityLogHelper implements IActivityLogHelper {

	/**
	 * Logs the activity in the system.
	 * 
	 * @param activity
	 *            The activity to log.
	 * @return The ID of the activity, in case it needs to be referrenced in other activities.
	 */
	public abstract Long logActivity(ActivityLog activity);

	/**
	 * Updates the activity status for an activity log.
	 * 
	 * @param activityId
	 *            The activity to update.
	 * @param type
	 *            The type of status.
	 * @param statusReason
	 *            The optional free-text status reason.
	 * @param userId
	 *            The ID of the person performing the status change.
	 */
	public abstract void updateActivityStatus(Long activityId, ActivityStatusType type, String statusReason, String userId);
	
	/**
	 * Updates the view status of the activity.
	 * 
	 * @param activityId
	 *            The activity to update.
	 * @param newViewStatus
	 *            The new view status for the activity.
	 * @param associationType
	 *            The association type of the person causing the view status change.
	 * @param statusReason
	 *            The optional free-text status reason.
	 * @param userId
	 *            The ID of the person causing the view status change.
	 */
	public abstract void updateActivityViewStatus(Long activityId, ActivityViewStatusName newViewStatus, ActivityViewStatusAssociationType associationType, String statusReason, String userId);


	/**
	 * Searches for activities.
	 * 
	 * @param criteria
	 *            The search criteria.
	 * @return The list of activities matching the criteria provided.
	 */
	public List<ActivityLog> findActivities(ActivityFilter criteria){
		// Wraps the single filter in a one-element list. The list overload, which returns
		// activities matching at least one filter, then sees exactly this criterion.
		List<ActivityFilter> filterList = new ArrayList<ActivityFilter>(1);
		filterList.add(criteria);
		
		return findActivities(filterList);
	}

	/**
	 * Searches for activities.  The result of this search will consist of activities that match at least one of the search criteria provided.
	 * 
	 * @param criteria
	 *            The search criteria.
	 * @return The list of activities matching the criteria provided.
	 */
	public abstract List<ActivityLog> findActivities(List<ActivityFilter> criteria);
	
	
	/**
	 * Gets the counts of activities matching the search criteria provided
	 * 
	 * @param criteria
	 *            The search criteria.
	 * @return The counts of activities matching the criteria provided.
	 */
	public ActivityCounts getActivityCounts(ActivityFilter criteria) {
		// One-element list, so the list overload counts exactly this criterion.
		List<ActivityFilter> filterList = new ArrayList<ActivityFilter>(1);
		filterList.add(criteria);
		
		return getActivityCounts(filterList);
	}
	
	/**
	 * List form that the single-filter count overloads delegate to.
	 */
	public abstract ActivityCounts getActivityCounts(List<ActivityFilter> criteria);
	
	/**
	 * Gets the counts of activities matching the search criteria provided, grouped by the grouping type specified
	 * 
	 * @param criteria
	 *            The search criteria.
	 * @param groupingType
	 *      		The type of grouping of the counts requested
	 * @return The counts of activities matching the criteria provided.
	 */
	public ActivityCounts getActivityCounts(ActivityFilter criteria,
			ActivityLogGroupingType groupingType) {
		// One-element list, so the grouped list overload counts exactly this criterion.
		List<ActivityFilter> filterList = new ArrayList<ActivityFilter>(1);
		filterList.add(criteria);
		
		return getActivityCounts(filterList, groupingType);
	}
	
	public abstract ActivityCounts getActivityCounts(List<ActivityFilter> criteria, ActivityLogGroupingType groupingType);
	
	/**
	 * Gets the counts of the activities in the specified status
	 * 
	 * @param status
	 *            The activity status
	 * @return The counts of activities in this status across all orders.
	 */
	public ActivityCounts getAllActivityCountsForActivityStatus(
			ActivityStatusType status) {		
		// Only the status is set, so the count spans all orders.
		ActivityFilter filter = new ActivityFilter();
		filter.addActivityStatusType(status);
		return getActivityCounts(filter);
	}	
	
	/**
	 * Gets the counts of the activities for an order
	 * 
	 * @param serviceOrderId
	 *            The Service Order ID of the order to be queried
	 * @return The counts of activities for this order
	 */
	public ActivityCounts getAllActivityCountsForOrder(
			String serviceOrderId) {
		// A single order, so the ungrouped overload is used.
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addOrderId(serviceOrderId);
		
		return getActivityCounts(activityFilter);
	}	
	
	/**
	 * Gets the counts of the activities for a list of Orders
	 * 
	 * @param serviceOrderIds
	 *            The list of Service Order IDs of the orders to be queried
	 * @return The counts of activities for the orders
	 */
	public ActivityCounts getAllActivityCountsForOrders(
			List<String> serviceOrderIds) {
		ActivityFilter activityFilter = new ActivityFilter();
		// Every ID goes into the one filter, so a single request covers all the orders.
		for (String serviceOrderId : serviceOrderIds) {
			activityFilter.addOrderId(serviceOrderId);
		}
		
		// Grouping by ORDER_ID gives one count per order instead of a single total across the
		// list. An empty list adds no order ID to the filter.
		return getActivityCounts(activityFilter, ActivityLogGroupingType.ORDER_ID);
	}

	/**
	 * Gets the counts of the "actionable" bids for a list of Orders (i.e. bids
	 * that require action - are not apparently handled)
	 * 
	 * @param serviceOrderIds
	 *            The list of Service Order IDs of the orders to be queried
	 * @return The counts of bids for the orders
	 */
	public ActivityCounts getBuyersActionableBidCountsForOrders(
			List<String> serviceOrderIds) {
		ActivityFilter activityFilter = new ActivityFilter();
		// Only ENABLED bids count as actionable. cancelBid sets DISABLED and
		// markBidsFromProviderAsExpired sets EXPIRED, so both take a bid out of this count.
		activityFilter.addActivityStatusType(ActivityStatusType.ENABLED);
		activityFilter.addActivityType(ActivityType.Bid);
		
		for (String serviceOrderId : serviceOrderIds) {
			activityFilter.addOrderId(serviceOrderId);
		}
		
		// A bid whose view status is READ is excluded. One marked as requiring follow-up still
		// counts as actionable.
		activityFilter.addViewStatusName(ActivityViewStatusName.UNREAD);
		activityFilter.addViewStatusName(ActivityViewStatusName.REQUIRES_FOLLOW_UP);
		
		return getActivityCounts(activityFilter, ActivityLogGroupingType.ORDER_ID);
	}

	/**
	 * Gets the counts of all of the bids for a list of Orders
	 * 
	 * @param serviceOrderIds
	 *            The list of Service Order IDs of the orders to be queried
	 * @return The counts of bids for the orders
	 */
	public ActivityCounts getAllBidCountsForOrders(List<String> serviceOrderIds) {
		// Counts every bid regardless of status or view status, unlike the actionable bid count.
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addActivityType(ActivityType.Bid);

		for (String serviceOrderId : serviceOrderIds) {
			activityFilter.addOrderId(serviceOrderId);
		}

		return getActivityCounts(activityFilter, ActivityLogGroupingType.ORDER_ID);
	}

	/**
	 * Gets the counts of the "actionable" posts for a list of Orders (i.e. posts
	 * that require action - are unread or require follow up) or responded to
	 * 
	 * @param serviceOrderIds
	 *            The list of Service Order IDs of the orders to be queried
	 * @return The counts of posts for the orders
	 */
	public ActivityCounts getBuyersActionablePostCountsForOrders(
			List<String> serviceOrderIds) {
		// The buyer's view status sits on a different side of a post depending on its role. It is
		// on SOURCE for posts the buyer wrote and on TARGET for posts addressed to the buyer. Each
		// filter pairs the association type with the matching view status side.
		ActivityFilter buyerOriginatingComments = new ActivityFilter();
		buyerOriginatingComments.addActivityType(ActivityType.Post);
		buyerOriginatingComments.addViewStatusName(ActivityViewStatusName.UNREAD);
		buyerOriginatingComments.addViewStatusName(ActivityViewStatusName.REQUIRES_FOLLOW_UP);
		buyerOriginatingComments.addViewStatusAssociationType(ActivityViewStatusAssociationType.SOURCE);
		buyerOriginatingComments.addSourceActivityAssociationType(ActivityAssociationType.Buyer);
	
		ActivityFilter buyerTargettingComments = new ActivityFilter();
		buyerTargettingComments.addActivityType(ActivityType.Post);
		buyerTargettingComments.addViewStatusName(ActivityViewStatusName.UNREAD);
		buyerTargettingComments.addViewStatusName(ActivityViewStatusName.REQUIRES_FOLLOW_UP);
		buyerTargettingComments.addViewStatusAssociationType(ActivityViewStatusAssociationType.TARGET);
		buyerTargettingComments.addTargetActivityAssociationType(ActivityAssociationType.Buyer);
		
		// Both filters must carry the same order IDs, or one side would be counted for orders the
		// other leaves out. Adding them in one loop keeps them in step.
		for (String serviceOrderId : serviceOrderIds) {
			buyerOriginatingComments.addOrderId(serviceOrderId);
			buyerTargettingComments.addOrderId(serviceOrderId);
		}
		
		ActivityFilterList filterList = new ActivityFilterList();
		filterList.addActivityFilter(buyerOriginatingComments);
		filterList.addActivityFilter(buyerTargettingComments);		
		
		return getActivityCounts(filterList.getActivityFilters(), ActivityLogGroupingType.ORDER_ID);
	}

	/**
	 * Gets the counts of the all posts responded to against posts for a list of Orders 
	 * 
	 * @param serviceOrderIds
	 *            The list of Service Order IDs of the orders to be queried
	 * @return The counts of posts for the orders
	 */
	public ActivityCounts getAllPostCountsForOrders(
			List<String> serviceOrderIds) {
		// Counts every post regardless of view status or side, unlike the actionable post count.
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addActivityType(ActivityType.Post);

		for (String serviceOrderId : serviceOrderIds) {
			activityFilter.addOrderId(serviceOrderId);
		}
		
		return getActivityCounts(activityFilter, ActivityLogGroupingType.ORDER_ID);
	}

	
	
	
	/**
	 * Places a bid in the system.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this bid is being placed.
	 * @param vendorId
	 *            The provider firm ID making the bid.
	 * @param vendorResourceId
	 *            The provider resource ID making the bid.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param laborEffortInHours
	 *            The number of hours of labor the provider estimates.
	 * @param laborRate
	 *            The provider's labor rate.
	 * @param maximumLaborCost
	 *            The maximum labor cost the provider is committing to.
	 * @param materialsCost
	 *            The material cost for the service order as a whole estimated by the provider.
	 * @param expirationDate
	 *            The day at which the bid will expire.
	 * @param serviceDateFrom
	 *            The first date the provider is available to fulfil the service order.
	 * @param serviceDateTill
	 *            The last date the provider is available to fulfil the service order.
	 * @param serviceDateSpecifiedAsARange
	 *            Do the above two dates represent a range of dates, or independant requirements.
	 * @param comment
	 *            Details, questions, explanation, whatever from the provider.
	 * @param createdBy
	 *            The ID of the user posting the bid.
	 * @return The activity ID of the recorded bid.
	 */
	
	
	public Long logBid(String serviceOrderId, Long vendorId, Long vendorResourceId, Long buyerId, 
			Long buyerResourceId, Double laborEffortInHours, 
			Double laborRate, Double maximumLaborCost, Double materialsCost, 
			Date expirationDate, Date serviceDateFrom, Date serviceDateTill, 
			Boolean serviceDateSpecifiedAsARange, String comment,
			String createdBy) {
		BidActivity bid = new BidActivity(createdBy);
		
		// Provider is the source and Buyer the target. getBuyerActivities and
		// getBuyerRecentActivites select on a Buyer target, so they return bids.
		bid.setSourceType(ActivityAssociationType.Provider);
		bid.setTargetType(ActivityAssociationType.Buyer);
		
		bid.setOrderId(serviceOrderId);
		bid.setProviderId(vendorId);
		bid.setProviderResourceId(vendorResourceId);
		bid.setBuyerId(buyerId);
		bid.setBuyerResourceId(buyerResourceId);
		
		bid.setLaborEffortInHours(laborEffortInHours);
		bid.setLaborRate(laborRate);
		bid.setMaximumLaborCost(maximumLaborCost);
		bid.setMaterialsCost(materialsCost);
		
		bid.setExpirationDate(expirationDate);
		bid.setServiceDateFrom(serviceDateFrom);
		bid.setServiceDateTill(serviceDateTill);
		bid.setServiceDateSpecifiedAsARange(serviceDateSpecifiedAsARange);

		bid.setComment(comment);
		bid.setCreatedBy(createdBy);
		
		// The returned ID is what cancelBid, markBidAsReadByBuyer and
		// markBidAsRequiringFollowUpByBuyer take to refer to this bid.
		return logActivity(bid);
	}
	
	/**
	 * Logs a post on a buyer.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this post is being made.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param postText
	 *            The body to the post.
	 * @param createdBy
	 *            The user creating the post.
	 * @return The activity ID of the recorded post.
	 */
	public Long logBuyerPost(String serviceOrderId, Long buyerId, Long buyerResourceId, String postText, String createdBy) {
		// Null provider IDs record the post against no particular provider.
		return logBuyerPost(serviceOrderId, buyerId, buyerResourceId, null, null, postText, createdBy);
	}

	/**
	 * Logs a post on a specific provider.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this post is being made.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param postText
	 *            The body to the post.
	 * @param createdBy
	 *            The user creating the post.
	 * @return The activity ID of the recorded post.
	 */
	public Long logBuyerPost(String serviceOrderId, Long buyerId, Long buyerResourceId, Long vendorId, Long vendorResourceId,
			String postText, String createdBy) {
		// With Buyer as the source, the buyer's SOURCE view status is the one read by
		// getBuyersActionablePostCountsForOrders for these posts.
		PostActivity activity = new PostActivity(createdBy);
		activity.setSourceType(ActivityAssociationType.Buyer);
		activity.setTargetType(ActivityAssociationType.Provider);
		
		activity.setOrderId(serviceOrderId);
		activity.setBuyerId(buyerId);
		activity.setBuyerResourceId(buyerResourceId);
		activity.setProviderId(vendorId);
		activity.setProviderResourceId(vendorResourceId);
		
		activity.setPost(postText);
		activity.setCreatedBy(createdBy);
		
		return logActivity(activity);
	}
	
	/**
	 * Logs a response to a post.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this response is being made.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param parentPostActivityId
	 *            The activity ID for the original post. 
	 * @param postText
	 *            The body to the response.
	 * @param createdBy
	 *            The user creating the response.
	 * @return The activity ID of the recorded response.
	 */
	public Long logBuyerResponse(String serviceOrderId, Long buyerId, Long buyerResourceId, Long parentPostActivityId, 
			String postText, String createdBy) {
		// Delegates with null provider IDs, so the response names no particular provider.
		return logBuyerResponse(serviceOrderId, buyerId, buyerResourceId, null, null, parentPostActivityId, postText, createdBy);
	}
	
	/**
	 * Logs a response to a post.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this response is being made.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param parentPostActivityId
	 *            The activity ID for the original post. 
	 * @param postText
	 *            The body to the response.
	 * @param createdBy
	 *            The user creating the response.
	 * @return The activity ID of the recorded response.
	 */
	public Long logBuyerResponse(String serviceOrderId, Long buyerId, Long buyerResourceId, Long vendorId, 
			Long vendorResourceId, Long parentPostActivityId, String postText, String createdBy) {
		PostActivity activity = new PostActivity(createdBy);
		activity.setSourceType(ActivityAssociationType.Buyer);
		activity.setTargetType(ActivityAssociationType.Provider);
		
		activity.setOrderId(serviceOrderId);
		activity.setBuyerId(buyerId);
		activity.setBuyerResourceId(buyerResourceId);
		activity.setProviderId(vendorId);
		activity.setProviderResourceId(vendorResourceId);
		// The parent activity ID is what ties a response to its post. Apart from that, a response
		// is built the same way as a buyer post.
		activity.setParentActivityId(parentPostActivityId);
		
		activity.setPost(postText);
		activity.setCreatedBy(createdBy);
		
		return logActivity(activity);
	}
	
	
	/**
	 * Logs a post from a provider.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this post is being made.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param postText
	 *            The body to the post.
	 * @param createdBy
	 *            The user creating the post.
	 * @return The activity ID of the recorded post.
	 */
	public Long logProviderPost(String serviceOrderId, Long vendorId, Long vendorResourceId, String postText, String createdBy) {
		return logProviderPost(serviceOrderId, vendorId, vendorResourceId, null, null, postText, createdBy);
	}
	
	
	/**
	 * Logs a post from a provider.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this post is being made.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param postText
	 *            The body to the post.
	 * @param createdBy
	 *            The user creating the post.
	 * @return The activity ID of the recorded post.
	 */
	public Long logProviderPost(String serviceOrderId, Long vendorId, Long vendorResourceId, Long buyerId, Long buyerResourceId,
			String postText, String createdBy) {
		PostActivity activity = new PostActivity(createdBy);
		// Provider posts target the Buyer, so they fall under the TARGET filter in
		// getBuyersActionablePostCountsForOrders.
		activity.setSourceType(ActivityAssociationType.Provider);
		activity.setTargetType(ActivityAssociationType.Buyer);
		
		activity.setOrderId(serviceOrderId);
		activity.setProviderId(vendorId);
		activity.setProviderResourceId(vendorResourceId);
		activity.setBuyerId(buyerId);
		activity.setBuyerResourceId(buyerResourceId);
		
		activity.setPost(postText);
		activity.setCreatedBy(createdBy);
		
		return logActivity(activity);
	}
	
	/**
	 * Logs a response to a post from a provider.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this response is being made.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param parentPostActivityId
	 *            The activity ID for the original post. 
	 * @param postText
	 *            The body to the response.
	 * @param createdBy
	 *            The user creating the response.
	 * @return The activity ID of the recorded response.
	 */
	public Long logProviderResponse(String serviceOrderId, Long vendorId, Long vendorResourceId, Long buyerId, 
			Long buyerResourceId, Long parentPostActivityId, String postText, String createdBy) {
		// Built like logProviderPost, with the parent activity ID added.
		PostActivity activity = new PostActivity(createdBy);
		activity.setSourceType(ActivityAssociationType.Provider);
		activity.setTargetType(ActivityAssociationType.Buyer);
		
		activity.setOrderId(serviceOrderId);
		activity.setProviderId(vendorId);
		activity.setProviderResourceId(vendorResourceId);
		activity.setBuyerId(buyerId);
		activity.setBuyerResourceId(buyerResourceId);
		activity.setParentActivityId(parentPostActivityId);
		
		activity.setPost(postText);
		activity.setCreatedBy(createdBy);
		
		return logActivity(activity);
	}
	
	
	
	
	/**
	 * Logs a post from a administrator on a behalf of provider.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this post is being made.
	 * @param administratorId
	 *            The admin id.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param postText
	 *            The body to the post.
	 * @param createdBy
	 *            The user creating the post.
	 * @return The activity ID of the recorded post.
	 */
	public Long logAdministratorPostOnBehalfOfProvider(String serviceOrderId, Long administratorId,  Long vendorId, 
			Long vendorResourceId, String postText, String createdBy) {
		return logAdministratorPostOnBehalfOfProvider(serviceOrderId, administratorId, vendorId, vendorResourceId, null, null, postText, createdBy);
	}
	
	
	/**
	 * Logs a post from a administrator on a behalf of provider.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this post is being made.
	 * @param administratorId
	 *            The admin id.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param postText
	 *            The body to the post.
	 * @param createdBy
	 *            The user creating the post.
	 * @return The activity ID of the recorded post.
	 */
	public Long logAdministratorPostOnBehalfOfProvider(String serviceOrderId, Long administratorId,  Long vendorId, 
			Long vendorResourceId, Long buyerId, Long buyerResourceId, String postText, String createdBy) {
		PostActivity activity = new PostActivity(createdBy);
		// With an Administrator source, this post matches neither the Buyer-source nor the
		// Provider-source selections. The provider IDs still record whom it speaks for. A Buyer
		// target keeps it in the buyer's TARGET post counts and in the getBuyer queries.
		activity.setSourceType(ActivityAssociationType.Administrator);
		activity.setTargetType(ActivityAssociationType.Buyer);

		activity.setOrderId(serviceOrderId);
		activity.setAdminId(administratorId);
		activity.setProviderId(vendorId);
		activity.setProviderResourceId(vendorResourceId);
		activity.setBuyerId(buyerId);
		activity.setBuyerResourceId(buyerResourceId);		

		activity.setPost(postText);
		activity.setCreatedBy(createdBy);

		return logActivity(activity);
	}
	
	
	
	
	/**
	 * Logs a response to a post from a administrator on a behalf of a provider.
	 * 
	 * @param serviceOrderId
	 *            The service order for which this response is being made.
	 * @param administratorId
	 *            The admin id.
	 * @param vendorId
	 *            The provider firm ID.
	 * @param vendorResourceId
	 *            The provider resource ID.
	 * @param buyerId
	 *            The buyer ID.
	 * @param buyerResourceId
	 *            The buyer resource ID.
	 * @param parentPostActivityId
	 *            The activity ID for the original post. 
	 * @param postText
	 *            The body to the response.
	 * @param createdBy
	 *            The user creating the response.
	 * @return The activity ID of the recorded response.
	 */
	public Long logAdministratorResponseOnBehalfOfProvider(String serviceOrderId, Long administratorId, Long vendorId, 
			Long vendorResourceId, Long buyerId, Long buyerResourceId, Long parentPostActivityId, String postText, String createdBy) {
		PostActivity activity = new PostActivity(createdBy);
		// Built like the administrator post above, with the parent activity ID added.
		activity.setSourceType(ActivityAssociationType.Administrator);
		activity.setTargetType(ActivityAssociationType.Buyer);
		
		activity.setOrderId(serviceOrderId);
		activity.setAdminId(administratorId);
		activity.setProviderId(vendorId);
		activity.setProviderResourceId(vendorResourceId);
		activity.setBuyerId(buyerId);
		activity.setBuyerResourceId(buyerResourceId);
		activity.setParentActivityId(parentPostActivityId);
		
		activity.setPost(postText);
		activity.setCreatedBy(createdBy);
		
		return logActivity(activity);
	}

	/**
	 * Marks a post as reported for review.
	 * 
	 * @param activityId
	 *            The post activity to flag.
	 * @param reportingReason
	 *            The optional free text reason.
	 * @param userId
	 *            Make a note of who did this.
	 */
	public void logPostReported(Long activityId, String reportingReason, String userId) {
		// A report is a status change on the existing post, not a new activity, so the post keeps
		// its ID.
		updateActivityStatus(activityId, ActivityStatusType.REPORTED_FOR_REVIEW, reportingReason, userId);
	}
	
	
	/**
	 * Cancels a bid on an order. 
	 * 
	 * @param activityId
	 *            The bid.
	 * @param reason
	 *            The cancellation reason.
	 * @param userId
	 *            The user performing the bid cancellation.
	 */
	public void cancelBid(Long activityId, String reason, String userId) {
		// Cancelling sets DISABLED, which takes the bid out of the ENABLED-only selections in
		// getBuyersActionableBidCountsForOrders and markBidsFromProviderAsExpired.
		updateActivityStatus(activityId, ActivityStatusType.DISABLED, reason, userId);
	}

	/**
	 * Marks a bid as read by a buyer.
	 * 
	 * @param activityId
	 *            The bid activity to update.
	 * @param reason
	 *            The optional free text reason.
	 * @param userId
	 *            Make a note of who did this.
	 */
	public void markBidAsReadByBuyer(Long activityId, String reason, String userId) {
		// TARGET is used because the buyer is the target of a bid. A view status is read and
		// written per association type, so the provider's side is not affected.
		updateActivityViewStatus(activityId, ActivityViewStatusName.READ, ActivityViewStatusAssociationType.TARGET, reason, userId);
	}

	/**
	 * Marks a bid as requiring follow up by a buyer.
	 * 
	 * @param activityId
	 *            The bid activity to update.
	 * @param reason
	 *            The optional free text reason.
	 * @param userId
	 *            Make a note of who did this.
	 */
	public void markBidAsRequiringFollowUpByBuyer(Long activityId, String reason, String userId) {
		updateActivityViewStatus(activityId, ActivityViewStatusName.REQUIRES_FOLLOW_UP, ActivityViewStatusAssociationType.TARGET, reason, userId);
	}
	
	/**
	 * Marks a post as read by a buyer.
	 * 
	 * @param activityId
	 *            The post activity to update.
	 * @param reason
	 *            The optional free text reason.
	 * @param userId
	 *            Make a note of who did this.
	 */
	public void markPostAsReadByBuyer(Long activityId, String reason, String userId) {
		// This is the same update as markBidAsReadByBuyer. The activity ID alone decides whether a
		// bid or a post is marked.
		updateActivityViewStatus(activityId, ActivityViewStatusName.READ, ActivityViewStatusAssociationType.TARGET, reason, userId);
	}
	
	/**
	 * Marks a post as requiring follow up by a buyer.
	 * 
	 * @param activityId
	 *            The post activity to update.
	 * @param reason
	 *            The optional free text reason.
	 * @param userId
	 *            Make a note of who did this.
	 */
	public void markPostAsRequiringFollowUpByBuyer(Long activityId, String reason, String userId) {
		updateActivityViewStatus(activityId, ActivityViewStatusName.REQUIRES_FOLLOW_UP, ActivityViewStatusAssociationType.TARGET, reason, userId);
	}
	
	
	/**
	 * Marks all of the enabled bids on an order by a particular resource as expired.
	 * 
	 * @param serviceOrderId
	 *            The service order for which the bids are to be expired.
	 * @param vendorResourceId 
	 * 		   The Provider Resource Id with whose bids are to be expired
	 */
	public void markBidsFromProviderAsExpired(String serviceOrderId, Long vendorResourceId) {
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addActivityStatusType(ActivityStatusType.ENABLED);
		activityFilter.addActivityType(ActivityType.Bid);
		activityFilter.addOrderId(serviceOrderId);
		activityFilter.addProviderResourceId(vendorResourceId);
		
		// Only ENABLED bids are selected, so bids that are cancelled (DISABLED) or already EXPIRED
		// are left untouched. A second run therefore changes nothing.
		List<ActivityLog> bidsToExpire = findActivities(activityFilter);
		for (ActivityLog bid : bidsToExpire) {
			// No acting user is passed in, so the change is recorded under the bid's own creator,
			// with no reason. Each bid is updated by its own call, and a failure partway leaves
			// the earlier bids already expired.
			updateActivityStatus(bid.getActivityId(), ActivityStatusType.EXPIRED, null, bid.getCreatedBy());
		}
	}

	/**
	 * Retrieves all of the activities for a service order. The provider ID is not used as a filter.
	 * 
	 * @param providerId
	 *            The provider ID
	 * @param serviceOrderId			
	 * 			  The ServiceOrder ID
	 * @return list of activityLog
	 */
	public List<ActivityLog> getAllOrderActivities(Long providerId, String serviceOrderId) {
		// providerId is accepted but not passed on, so every activity on the order is returned.
		return getAllOrderActivities(serviceOrderId);		
	}
	
	/**
	 * Retrieves all of the activities for a service order.
	 * 
	 * @param serviceOrderId			
	 * 			  The ServiceOrder ID
	 * @return list of activityLog
	 */
	public List<ActivityLog> getAllOrderActivities(String serviceOrderId) {
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addOrderId(serviceOrderId);
		
		return findActivities(activityFilter);
	}	

	
	/**
	 * Retrieves all of the activities on an order as well as the latest bids.
	 *
	 * @param serviceOrderId
	 *            The ServiceOrder ID
	 * @return the activities with only the latest bid of each provider resource
	 */
	public List<ActivityLog> getAllActivitiesAndLatestBidsForOrder(String serviceOrderId) {
		// take the full history
		List<ActivityLog> activitiesList = getAllOrderActivities(serviceOrderId);
		
		// eliminate the older bids from the history
		return eliminateOldBids(activitiesList);
	}
	

	
	/**
	 * Retreives the latest bids for a particular order.
	 *
	 * @param serviceOrderId the service order ID 
	 * @return the latest bid of each provider resource
	 */
	public List<ActivityLog> getLatestBidsForOrder(String serviceOrderId) {
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addOrderId(serviceOrderId);
		activityFilter.addActivityType(ActivityType.Bid);
		// Only bids are fetched, so the result holds one bid per provider resource and nothing
		// else.
		List<ActivityLog> orderBids = findActivities(activityFilter);
		
		return eliminateOldBids(orderBids);
	}

	/**
	 * Retrieves all of the activities by a particular provider.
	 *
	 * @param providerId ProviderId of the provider whose activities are being
	 *            requested.
	 * @return list of activityLog
	 */
	public List<ActivityLog> getProviderActivities(Long providerId) {
		return getProviderActivities(providerId, null, null);
	}
	
	
	/**
	 * Retrieves all of the activities by a particular provider.
	 *
	 * @param providerId ProviderId of the provider whose activities are being
	 *            requested.
	 * @param providerResourceId the provider resource's Id whose activities
	 *            are being requested or null if trying to get the activites
	 *            for all the provider resources.
	 * @return list of activityLog
	 */
	public List<ActivityLog> getProviderActivities(Long providerId, Long providerResourceId) {
		return getProviderActivities(providerId, providerResourceId, null);
	}	
	
	/**
	 * Retrieves all of the activities by a particular provider.
	 *
	 * @param providerId ProviderId of the provider whose activities are being
	 *            requested, required.
	 * @param providerResourceId the provider resource's Id whose activities
	 *            are being requested or null if trying to get the activites
	 *            for all the provider resources.
	 * @param serviceOrderId the service ordre ID to filter results for
	 * @return list of activityLog
	 */
	public List<ActivityLog> getProviderActivities(Long providerId, Long providerResourceId, String serviceOrderId) {
		ActivityFilter activityFilter = new ActivityFilter();
		// The order ID and resource ID go to the filter as given, null included.
		// getProviderActivities(Long) passes both as null.
		activityFilter.addOrderId(serviceOrderId);
		activityFilter.addProviderId(providerId);
		activityFilter.addProviderResourceId(providerResourceId);
		
		return findActivities(activityFilter);
	}		
	
	/**
	 * Retrieves all of the activities targeting a buyer for all orders.
	 *
	 * @return List of activityLog
	 */
	public List<ActivityLog> getBuyerActivities(Long buyerId) {
		return getBuyerActivities(buyerId, null);
	}
	
	/**
	 * Retrieves all of the activities targeting a buyer for all orders or
     * for specific order if orderId parameter is provided.
	 *
	 * @param  orderId the service order ID to get the activities
	 * @return list of activityLog
	 */
	public List<ActivityLog> getBuyerActivities(Long buyerId, String orderId) {
		ActivityFilter activityFilter = new ActivityFilter();
		// The buyer ID, the order ID and a Buyer target are set on the filter. A null orderId is
		// passed through as given.
		activityFilter.addBuyerId(buyerId);
		activityFilter.addOrderId(orderId);
		activityFilter.addTargetActivityAssociationType(ActivityAssociationType.Buyer);

		return findActivities(activityFilter);
	}

	/**
	 * Retrieves all of the activities targeting a buyer for all orders or
	 * for a specific order, created since the given time.
	 *
	 * @param  orderId the service order ID to get the activities for or null if trying to get the activites for all orders.
	 * @param  lastUpdatedOn the time to find activites from
	 * @return list of activityLog
	 */
	public List<ActivityLog> getBuyerRecentActivites(Long buyerId, String orderId,
			Date lastUpdatedOn) {
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addBuyerId(buyerId);
		activityFilter.addOrderId(orderId);
		// Only a lower time bound is set; there is no upper one.
		activityFilter.setActivityDateFrom(lastUpdatedOn);
		activityFilter.addTargetActivityAssociationType(ActivityAssociationType.Buyer);

		return findActivities(activityFilter);
	}

	/**
	 * Returns all the bids placed by the specified provider resource for a service order.
	 *
	 * @param providerId
	 *            the provider Id, required parameter
	 * @param providerResourceId
	 *            the provider Resource Id
	 * @param soId
	 *            the service order Id whose all bids to be retrieved
	 * @return list of ActivityLog
	 */
	public List<ActivityLog> getProviderBidsForOrder(Long providerId, Long providerResourceId, String soId){
		ActivityFilter activityFilter = new ActivityFilter();
		activityFilter.addOrderId(soId);
		activityFilter.addProviderId(providerId);
		activityFilter.addProviderResourceId(providerResourceId);
		// Unlike getLatestBidsForOrder, earlier bids are not removed here. A resource that bid
		// several times appears once for each bid.
		activityFilter.addActivityType(ActivityType.Bid);

		return findActivities(activityFilter);
	}
	

	/**
	 * Retrieves an activity.
	 * 
	 * @param activityId
	 *            The activity ID.
	 * @return The appropriate activity instance.
	 */
	public abstract ActivityLog getActivityById(Long activityId);
	
	/**
	 * @param activityId
	 * 				   activity log Id
	 * @return		current status of the activity log
	 */
	public abstract ActivityStatus getCurrentActivityStatus(Long activityId);
	
	/*  -------------------------------------------
	 * 					Helper methods 
	 * 	-------------------------------------------
	 */
	
	private List<ActivityLog> eliminateOldBids(List<ActivityLog> activitiesList) {
		// Keeps every non-bid activity, and for each provider resource ID keeps only the bid with
		// the latest createdOn. The surviving bid takes the list position of the newest bid, not
		// the first. Example: bids A at 10:00, B at 12:00 and C at 11:00 from one resource arrive
		// in that order. A is added, B replaces A and is appended, and C is dropped. Only B
		// remains, placed after anything that came between A and B. The result is sized to the
		// input because it is never longer than it.
		List<ActivityLog> filteredList = new ArrayList<ActivityLog>(activitiesList.size());
	
		Map<Long,BidActivity> providerBidsMap = new HashMap<Long, BidActivity>();
	
		for (ActivityLog activity : activitiesList) {
			boolean eliminateActivity = false;
	
			if (activity instanceof BidActivity) {
				BidActivity currentBid = (BidActivity)activity;
	
				boolean recordCurrentBid = false;
				
				// Bids are grouped by provider resource, not provider firm, so two resources of
				// one firm each keep their own latest bid. HashMap accepts a null key, so all bids
				// without a resource ID compete as one group.
				if (providerBidsMap.containsKey(currentBid.getProviderResourceId())) {
					// this provider has already bid for this job - keep only the newer of the two bids
					BidActivity previousBid = providerBidsMap.get(currentBid.getProviderResourceId());
					
					// Every bid must have createdOn set, or this call throws. When both times are
					// equal, before() is false, so the bid seen first is kept and the later one is
					// dropped.
					if (previousBid.getCreatedOn().before(currentBid.getCreatedOn())) {
						// The earlier bid is always still in filteredList here, because it was
						// added when it entered the map. List.remove finds it by equals and scans
						// the list, so the cost grows with the list.
						recordCurrentBid = true;
						
						// take the current bid instead of the previous bid we've seen
						filteredList.remove(previousBid);
					} else {
						// they've bid again... but since we've already seen a newer one, don't record this one
						eliminateActivity = true;
					}
				} else {
					// first time we've seen them bid on this - record it
					recordCurrentBid = true;					
				}
	
				// The map always holds the newest bid seen so far for each resource, which the
				// comparison above relies on.
				if (recordCurrentBid) 
					providerBidsMap.put(currentBid.getProviderResourceId(), currentBid);
			}
			
			// Non-bid activities always reach here with eliminateActivity false, so they pass
			// through in their original order.
			if (!eliminateActivity) filteredList.add(activity);
		}
	 	
		return filteredList;
	}
}
