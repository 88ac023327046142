/*
 * Maps the helper's calls onto an IActivityLogClient: it builds the status and view status objects
 * the service expects, wraps filter lists in an ActivityFilterList so they go out as one request,
 * and unwraps the responses. It keeps no state beyond that client, which must be supplied through
 * setActivityLogClient before any call.
 */
package com.zenmetia.activitylog.client;

import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityCreationResponse;
import com.zenmetia.activitylog.domain.ActivityFilter;
import com.zenmetia.activitylog.domain.ActivityFilterList;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityLogGroupingType;
import com.zenmetia.activitylog.domain.ActivityStatus;
import com.zenmetia.activitylog.domain.ActivityStatusType;
import com.zenmetia.activitylog.domain.ActivityViewStatus;
import com.zenmetia.activitylog.domain.ActivityViewStatusAssociationType;
import com.zenmetia.activitylog.domain.ActivityViewStatusName;

import java.util.List;

/**
 * This is a simple wrapper around a restful ActivityLog rest service to hide the creation
 * of the various object types.
 */
public class RestActivityLogHelper extends AbstractActivityLogHelper {
	private IActivityLogClient activityLogClient;

	public Long logActivity(ActivityLog activity) {
		ActivityCreationResponse response = activityLogClient.saveActivityLog(activity);
		// Only the new id is kept from the creation response.
		return response.getActivityId();
	}

	public void updateActivityStatus(Long activityId, ActivityStatusType newStatus,
			String statusChangeReason, String userId) {
		ActivityStatus status = new ActivityStatus();
		status.setComment(statusChangeReason);
		status.setCreatedBy(userId);
		// Flags the new status as the current one before sending it.
		status.setIsCurrent(true);
		status.setStatus(newStatus);

		// The saved status the client returns is discarded.
		activityLogClient.saveActivityStatus(activityId, status);

	}

	public void updateActivityViewStatus(Long activityId, ActivityViewStatusName newViewStatusName, ActivityViewStatusAssociationType activityViewStatusAssociationType,
			String statusChangeReason, String userId) {

		ActivityViewStatus activityViewStatus = new ActivityViewStatus();
		activityViewStatus.setAssociationType(activityViewStatusAssociationType);
		activityViewStatus.setComment(statusChangeReason);
		activityViewStatus.setCreatedBy(userId);
		// As with activity status, the new view status is flagged current.
		activityViewStatus.setIsCurrent(true);
		activityViewStatus.setViewStatusName(newViewStatusName);

		activityLogClient.saveActivityViewStatus(activityId, activityViewStatus);

	}

	public List<ActivityLog> findActivities(List<ActivityFilter> criteriaList) {
		// The whole criteria list goes in one request body; only the activities are taken from the
		// returned ActivityList.
		return activityLogClient.findActivities(new ActivityFilterList(criteriaList)).getActivities();
	}

	public ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList) {
		return activityLogClient.getActivityCounts(new ActivityFilterList(criteriaList));
	}

	public ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList, ActivityLogGroupingType groupBy) {
		// groupBy is passed on as is; RestClientAdapter sends it as a query parameter and needs it
		// non-null.
		return activityLogClient.getActivityCounts(new ActivityFilterList(criteriaList), groupBy);
	}

	public ActivityStatus getCurrentActivityStatus(Long activityId) {
		return activityLogClient.getActivityStatus(activityId);
	}


	public ActivityLog getActivityById(Long activityId) {
		return activityLogClient.getActivityLog(activityId);
	}


	/**
	 * The client is injected here; every other method dereferences it, so a null client makes each
	 * call fail.
	 */
	public void setActivityLogClient(IActivityLogClient activityLogClient) {
		this.activityLogClient = activityLogClient;
	}

	public IActivityLogClient getActivityLogClient() {
		return activityLogClient;
	}

}
