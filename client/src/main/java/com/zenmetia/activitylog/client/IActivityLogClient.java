package com.zenmetia.activitylog.client;

import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityCreationResponse;
import com.zenmetia.activitylog.domain.ActivityFilterList;
import com.zenmetia.activitylog.domain.ActivityList;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityLogGroupingType;
import com.zenmetia.activitylog.domain.ActivityStatus;
import com.zenmetia.activitylog.domain.ActivityViewStatus;
import com.zenmetia.activitylog.domain.ActivityViewStatusAssociationType;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

@Path("/")
public interface IActivityLogClient {
	/**
	 * Retrieves an existing activity.
	 * 
	 * @param activityId
	 *            The ID of the activity to retrieve.
	 * @return The activity, or null if no activity was found.
	 */
	@GET
	@Path("/activities/{activityLogId}")
	public ActivityLog getActivityLog(@PathParam(value = "activityLogId") Long activityId);

	/**
	 * Creates a new activity.
	 * 
	 * @param logEntry
	 *            The activity to be logged. IMPORTANT: part of the logEntry must be the type of object to unmarshall into so we know what type of object to return.
	 * @return The ID of the new activity.
	 */
	@POST
	@Path("/activities")
	@Consumes("application/xml")
	public ActivityCreationResponse saveActivityLog(ActivityLog logEntry);

	/**
	 * Gets a list of activities matching the criteria specified.
	 * 
	 * @param criteria
	 *            The search criteria.
	 * @return The list of activities matching the criteria provided.
	 */
	@POST
	@Path("/activities/list")	
    @Consumes("application/xml")
	public ActivityList findActivities(ActivityFilterList criteria);

	/**
	 * Gets a list of activity counts matching the criteria specified.
	 * 
	 * @param criteria
	 *            The search criteria.
	 * @return The counts of activities matching the criteria provided.
	 */
	@POST
	@Path("/activities/counts")
    @Consumes("application/xml")
	public ActivityCounts getActivityCounts(ActivityFilterList criteria);
	
	/**
	 * Gets a list of activity counts matching the criteria specified grouped by the grouping type specified
	 * 
	 * @param criteria
	 *            The search criteria.
	 * @param groupBy
	 *      		The type of grouping of the counts requested
	 * @return The counts of activities matching the criteria provided.
	 */
	@POST
	@Path("/activities/counts")
    @Consumes("application/xml")
	public ActivityCounts getActivityCounts(ActivityFilterList criteria, @QueryParam(value = "groupBy") ActivityLogGroupingType groupBy);

	
	/**
	 * Retrieves the current status of an activity.
	 * 
	 * @param activityId
	 *            The activity ID.
	 * @return The status.
	 */
	@GET
	@Path("/activities/{activityId}/status")
	public ActivityStatus getActivityStatus(@PathParam(value = "activityId") Long activityId);

	/**
	 * Adds a status to an activityLogEntry.
	 * @param activityId
	 *            The activity ID.
	 * @param status
	 *            The new status.
	 * @return The status.
	 */
	@POST
	@Path("/activities/{activityId}/status")	
	public ActivityStatus saveActivityStatus(@PathParam(value = "activityId") Long activityId, ActivityStatus status);

	/**
	 * Retrieves the view status of an activity for the given association type.
	 * 
	 * @param activityId
	 *            The activity ID.
	 * @param associationType
	 *            The association type whose view status is requested.
	 * @return The view status.
	 */
	@GET
	@Path("/activities/{activityId}/viewStatus")
	public ActivityViewStatus getActivityViewStatus(@PathParam(value = "activityId") Long activityId,
			@QueryParam(value = "associationType") ActivityViewStatusAssociationType associationType);

	/**
	 * Adds a view status to an activity.
	 * 
	 * @param activityId
	 *            The activity ID.
	 * @param viewStatus
	 *            The new view status.
	 * @return The view status.
	 */
	@POST
	@Path("/activities/{activityId}/viewStatus")
	public ActivityViewStatus saveActivityViewStatus(@PathParam(value = "activityId") Long activityId, ActivityViewStatus viewStatus);
}
