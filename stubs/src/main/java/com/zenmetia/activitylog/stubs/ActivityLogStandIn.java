package com.zenmetia.activitylog.stubs;

import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityCreationResponse;
import com.zenmetia.activitylog.domain.ActivityFilter;
import com.zenmetia.activitylog.domain.ActivityFilterList;
import com.zenmetia.activitylog.domain.ActivityList;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityLogGroupingType;
import com.zenmetia.activitylog.domain.ActivityStatus;
import com.zenmetia.activitylog.domain.ActivityViewStatus;
import com.zenmetia.activitylog.domain.ActivityViewStatusAssociationType;
import com.zenmetia.activitylog.domain.GroupedCounts;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.oauth.server.OAuthServerRequest;
import com.sun.jersey.oauth.signature.OAuthParameters;
import com.sun.jersey.oauth.signature.OAuthSecrets;
import com.sun.jersey.oauth.signature.OAuthSignature;
import com.sun.jersey.oauth.signature.OAuthSignatureException;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Stand-in for the activity-log REST service, which is not part of this repository. It serves the
 * calls that RestClientAdapter makes, XML in and out, keeps the activities in memory and listens on
 * the loopback address only. Started with a consumer key and secret, it answers 401 to every
 * request that is not OAuth-signed (HMAC-SHA1) with them.
 */
@Path("/activities")
@Consumes(MediaType.APPLICATION_XML)
@Produces(MediaType.APPLICATION_XML)
public class ActivityLogStandIn {

	/**
	 * The stored activities by id, in the order they were created.
	 */
	private final Map<Long, ActivityLog> activities = new LinkedHashMap<Long, ActivityLog>();
	private long lastActivityId = 0;

