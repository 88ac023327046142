/*
 * Runs RestActivityLogHelper end to end over HTTP against the in-memory service that
 * ActivityLogStandIn starts on a free loopback port, with no signature check. One server, one
 * RestClientAdapter and one helper are shared by every test, so activities from all tests pile up
 * in the same store. Each test therefore uses order ids of its own and asserts only on those; the
 * DISABLED count is the exception and is compared as a difference. Ids returned by the log calls
 * are read back through getActivityById, getCurrentActivityStatus and the adapter's view-status
 * call.
 */
package com.zenmetia.activitylog.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenmetia.activitylog.domain.ActivityAssociationType;
import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityFilter;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.ActivityStatusType;
import com.zenmetia.activitylog.domain.ActivityViewStatus;
import com.zenmetia.activitylog.domain.ActivityViewStatusAssociationType;
import com.zenmetia.activitylog.domain.ActivityViewStatusName;
import com.zenmetia.activitylog.domain.BidActivity;
import com.zenmetia.activitylog.domain.PostActivity;
import com.zenmetia.activitylog.stubs.ActivityLogStandIn;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every job of RestActivityLogHelper, wired as a caller wires it, against the service stand-in.
 * Each test works on orders of its own.
 */
public class RestActivityLogHelperTest {

	/**
	 * FROM and TILL are 86,400,000 ms (one day) apart, and EXPIRES lies after both; the tests only
	 * need these values to come back unchanged.
	 */
	private static final Date EXPIRES = new Date(1800000000000L);
	private static final Date FROM = new Date(1790000000000L);
	private static final Date TILL = new Date(1790086400000L);

