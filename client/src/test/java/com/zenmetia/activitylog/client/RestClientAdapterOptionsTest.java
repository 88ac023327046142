/*
 * Checks two RestClientAdapter options, OAuth signing and request logging, against a server
 * started with key caller-key and secret caller-secret. That server refuses any request not signed
 * with both. The helper method builds a fresh adapter and helper on each call, so each case gets
 * its own signing and logging settings while the server is shared by the whole class.
 */
package com.zenmetia.activitylog.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenmetia.activitylog.stubs.ActivityLogStandIn;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.net.httpserver.HttpServer;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RestClientAdapter's OAuth signing and request logging, against the stand-in started with a
 * consumer key and secret.
 */
public class RestClientAdapterOptionsTest {

	private static HttpServer server;

	@BeforeClass
	public static void startService() throws Exception {
		server = ActivityLogStandIn.start(0, "caller-key", "caller-secret");
	}

	@AfterClass
	public static void stopService() {
		server.stop(0);
	}

	private static IActivityLogHelper helper(boolean oauthEnabled, String consumerSecret, boolean loggingEnabled) {
		RestClientAdapter client = new RestClientAdapter();
		client.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		client.setOauthEnabled(oauthEnabled);
		client.setConsumerKey("caller-key");
		client.setConsumerSecret(consumerSecret);
		client.setLoggingEnabled(loggingEnabled);
		client.initialize();
		RestActivityLogHelper helper = new RestActivityLogHelper();
		helper.setActivityLogClient(client);
		return helper;
	}

	@Test
	public void onlyRequestsSignedWithTheSecretAreServed() {
		// Only the helper signing with the right secret gets an id back. A wrong secret and a
		// disabled signer must both be answered with 401.
		assertNotNull(helper(true, "caller-secret", false).logBuyerPost("SO-oauth", 20L, 21L, "signed", "b"));
		assertUnauthorized(helper(true, "wrong-secret", false));
		assertUnauthorized(helper(false, "caller-secret", false));
	}

	private static void assertUnauthorized(IActivityLogHelper helper) {
		try {
			// Any call would do here; the server's 401 reaches the caller as a
			// UniformInterfaceException carrying the response.
			helper.getAllOrderActivities("SO-oauth");
			fail();
		} catch (UniformInterfaceException expected) {
			assertEquals(401, expected.getResponse().getStatus());
		}
	}

	@Test
	public void loggingWritesRequestAndResponse() {
		final StringBuilder log = new StringBuilder();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.append(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// The adapter logs through java.util.logging under its class name, so a handler on that
		// logger sees each message. The handler is removed in finally so that later tests do not
		// write into this builder.
		Logger logger = Logger.getLogger(RestClientAdapter.class.getName());
		logger.addHandler(handler);
		try {
			helper(true, "caller-secret", true).getAllActivityCountsForOrder("SO-logged");
		} finally {
			logger.removeHandler(handler);
		}
		// Both directions must be logged: lines marked > for the POST and its XML body, and lines
		// marked < for the 200 status and the XML reply. An order with no activities gives
		// totalCount 0.
		assertTrue(log.toString(), log.toString().contains("> POST http://127.0.0.1:"));
		assertTrue(log.toString(), log.toString().contains("<orderId>SO-logged</orderId>"));
		assertTrue(log.toString(), log.toString().contains("< 200"));
		assertTrue(log.toString(), log.toString().contains("<totalCount>0</totalCount>"));
	}
}
