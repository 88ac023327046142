/*
 * Names the single grouping available for activity logs: by order id.
 */
package com.zenmetia.activitylog.domain;

public enum ActivityLogGroupingType {

	ORDER_ID;

}