	private static HttpServer server;
	private static RestClientAdapter client;
	private static RestActivityLogHelper helper;

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 lets the system pick a free port, and a null key and secret start the server
		// without a signature filter, so the adapter below needs no OAuth settings.
		server = ActivityLogStandIn.start(0, null, null);
		client = new RestClientAdapter();
		client.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		client.initialize();
		helper = new RestActivityLogHelper();
		helper.setActivityLogClient(client);
	}

	@AfterClass
	public static void stopService() {
		// stop(0) closes the server without waiting for open exchanges to finish.
		server.stop(0);
	}

	@Test
	public void loggedBidReadsBackAsSent() {
		// The arguments are order, provider, provider resource, buyer and buyer resource. Then
		// come effort 2.0 h, rate 50.0, maximum labour 80.0 and materials 30.0, then the three
		// dates, the range flag, the comment and the creator. The assertions below list them in
		// that same order.
		Long id = helper.logBid("SO-bid", 10L, 11L, 20L, 21L, 2.0, 50.0, 80.0, 30.0, EXPIRES, FROM, TILL, Boolean.TRUE, "Soon", "p-11");
		BidActivity bid = (BidActivity) helper.getActivityById(id);
		assertEquals(id, bid.getActivityId());
		assertEquals(Arrays.asList("SO-bid", 10L, 11L, 20L, 21L, "Soon", "p-11"), Arrays.asList(bid.getOrderId(),
				bid.getProviderId(), bid.getProviderResourceId(), bid.getBuyerId(), bid.getBuyerResourceId(), bid.getComment(), bid.getCreatedBy()));
		assertEquals(Arrays.asList(2.0, 50.0, 80.0, 30.0), Arrays.asList(bid.getLaborEffortInHours(), bid.getLaborRate(),
				bid.getMaximumLaborCost(), bid.getMaterialsCost()));
		assertEquals(Arrays.asList(EXPIRES, FROM, TILL), Arrays.asList(bid.getExpirationDate(), bid.getServiceDateFrom(), bid.getServiceDateTill()));
		assertEquals(true, bid.isServiceDateSpecifiedAsARange());
		// The bid is stored as going from the Provider side to the Buyer side. On creation its
		// source side reads READ and its target side reads UNREAD.
		assertEquals(ActivityAssociationType.Provider, bid.getSourceType());
		assertEquals(ActivityAssociationType.Buyer, bid.getTargetType());
		assertEquals(ActivityStatusType.ENABLED, bid.getCurrentStatus().getStatus());
		assertEquals(ActivityViewStatusName.READ, bid.getCurrentSourceViewStatus().getViewStatusName());
		assertEquals(ActivityViewStatusName.UNREAD, bid.getCurrentTargetViewStatus().getViewStatusName());
	}

	@Test
	public void postsAndResponsesKeepTheirSidesAdminAndParent() {
		String order = "SO-posts";
		Long post = helper.logBuyerPost(order, 20L, 21L, "question", "b");
		// A buyer's first post has no parent and no admin id; each response below points back at
		// this post through its parent id.
		assertPost(post, ActivityAssociationType.Buyer, ActivityAssociationType.Provider, null, null, "question");
		assertPost(helper.logBuyerResponse(order, 20L, 21L, post, "more", "b"),
				ActivityAssociationType.Buyer, ActivityAssociationType.Provider, null, post, "more");
		assertPost(helper.logProviderPost(order, 10L, 11L, "offer", "p"),
				ActivityAssociationType.Provider, ActivityAssociationType.Buyer, null, null, "offer");
		assertPost(helper.logProviderResponse(order, 10L, 11L, 20L, 21L, post, "answer", "p"),
				ActivityAssociationType.Provider, ActivityAssociationType.Buyer, null, post, "answer");
		// Posts an administrator makes on behalf of a provider keep Administrator as source and
		// Buyer as target and carry admin id 99.
		assertPost(helper.logAdministratorPostOnBehalfOfProvider(order, 99L, 10L, 11L, "note", "a"),
				ActivityAssociationType.Administrator, ActivityAssociationType.Buyer, 99L, null, "note");
		assertPost(helper.logAdministratorResponseOnBehalfOfProvider(order, 99L, 10L, 11L, 20L, 21L, post, "reply", "a"),
				ActivityAssociationType.Administrator, ActivityAssociationType.Buyer, 99L, post, "reply");
	}

	/**
	 * All five values are compared as one list, so a failure shows every mismatch at once.
	 */
	private static void assertPost(Long id, ActivityAssociationType source, ActivityAssociationType target, Long adminId, Long parentId, String text) {
		PostActivity post = (PostActivity) helper.getActivityById(id);
		assertEquals(Arrays.asList(source, target, adminId, parentId, text),
				Arrays.asList(post.getSourceType(), post.getTargetType(), post.getAdminId(), post.getParentActivityId(), post.getPost()));
	}

	@Test
	public void cancelledBidAndReportedPostChangeTheirCurrentStatus() {
		// The bid and the post each get one status update, and the current status must be the one
		// set last.
		Long bid = bid("SO-status", 11L);
		Long post = helper.logProviderPost("SO-status", 10L, 11L, "offer", "p");
		helper.cancelBid(bid, "withdrawn", "p");
		helper.logPostReported(post, "spam", "b");
		assertEquals(ActivityStatusType.DISABLED, helper.getCurrentActivityStatus(bid).getStatus());
		assertEquals(ActivityStatusType.REPORTED_FOR_REVIEW, helper.getCurrentActivityStatus(post).getStatus());
	}

	@Test
	public void buyerMarksChangeOnlyTheTargetSide() {
		Long readBid = bid("SO-view", 11L);
		Long followedBid = bid("SO-view", 12L);
		Long readPost = helper.logProviderPost("SO-view", 10L, 11L, "offer", "p");
		Long followedPost = helper.logProviderPost("SO-view", 10L, 12L, "offer", "p");
		// The read marks pass a null comment and the follow-up marks pass "check"; only the
		// followed bid's comment is read back below.
		helper.markBidAsReadByBuyer(readBid, null, "b");
		helper.markBidAsRequiringFollowUpByBuyer(followedBid, "check", "b");
		helper.markPostAsReadByBuyer(readPost, null, "b");
		helper.markPostAsRequiringFollowUpByBuyer(followedPost, "check", "b");
		assertViewStatus(readBid, ActivityViewStatusName.READ);
		assertViewStatus(followedBid, ActivityViewStatusName.REQUIRES_FOLLOW_UP);
		assertViewStatus(readPost, ActivityViewStatusName.READ);
		assertViewStatus(followedPost, ActivityViewStatusName.REQUIRES_FOLLOW_UP);
		// This is read through the adapter so that the comment and creator stored with the buyer's
		// TARGET mark can be checked.
		ActivityViewStatus followed = client.getActivityViewStatus(followedBid, ActivityViewStatusAssociationType.TARGET);
		assertEquals(Arrays.asList("check", "b"), Arrays.asList(followed.getComment(), followed.getCreatedBy()));
	}

	private static void assertViewStatus(Long id, ActivityViewStatusName target) {
		assertEquals(target, client.getActivityViewStatus(id, ActivityViewStatusAssociationType.TARGET).getViewStatusName());
		// The buyer's marks must leave the SOURCE side at the READ it got on creation.
		assertEquals(ActivityViewStatusName.READ, client.getActivityViewStatus(id, ActivityViewStatusAssociationType.SOURCE).getViewStatusName());
	}

	@Test
	public void expiringBidsTouchesOnlyTheResourcesEnabledBidsOnTheOrder() {
		// There are five bids: three by resource 11 on SO-expire, one by resource 12 on the same
		// order, and one by resource 11 on another order. After the third is cancelled, expiring
		// resource 11's bids on SO-expire must turn only the two ENABLED ones to EXPIRED. The
		// cancelled bid stays DISABLED, and the last two stay ENABLED.
		Long first = bid("SO-expire", 11L);
		Long second = bid("SO-expire", 11L);
		Long cancelled = bid("SO-expire", 11L);
		Long otherResource = bid("SO-expire", 12L);
		Long otherOrder = bid("SO-expire-2", 11L);
		helper.cancelBid(cancelled, null, "p");
		helper.markBidsFromProviderAsExpired("SO-expire", 11L);
		assertEquals(Arrays.asList(ActivityStatusType.EXPIRED, ActivityStatusType.EXPIRED, ActivityStatusType.DISABLED,
				ActivityStatusType.ENABLED, ActivityStatusType.ENABLED), statuses(first, second, cancelled, otherResource, otherOrder));
	}

	@Test
	public void queriesSelectTheOrdersProvidersAndBuyersActivities() throws Exception {
		String order = "SO-query";
		Long oldBid = bid(order, 11L);
		// The sleeps put distinct instants between creations, so since falls strictly after newBid
		// and strictly before otherBid.
		Thread.sleep(5);
		Long post = helper.logBuyerPost(order, 20L, 21L, "question", "b");
		Long newBid = bid(order, 11L);
		Thread.sleep(5);
		Date since = new Date();
		Thread.sleep(5);
		Long otherBid = bid(order, 12L);
		// This bid goes from provider 40/41 to buyer 30/31, so it belongs to the order but to
		// neither provider 10 nor buyer 20.
		Long otherBuyersBid = helper.logBid(order, 40L, 41L, 30L, 31L, 1.0, 50.0, null, 0.0, EXPIRES, FROM, TILL, Boolean.FALSE, "bid", "p");
		// This bid is from the same provider resource on another order, and it must not show up in
		// any SO-query result.
		bid("SO-query-2", 11L);

		assertEquals(Arrays.asList(oldBid, post, newBid, otherBid, otherBuyersBid), ids(helper.getAllOrderActivities(order)));
		// Worked through: oldBid and newBid are both by resource 11, so only the newer one stays.
		// The result is post, newBid, otherBid, otherBuyersBid, in creation order.
		assertEquals(Arrays.asList(post, newBid, otherBid, otherBuyersBid), ids(helper.getAllActivitiesAndLatestBidsForOrder(order)));
		// One bid is kept per provider resource: newBid for 11, otherBid for 12 and otherBuyersBid
		// for 41.
		assertEquals(Arrays.asList(newBid, otherBid, otherBuyersBid), ids(helper.getLatestBidsForOrder(order)));
		// A null resource id selects all of provider 10's resources. The buyer's post and provider
		// 40's bid are not among them.
		assertEquals(Arrays.asList(oldBid, newBid, otherBid), ids(helper.getProviderActivities(10L, null, order)));
		assertEquals(Arrays.asList(otherBid), ids(helper.getProviderActivities(10L, 12L, order)));
		assertEquals(Arrays.asList(oldBid, newBid), ids(helper.getProviderBidsForOrder(10L, 11L, order)));
		// The three bids addressed to buyer 20 come back, but the buyer's own post does not.
		assertEquals(Arrays.asList(oldBid, newBid, otherBid), ids(helper.getBuyerActivities(20L, order)));
		// Only otherBid is both newer than since and addressed to buyer 20; otherBuyersBid is also
		// newer but goes to buyer 30.
		assertEquals(Arrays.asList(otherBid), ids(helper.getBuyerRecentActivites(20L, order, since)));
	}

	@Test
	public void countsPerOrder() {
		// This total includes DISABLED activities left by other tests on the shared server. It is
		// therefore read first, and one more is expected after cancelledBid is cancelled.
		long disabled = helper.getAllActivityCountsForActivityStatus(ActivityStatusType.DISABLED).getTotalCount();
		Long readBid = bid("SO-count-a", 11L);
		bid("SO-count-a", 12L);
		Long cancelledBid = bid("SO-count-a", 13L);
		bid("SO-count-b", 11L);
		helper.logProviderPost("SO-count-a", 10L, 11L, 20L, 21L, "offer", "p");
		helper.logBuyerPost("SO-count-b", 20L, 21L, "question", "b");
		helper.markBidAsReadByBuyer(readBid, null, "b");
		helper.cancelBid(cancelledBid, null, "p");
		List<String> orders = Arrays.asList("SO-count-a", "SO-count-b");

		// Worked through: SO-count-a has three bids and one provider post, giving 4. SO-count-b
		// has one bid and one buyer post, giving 2. The total is 6.
		assertCounts(helper.getAllActivityCountsForOrders(orders), 6, 4, 2);
		// On SO-count-a the read bid and the cancelled bid drop out, leaving one of its three
		// bids; SO-count-b keeps its single bid.
		assertCounts(helper.getBuyersActionableBidCountsForOrders(orders), 2, 1, 1);
		// Only the provider post on SO-count-a counts. The buyer's own post on SO-count-b does
		// not, so the map has no SO-count-b entry at all.
		assertCounts(helper.getBuyersActionablePostCountsForOrders(orders), 1, 1, 0);
		assertCounts(helper.getAllBidCountsForOrders(orders), 4, 3, 1);
		assertCounts(helper.getAllPostCountsForOrders(orders), 2, 1, 1);
		assertEquals(Long.valueOf(4), helper.getAllActivityCountsForOrder("SO-count-a").getTotalCount());
		assertEquals(Long.valueOf(disabled + 1), helper.getAllActivityCountsForActivityStatus(ActivityStatusType.DISABLED).getTotalCount());
	}

	private static void assertCounts(ActivityCounts counts, long total, long orderA, long orderB) {
		Map<String, Long> groups = new HashMap<String, Long>();
		groups.put("SO-count-a", Long.valueOf(orderA));
		// An order with a zero count must be absent from the map rather than mapped to zero, so
		// its entry is expected only when orderB is positive.
		if (orderB > 0) {
			groups.put("SO-count-b", Long.valueOf(orderB));
		}
		assertEquals(Long.valueOf(total), counts.getTotalCount());
		assertEquals(groups, counts.getGroupedCounts().getGroups());
	}

	@Test
	public void nullCriteriaAndUnknownIdFail() {
		try {
			// The cast selects the list overload of findActivities, and a null list must be
			// refused with IllegalArgumentException.
			helper.findActivities((List<ActivityFilter>) null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// No activity has id Long.MAX_VALUE, so the service answers 404, which reaches the
			// caller as Jersey's UniformInterfaceException carrying that response.
			helper.getActivityById(Long.valueOf(Long.MAX_VALUE));
			fail();
		} catch (UniformInterfaceException expected) {
			assertEquals(404, expected.getResponse().getStatus());
		}
	}

	/**
	 * Every bid built here goes from provider 10 to buyer 20/21 with the same prices and no
	 * maximum labour cost. Only the order and the provider resource vary.
	 */
	private static Long bid(String order, Long providerResourceId) {
		return helper.logBid(order, 10L, providerResourceId, 20L, 21L, 2.0, 50.0, null, 30.0, EXPIRES, FROM, TILL, Boolean.FALSE, "bid", "p");
	}

	private static List<Long> ids(List<ActivityLog> activities) {
		List<Long> ids = new ArrayList<Long>();
		for (ActivityLog activity : activities) {
			ids.add(activity.getActivityId());
		}
		return ids;
	}

	/**
	 * Statuses are read in argument order, so the expected list lines up with the ids passed in.
	 */
	private static List<ActivityStatusType> statuses(Long... activityIds) {
		List<ActivityStatusType> statuses = new ArrayList<ActivityStatusType>();
		for (Long activityId : activityIds) {
			statuses.add(helper.getCurrentActivityStatus(activityId).getStatus());
		}
		return statuses;
	}
}
