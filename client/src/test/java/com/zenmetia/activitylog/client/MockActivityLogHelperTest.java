/*
 * Checks MockActivityLogHelper through IActivityLogHelper, with no server. Write calls are checked
 * by attaching a log4j WriterAppender to that class's logger and searching the captured text for
 * XML fragments. Read calls are checked against fixed data for order SO-1001 and activity 1. The
 * appender is added before each test and removed after it, so each test's captured text starts
 * empty.
 */
package com.zenmetia.activitylog.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityStatusType;
import com.zenmetia.activitylog.domain.BidActivity;
import com.zenmetia.activitylog.domain.PostActivity;

import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MockActivityLogHelper: writes go to the log as XML, reads come from the shipped fixtures.
 */
public class MockActivityLogHelperTest {

	private final IActivityLogHelper helper = new MockActivityLogHelper();
	private final StringWriter log = new StringWriter();
	/**
	 * SimpleLayout writes each event as its level followed by its message, so the contains checks
	 * below match on message text alone.
	 */
	private final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);

	@Before
	public void listen() {
		Logger.getLogger(MockActivityLogHelper.class).addAppender(appender);
	}

	@After
	public void stopListening() {
		Logger.getLogger(MockActivityLogHelper.class).removeAppender(appender);
	}

	@Test
	public void writesAreLoggedAsXml() {
		// The helper hands back id 1 for this post, and the logged XML must hold the post text
		// unescaped inside a post element.
		assertEquals(Long.valueOf(1), helper.logBuyerPost("SO-1", 20L, 21L, "Is the tap included?", "buyer"));
		assertTrue(log.toString().contains("<post>Is the tap included?</post>"));

		helper.cancelBid(1L, "too late", "provider");
		// A cancelled bid appears in the log as a DISABLED status element, the same status
		// RestActivityLogHelperTest expects from the REST helper after cancelBid.
		assertTrue(log.toString().contains("<status>DISABLED</status>"));
	}

	@Test
	public void findActivitiesReturnsTheFixture() {
		List<ActivityLog> activities = helper.getAllOrderActivities("SO-1001");
		assertEquals(3, activities.size());
		assertTrue(activities.get(0) instanceof BidActivity);
		assertEquals("Could you also fix the tap?", ((PostActivity) activities.get(1)).getPost());
		assertTrue(activities.get(2) instanceof BidActivity);
	}

	@Test
	public void latestBidsKeepTheNewerBidOfTheResource() {
		List<ActivityLog> latest = helper.getLatestBidsForOrder("SO-1001");
		assertEquals(2, latest.size());
		// Two bids come back for SO-1001, with id 2 first and id 3 second; only their ids and
		// positions are checked.
		assertEquals(Long.valueOf(3), latest.get(1).getActivityId());
		assertEquals(Long.valueOf(2), latest.get(0).getActivityId());
	}

	@Test
	public void activityByIdIsTheFixtureBid() {
		BidActivity bid = (BidActivity) helper.getActivityById(1L);
		assertEquals(Long.valueOf(1), bid.getActivityId());
		// 105.0 is the fixture bid's total as computed by getBidTotal, whose formula
		// DomainRulesTest pins down.
		assertEquals(105.0, bid.getBidTotal(), 0.0);
		assertEquals("Can start tomorrow.", bid.getComment());
	}

	@Test
	public void currentStatusIsTheFixtureStatus() {
		assertEquals(ActivityStatusType.ENABLED, helper.getCurrentActivityStatus(1L).getStatus());
		assertTrue(helper.getCurrentActivityStatus(1L).getIsCurrent());
	}
}
