/*
 * Builds either a REST-backed helper or a mock helper from the arguments. It then logs one bid and
 * one provider post on order SO-1001, marks the bid as read by the buyer, and prints the order's
 * activities, its latest bids and its activity count. Only the construction of the helper differs
 * between the two paths; every later call goes through IActivityLogHelper.
 */
package com.zenmetia.activitylog.example;

import com.zenmetia.activitylog.client.IActivityLogHelper;
import com.zenmetia.activitylog.client.MockActivityLogHelper;
import com.zenmetia.activitylog.client.RestActivityLogHelper;
import com.zenmetia.activitylog.client.RestClientAdapter;
import com.zenmetia.activitylog.domain.ActivityCounts;
import com.zenmetia.activitylog.domain.ActivityLog;
import com.zenmetia.activitylog.domain.BidActivity;
import com.zenmetia.activitylog.domain.PostActivity;

import java.util.Date;

/**
 * Shows a caller wiring the library. With the service's base URL as first argument (and
 * optionally a consumer key and secret, to sign the requests) it goes through
 * RestActivityLogHelper; with no argument it works offline on MockActivityLogHelper.
 */
public class ActivityLogExample {

	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000. The bid's dates are built as
	 * multiples of this from now.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void main(String[] args) {
		IActivityLogHelper helper;
		if (args.length > 0) {
			RestClientAdapter client = new RestClientAdapter();
			client.setBaseUrl(args[0]);
			// Signing is switched on only when both key and secret are given, that is, with at
			// least three arguments. With exactly two arguments, the second is ignored and
			// requests go out unsigned.
			if (args.length > 2) {
				client.setOauthEnabled(true);
				client.setConsumerKey(args[1]);
				client.setConsumerSecret(args[2]);
			}
			client.initialize();
			RestActivityLogHelper restHelper = new RestActivityLogHelper();
			restHelper.setActivityLogClient(client);
			helper = restHelper;
		} else {
			helper = new MockActivityLogHelper();
		}

		String orderId = "SO-1001";
		Date now = new Date();
		// The bid expires in seven days and offers service from one to three days out, as a range.
		// With 2.5 h at 40.0, no maximum and 35.0 materials, its total is 2.5 × 40.0 + 35.0 =
		// 135.0.
		Long bidId = helper.logBid(orderId, 10L, 11L, 20L, 21L, 2.5, 40.0, null, 35.0,
				new Date(now.getTime() + 7 * DAY), new Date(now.getTime() + DAY), new Date(now.getTime() + 3 * DAY),
				Boolean.TRUE, "Can start tomorrow.", "provider-11");
		helper.logProviderPost(orderId, 10L, 11L, 20L, 21L, "Is there parking on site?", "provider-11");
		helper.markBidAsReadByBuyer(bidId, null, "buyer-21");

		System.out.println("Activities of order " + orderId + ":");
		for (ActivityLog activity : helper.getAllOrderActivities(orderId)) {
			System.out.println("  " + describe(activity));
		}
		System.out.println("Latest bids:");
		for (ActivityLog bid : helper.getLatestBidsForOrder(orderId)) {
			System.out.println("  " + describe(bid));
		}
		ActivityCounts counts = helper.getAllActivityCountsForOrder(orderId);
		// A null count result is printed as a message instead of being dereferenced.
		System.out.println("Activity count: " + (counts == null ? "not counted by the mock" : counts.getTotalCount()));
	}

	private static String describe(ActivityLog activity) {
		// Any activity that is not a BidActivity is printed as a PostActivity, with its post text.
		String text = activity instanceof BidActivity
				? "total " + ((BidActivity) activity).getBidTotal() + ", " + ((BidActivity) activity).getComment()
				: ((PostActivity) activity).getPost();
		return activity.getType() + " " + activity.getActivityId() + " by " + activity.getCreatedBy() + ": " + text;
	}
}