	/**
	 * Starts the stand-in on 127.0.0.1. Port 0 takes a free port; a null consumer key checks no
	 * signature.
	 */
	public static HttpServer start(int port, String consumerKey, String consumerSecret) throws IOException {
		ResourceConfig config = new DefaultResourceConfig();
		config.getSingletons().add(new ActivityLogStandIn());
		config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, Boolean.TRUE);
		if (consumerKey != null) {
			config.getContainerRequestFilters().add(new OAuthCheck(consumerKey, consumerSecret));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ContainerFactory.createContainer(HttpHandler.class, config));
		server.start();
		return server;
	}

	/**
	 * Arguments: the port (8080 when none is given), then optionally the consumer key and secret.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port, args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null);
		System.out.println("Activity-log stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@POST
	public synchronized ActivityCreationResponse saveActivityLog(ActivityLog activity) {
		Date now = new Date();
		activity.setActivityId(Long.valueOf(++lastActivityId));
		if (activity.getCreatedOn() == null) {
			activity.setCreatedOn(now);
		}
		for (ActivityStatus status : activity.getStatuses()) {
			status.setActivity(activity);
			status.setCreatedOn(now);
		}
		for (ActivityViewStatus viewStatus : activity.getViewStatuses()) {
			viewStatus.setActivity(activity);
			viewStatus.setCreatedOn(now);
		}
		activities.put(activity.getActivityId(), activity);
		return new ActivityCreationResponse(activity.getActivityId(), activity.getCreatedOn());
	}

	@GET
	@Path("{activityId}")
	public synchronized ActivityLog getActivityLog(@PathParam("activityId") Long activityId) {
		ActivityLog activity = activities.get(activityId);
		if (activity == null) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		return activity;
	}

	@POST
	@Path("list")
	public synchronized ActivityList findActivities(ActivityFilterList criteria) {
		return new ActivityList(find(criteria));
	}

	@POST
	@Path("counts")
	public synchronized ActivityCounts getActivityCounts(ActivityFilterList criteria, @QueryParam("groupBy") ActivityLogGroupingType groupBy) {
		List<ActivityLog> found = find(criteria);
		ActivityCounts counts = new ActivityCounts();
		counts.setTotalCount(Long.valueOf(found.size()));
		if (groupBy == ActivityLogGroupingType.ORDER_ID) {
			Map<String, Long> countsByOrder = new HashMap<String, Long>();
			for (ActivityLog activity : found) {
				Long count = countsByOrder.get(activity.getOrderId());
				countsByOrder.put(activity.getOrderId(), Long.valueOf(count == null ? 1 : count.longValue() + 1));
			}
			GroupedCounts groupedCounts = new GroupedCounts();
			groupedCounts.setGroups(countsByOrder);
			counts.setGroupedCounts(groupedCounts);
		}
		return counts;
	}

	@GET
	@Path("{activityId}/status")
	public synchronized ActivityStatus getActivityStatus(@PathParam("activityId") Long activityId) {
		return getActivityLog(activityId).getCurrentStatus();
	}

	@POST
	@Path("{activityId}/status")
	public synchronized ActivityStatus saveActivityStatus(@PathParam("activityId") Long activityId, ActivityStatus status) {
		ActivityLog activity = getActivityLog(activityId);
		activity.updateActivityStatus(status.getStatus(), status.getComment(), status.getCreatedBy());
		activity.getCurrentStatus().setCreatedOn(new Date());
		return activity.getCurrentStatus();
	}

	@GET
	@Path("{activityId}/viewStatus")
	public synchronized ActivityViewStatus getActivityViewStatus(@PathParam("activityId") Long activityId,
			@QueryParam("associationType") ActivityViewStatusAssociationType associationType) {
		ActivityLog activity = getActivityLog(activityId);
		if (ActivityViewStatusAssociationType.SOURCE.equals(associationType)) {
			return activity.getCurrentSourceViewStatus();
		}
		return activity.getCurrentTargetViewStatus();
	}

	@POST
	@Path("{activityId}/viewStatus")
	public synchronized ActivityViewStatus saveActivityViewStatus(@PathParam("activityId") Long activityId, ActivityViewStatus viewStatus) {
		ActivityLog activity = getActivityLog(activityId);
		if (ActivityViewStatusAssociationType.SOURCE.equals(viewStatus.getAssociationType())) {
			activity.updateSourceActivityViewStatus(viewStatus.getViewStatusName(), viewStatus.getComment(), viewStatus.getCreatedBy());
		} else {
			activity.updateTargetActivityViewStatus(viewStatus.getViewStatusName(), viewStatus.getComment(), viewStatus.getCreatedBy());
		}
		ActivityViewStatus current = getActivityViewStatus(activityId, viewStatus.getAssociationType());
		current.setCreatedOn(new Date());
		return current;
	}

	/**
	 * The stored activities that match at least one of the filters, each once, in creation order.
	 */
	private List<ActivityLog> find(ActivityFilterList criteria) {
		List<ActivityLog> found = new ArrayList<ActivityLog>();
		for (ActivityLog activity : activities.values()) {
			for (ActivityFilter filter : criteria.getActivityFilters()) {
				if (matches(filter, activity)) {
					found.add(activity);
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Every list of the filter that is not empty must hold the activity's value; the dates bound
	 * createdOn inclusively; the status type is matched against the current status, the view
	 * status names and sides against the current view statuses.
	 */
	private static boolean matches(ActivityFilter filter, ActivityLog activity) {
		ActivityStatus status = activity.getCurrentStatus();
		return holds(filter.getActivityTypes(), activity.getType())
			&& holds(filter.getParentIds(), activity.getParentActivityId())
			&& holds(filter.getOrderIds(), activity.getOrderId())
			&& holds(filter.getProviderIds(), activity.getProviderId())
			&& holds(filter.getProviderResourceIds(), activity.getProviderResourceId())
			&& holds(filter.getBuyerIds(), activity.getBuyerId())
			&& holds(filter.getBuyerResourceIds(), activity.getBuyerResourceId())
			&& holds(filter.getAdministratorIds(), activity.getAdminId())
			&& holds(filter.getSourceActivityAssociationTypes(), activity.getSourceType())
			&& holds(filter.getTargetActivityAssociationTypes(), activity.getTargetType())
			&& (filter.getActivityDateFrom() == null || !activity.getCreatedOn().before(filter.getActivityDateFrom()))
			&& (filter.getActivityDateTill() == null || !activity.getCreatedOn().after(filter.getActivityDateTill()))
			&& holds(filter.getActivityStatusTypes(), status == null ? null : status.getStatus())
			&& matchesViewStatus(filter, activity);
	}

	private static boolean matchesViewStatus(ActivityFilter filter, ActivityLog activity) {
		if (filter.getViewStatusNames().isEmpty() && filter.getViewStatusAssociationTypes().isEmpty()) {
			return true;
		}
		for (ActivityViewStatus viewStatus : activity.getViewStatuses()) {
			if (viewStatus.getIsCurrent()
					&& holds(filter.getViewStatusNames(), viewStatus.getViewStatusName())
					&& holds(filter.getViewStatusAssociationTypes(), viewStatus.getAssociationType())) {
				return true;
			}
		}
		return false;
	}

	private static boolean holds(List<?> values, Object value) {
		return values.isEmpty() || values.contains(value);
	}

	/**
	 * Lets a request through only when it is signed with HMAC-SHA1 for the consumer key and secret;
	 * the signature itself is checked by the Jersey OAuth contribs.
	 */
	static class OAuthCheck implements ContainerRequestFilter {
		private final String consumerKey;
		private final OAuthSecrets secrets;

		OAuthCheck(String consumerKey, String consumerSecret) {
			this.consumerKey = consumerKey;
			this.secrets = new OAuthSecrets().consumerSecret(consumerSecret);
		}

		public ContainerRequest filter(ContainerRequest request) {
			OAuthServerRequest oauthRequest = new OAuthServerRequest(request);
			OAuthParameters params = new OAuthParameters().readRequest(oauthRequest);
			try {
				if (consumerKey.equals(params.getConsumerKey()) && "HMAC-SHA1".equals(params.getSignatureMethod())
						&& OAuthSignature.verify(oauthRequest, params, secrets)) {
					return request;
				}
			} catch (OAuthSignatureException e) {
				// an unsigned or malformed request is refused below
			}
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}
	}
}
