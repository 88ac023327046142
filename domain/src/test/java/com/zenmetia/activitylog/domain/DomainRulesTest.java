/*
 * Tests the domain classes on their own, with no server. It covers the bid total formula, the
 * sides of a new bid, how status updates leave one current entry, when filters count as empty, the
 * null check of ActivityFilterList and a JAXB round trip of grouped counts. The helper and service
 * tests rely on these rules.
 */
package com.zenmetia.activitylog.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * The domain rules that the helper jobs rest on.
 */
public class DomainRulesTest {

	@Test
	public void bidTotalCapsLabourAtTheMaximumAndCountsNullPartsAsZero() {
		BidActivity bid = new BidActivity();
		bid.setLaborRate(50.0);
		bid.setLaborEffortInHours(2.0);
		bid.setMaterialsCost(30.0);
		// Worked through: labour is 2.0 × 50.0 = 100.0, plus materials 30.0, giving 130.0 while no
		// maximum is set.
		assertEquals(130.0, bid.getBidTotal(), 0.0);
		bid.setMaximumLaborCost(80.0);
		// A maximum of 80.0 caps labour, so 80.0 + 30.0 = 110.0. A maximum of 150.0 lies above the
		// labour cost and leaves the total at 130.0.
		assertEquals(110.0, bid.getBidTotal(), 0.0);
		bid.setMaximumLaborCost(150.0);
		assertEquals(130.0, bid.getBidTotal(), 0.0);
		// With every part null, the total comes out as 0.0 rather than failing.
		assertEquals(0.0, new BidActivity().getBidTotal(), 0.0);
	}

	@Test
	public void newBidGoesFromProviderToBuyer() {
		BidActivity bid = new BidActivity("provider");
		assertEquals(ActivityAssociationType.Provider, bid.getSourceType());
		assertEquals(ActivityAssociationType.Buyer, bid.getTargetType());
	}

	@Test
	public void statusUpdatesLeaveOneCurrentStatusAndOneCurrentViewStatusPerSide() {
		PostActivity post = new PostActivity("buyer");
		ActivityViewStatus source = post.getCurrentSourceViewStatus();
		post.updateActivityStatus(ActivityStatusType.DISABLED, "reason", "admin");
		post.updateTargetActivityViewStatus(ActivityViewStatusName.READ, null, "provider");
		post.updateTargetActivityViewStatus(ActivityViewStatusName.REQUIRES_FOLLOW_UP, null, "provider");

		// The new post starts with one status and one view status per side. Updates add entries
		// instead of replacing them: 1 + 1 = 2 statuses, and 2 + 2 = 4 view statuses after two
		// target updates.
		assertEquals(2, post.getStatuses().size());
		int current = 0;
		for (ActivityStatus status : post.getStatuses()) {
			current += status.getIsCurrent() ? 1 : 0;
		}
		// Only the newest status stays current after the update.
		assertEquals(1, current);
		assertEquals(ActivityStatusType.DISABLED, post.getCurrentStatus().getStatus());

		assertEquals(4, post.getViewStatuses().size());
		int currentTarget = 0;
		for (ActivityViewStatus viewStatus : post.getViewStatuses()) {
			if (viewStatus.getIsCurrent() && viewStatus.getAssociationType() == ActivityViewStatusAssociationType.TARGET) {
				currentTarget++;
			}
		}
		assertEquals(1, currentTarget);
		assertEquals(ActivityViewStatusName.REQUIRES_FOLLOW_UP, post.getCurrentTargetViewStatus().getViewStatusName());
		// Target updates must leave the source side's current entry as the very same object.
		assertSame(source, post.getCurrentSourceViewStatus());

		// A source update marks the earlier source entry as no longer current and leaves the
		// target side's current entry as it was.
		post.updateSourceActivityViewStatus(ActivityViewStatusName.UNREAD, null, "buyer");
		assertEquals(ActivityViewStatusName.UNREAD, post.getCurrentSourceViewStatus().getViewStatusName());
		assertFalse(source.getIsCurrent());
		assertEquals(ActivityViewStatusName.REQUIRES_FOLLOW_UP, post.getCurrentTargetViewStatus().getViewStatusName());
	}

	@Test
	public void filtersAreEmptyUntilAnyCriterionIsSet() {
		ActivityFilter filter = new ActivityFilter();
		ActivityFilterList filters = new ActivityFilterList();
		// An empty list, and a list holding only an empty filter, both count as empty.
		assertTrue(filters.isEmpty());
		filters.addActivityFilter(filter);
		assertTrue(filter.isEmpty());
		assertTrue(filters.isEmpty());

		ActivityFilter dated = new ActivityFilter();
		dated.setActivityDateTill(new java.util.Date());
		// A single date bound is enough to make a filter non-empty.
		assertFalse(dated.isEmpty());
		filter.addViewStatusName(ActivityViewStatusName.UNREAD);
		assertFalse(filter.isEmpty());
		// The list becomes non-empty once a filter it already holds gets a criterion, so it reads
		// its filters' current content when asked.
		assertFalse(filters.isEmpty());
	}

	@Test
	public void filterListRefusesNull() {
		try {
			new ActivityFilterList(null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void groupedCountsSurviveXml() throws Exception {
		Map<String, Long> groups = new HashMap<String, Long>();
		groups.put("SO-1", Long.valueOf(3));
		groups.put("SO-2", Long.valueOf(1));
		GroupedCounts groupedCounts = new GroupedCounts();
		groupedCounts.setGroups(groups);
		ActivityCounts counts = new ActivityCounts();
		counts.setTotalCount(Long.valueOf(4));
		counts.setGroupedCounts(groupedCounts);

		// The map is written as group elements through GroupsAdapter and must read back equal,
		// keys and counts alike.
		JAXBContext context = JAXBContext.newInstance(ActivityCounts.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(counts, xml);
		ActivityCounts read = (ActivityCounts) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));

		assertEquals(Long.valueOf(4), read.getTotalCount());
		assertEquals(groups, read.getGroupedCounts().getGroups());
	}
}
