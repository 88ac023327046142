/*
 * Stands in for the activity log service without any network: each write is marshalled to XML with
 * JAXB and written to the log4j logger, and each read unmarshals a canned XML document packaged on
 * the classpath. logActivity and getActivityById both use the mockActivityId field, so the id
 * handed out by a write is the one a later lookup reports. Every JAXB call builds a fresh context
 * from the same five domain classes and prints, then swallows, any JAXB or I/O error. The count
 * methods return null and the view status update does nothing.
 */
package com.zenmetia.activitylog.client;

import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityFilter;
import com.zenmetia.activitylog.domain.ActivityList;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityLogGroupingType;
import com.zenmetia.activitylog.domain.ActivityStatus;
import com.zenmetia.activitylog.domain.ActivityStatusType;
import com.zenmetia.activitylog.domain.ActivityViewStatusAssociationType;
import com.zenmetia.activitylog.domain.ActivityViewStatusName;
import com.zenmetia.activitylog.domain.BidActivity;
import com.zenmetia.activitylog.domain.PostActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

public class MockActivityLogHelper extends AbstractActivityLogHelper {
	private static Logger logger = Logger.getLogger(MockActivityLogHelper.class);
	/**
	 * Starts at 1 and is never changed here, so every logged activity reports the same id.
	 */
	private Long mockActivityId = 1L;
	/**
	 *
	 *	(non-Javadoc)
	 * @see com.zenmetia.activitylog.client.IActivityLogHelper#logActivity(com.zenmetia.activitylog.domain.ActivityLog)
	 */
	public Long logActivity(ActivityLog activity) {
		Class<?>[] activityLogClasses = getActivityLogClasses();

		OutputStream outputStream = new ByteArrayOutputStream();
		// Marshals into memory first so the whole XML document reaches the logger as one message;
		// toString() decodes the bytes with the platform default charset.
		marshall(activity, activityLogClasses, outputStream);
		logger.info(outputStream.toString());
		return mockActivityId;

	}

	/**
	 *
	 *	(non-Javadoc)
	 * @see com.zenmetia.activitylog.client.IActivityLogHelper#updateActivityStatus(java.lang.Long, com.zenmetia.activitylog.domain.ActivityStatusType, java.lang.String, java.lang.String)
	 */
	public void updateActivityStatus(Long activityId, ActivityStatusType newStatus, String statusChangeReason, String userId) {
		// Builds the same kind of status object a real update would carry, so the logged XML shows
		// the status, reason and user.
		ActivityStatus activityStatus = new ActivityStatus();
		activityStatus.setStatus(newStatus);
		activityStatus.setComment(statusChangeReason);
		activityStatus.setCreatedBy(userId);
		Class<?>[] activityLogClasses = getActivityLogClasses();

		OutputStream outputStream = new ByteArrayOutputStream();
		marshall(activityStatus, activityLogClasses, outputStream);
		logger.info(outputStream.toString());

	}
	/**
	 *
	 *	(non-Javadoc)
	 * @see com.zenmetia.activitylog.client.IActivityLogHelper#findActivities(java.util.List)
	 */
	public List<ActivityLog> findActivities(List<ActivityFilter> criteria) {

		Class<?>[] activityLogClasses = getActivityLogClasses();

		// The leading slash resolves from the classpath root rather than this class's package; the
		// same canned list comes back for any criteria.
		String resourceName = "/com/zenmetia/activitylog/xmlbean/ActivityList.xml";
		ActivityList response = (ActivityList) unmarshall(
				activityLogClasses, resourceName);
		return response.getActivities();

	}

	/**
	 *
	 *	(non-Javadoc)
	 * @see com.zenmetia.activitylog.client.IActivityLogHelper#getActivityById(java.lang.Long)
	 */
	public ActivityLog getActivityById(Long activityId) {
		Class<?>[] activityLogClasses = getActivityLogClasses();

		String resourceName = "/com/zenmetia/activitylog/xmlbean/BidActivity.xml";
		BidActivity activity = (BidActivity) unmarshall(
				activityLogClasses, resourceName);
		// Overwrites whatever id the canned bid holds so it matches the id logActivity hands out.
		activity.setActivityId(mockActivityId);
		return activity;
	}

	/**
	 *
	 * (non-Javadoc)
	 * @see com.zenmetia.activitylog.client.IActivityLogHelper#getCurrentActivityStatus(java.lang.Long)
	 */
	public ActivityStatus getCurrentActivityStatus(Long activityId) {
		Class<?>[] activityLogClasses = getActivityLogClasses();

		String resourceName = "/com/zenmetia/activitylog/xmlbean/ActivityStatus.xml";
		return (ActivityStatus) unmarshall(
				activityLogClasses, resourceName);
	}


	/**
	 * @return the classes known to the JAXB context
	 */
	private Class<?>[] getActivityLogClasses() {
		// BidActivity and PostActivity are listed beside ActivityLog so the context can bind those
		// subtypes; ActivityList and ActivityStatus cover the other root documents read and
		// written here.
		return new Class<?>[] { ActivityList.class,
				ActivityLog.class, BidActivity.class, PostActivity.class, ActivityStatus.class };
	}

	/**
	 * @param object
	 * @param classes
	 * @param outputStream
	 */
	private void marshall(Object object, Class<?>[] classes,
			OutputStream outputStream) {
		JAXBContext ctx;
		try {
			// A new context is built on every call; nothing is cached between calls.
			ctx = JAXBContext.newInstance(classes);
			Marshaller marshaller = ctx.createMarshaller();
			marshaller.marshal(object, outputStream);
		} catch (JAXBException e) {
			// The error is printed and dropped, so the caller sees no exception and logActivity
			// still returns the mock id.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the parsed root object, or null if JAXB or closing the stream fails; callers cast
	 * the result to the type they expect from the named resource.
	 */
	private Object unmarshall(Class<?>[] classes, String resourceName) {
		Object object = null;
		JAXBContext ctx;
		try {
			ctx = JAXBContext.newInstance(classes);
			Unmarshaller unmarshaller = ctx.createUnmarshaller();
			InputStream inputStream = getClass().getResourceAsStream(resourceName);
			try {
				object = unmarshaller.unmarshal(inputStream);
			} finally {
				// Closes the resource stream even when unmarshalling throws.
				inputStream.close();
			}
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Counts are not mocked; callers get null from both count overloads.
	 */
	@Override
	public ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList) {
		return null;
	}

	@Override
	public ActivityCounts getActivityCounts(List<ActivityFilter> criteriaList, ActivityLogGroupingType grouping) {
		return null;
	}

	/**
	 * Does nothing and logs nothing.
	 */
	@Override
	public void updateActivityViewStatus(Long activityId,
			ActivityViewStatusName newStatusName, ActivityViewStatusAssociationType activityViewStatusAssociationType,
			String statusChangeReason, String userId) {
	}
}
