/*
 * Implements IActivityLogClient over HTTP with a Jersey client, exchanging XML with the activity
 * log service under baseUrl. Each call builds a WebResource from baseUrl, appends the activity
 * path, sets XML accept and content types, and issues a GET or POST whose reply is unmarshalled
 * into the domain type. One Jersey Client is shared by all calls, and initialize() adds an OAuth
 * signing filter and a logging filter to it according to the flags. Set the properties first, then
 * call initialize() once before the first request, since filters are added only there and each
 * further call adds them again.
 */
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
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.filter.LoggingFilter;
import com.sun.jersey.oauth.client.OAuthClientFilter;
import com.sun.jersey.oauth.signature.OAuthParameters;
import com.sun.jersey.oauth.signature.OAuthSecrets;

import java.util.logging.Logger;

import javax.ws.rs.core.MediaType;

public class RestClientAdapter implements IActivityLogClient {

	/**
	 * Read on every request, so a change takes effect on the next call.
	 */
	private String baseUrl;
	private String consumerKey;
	private String consumerSecret;
	private boolean oauthEnabled;
	private boolean loggingEnabled;

	/**
	 * Created along with the object; filters added in initialize() apply to every request made
	 * through it.
	 */
	private Client client = Client.create();

	public void initialize() {
		if (oauthEnabled) {
			// Signs requests with HMAC-SHA1 using the consumer key; the no-argument version()
			// fills in the library's default OAuth version.
			OAuthParameters oauthParams = new OAuthParameters()
				.signatureMethod("HMAC-SHA1")
				.consumerKey(consumerKey)
				.version();

			// Only a consumer secret is supplied, so requests are signed without a token secret.
			OAuthSecrets secrets = new OAuthSecrets()
				.consumerSecret(consumerSecret);

			// Registered on the shared client, this filter signs each outgoing request.
			OAuthClientFilter oAuthFilter = new OAuthClientFilter(client.getProviders(), oauthParams, secrets);
			client.addFilter(oAuthFilter);
		}

		if (loggingEnabled) {
			// Request and response logging goes to java.util.logging under this class's name, not
			// to log4j.
			client.addFilter(new LoggingFilter(Logger.getLogger (RestClientAdapter.class.getName())));
		}

	}

	public ActivityLog getActivityLog(Long activityLogId) {
		WebResource resource = client.resource(baseUrl);

		// String.valueOf on a null id yields the text null, so the request would go to
		// activities/null.
		resource = resource.path("activities").path(String.valueOf(activityLogId));
		// Both XML media types go into the Accept header.
		return resource.accept(MediaType.APPLICATION_XML).accept(MediaType.TEXT_XML).get(ActivityLog.class);
	}

	public ActivityCreationResponse saveActivityLog(ActivityLog activityLog) {
		WebResource resource = client.resource(baseUrl);

		resource = resource.path("activities");
		// POSTs the activity as an XML body to activities; the reply carries the id the service
		// assigned.
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ActivityCreationResponse.class, activityLog);
	}

	public ActivityList findActivities(ActivityFilterList searchCriteriaList) {
		WebResource resource = client.resource(baseUrl);

		// The single path string adds both segments, giving activities/list.
		resource = resource.path("activities/list");
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ActivityList.class, searchCriteriaList);
	}

	public ActivityCounts getActivityCounts(ActivityFilterList searchCriteriaList) {
		WebResource resource = client.resource(baseUrl);

		resource = resource.path("activities/counts");
		// Sends the same filter list body as findActivities, but the reply is counts rather than
		// activities.
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ActivityCounts.class, searchCriteriaList);
	}

	public ActivityCounts getActivityCounts(ActivityFilterList searchCriteriaList, ActivityLogGroupingType groupBy) {
		WebResource resource = client.resource(baseUrl);

		// groupBy.toString() needs a non-null groupBy; for an enum that does not override toString
		// it is the constant name.
		resource = resource.path("activities/counts").queryParam("groupBy", groupBy.toString());
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ActivityCounts.class, searchCriteriaList);
	}

	public ActivityStatus getActivityStatus(Long activityId) {
		WebResource resource = client.resource(baseUrl);

		// Builds activities/{id}/status; the GET also declares an XML content type though it sends
		// no body.
		resource = resource.path("activities/").path(String.valueOf(activityId)).path("status");
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).get(ActivityStatus.class);
	}

	public ActivityStatus saveActivityStatus(Long activityId, ActivityStatus activityStatus) {
		WebResource resource = client.resource(baseUrl);

		resource = resource.path("activities/").path(String.valueOf(activityId)).path("status");
		// Same URI as getActivityStatus, with POST storing the new status.
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ActivityStatus.class, activityStatus);
	}

	public ActivityViewStatus getActivityViewStatus(Long activityId, ActivityViewStatusAssociationType activityViewStatusAssociationType) {
		WebResource resource = client.resource(baseUrl);

		// Unlike groupBy, the association type is sent with name(), the exact enum constant name,
		// and must be non-null.
		resource = resource.path("activities/").path(String.valueOf(activityId)).path("viewStatus").queryParam("associationType", activityViewStatusAssociationType.name());
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).get(ActivityViewStatus.class);
	}

	public ActivityViewStatus saveActivityViewStatus(Long activityId, ActivityViewStatus activityViewStatus) {
		WebResource resource = client.resource(baseUrl);

		resource = resource.path("activities/").path(String.valueOf(activityId)).path("viewStatus");
		// Posts to the same viewStatus URI without the associationType parameter; the association
		// type travels inside the body instead.
		return resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ActivityViewStatus.class, activityViewStatus);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Every request path is appended to this value.
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}



	public String getConsumerKey() {
		return consumerKey;
	}

	/**
	 * Consumer key and secret are read only by initialize(), so changes made after it do not reach
	 * the signing filter.
	 */
	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public boolean isOauthEnabled() {
		return oauthEnabled;
	}

	/**
	 * Read only by initialize(); changing it afterwards neither adds nor removes the OAuth filter.
	 */
	public void setOauthEnabled(boolean oauthEnabled) {
		this.oauthEnabled = oauthEnabled;
	}


	/**
	 * Like the OAuth flag, this only matters if set before initialize() runs.
	 */
	public void setLoggingEnabled(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	public boolean isLoggingEnabled() {
		return loggingEnabled;
	}

}
