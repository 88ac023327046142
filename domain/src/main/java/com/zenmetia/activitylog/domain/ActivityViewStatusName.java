/*
 * Read states for a view status; ActivityViewStatus persists the constant name, so renaming one
 * changes stored values.
 */
package com.zenmetia.activitylog.domain;

public enum ActivityViewStatusName 
{
    UNREAD ("unread"),
    READ ("read"),
    REQUIRES_FOLLOW_UP ("requiresFollowUp"),
    UNKNOWN("unknown");

    private String id;

    private ActivityViewStatusName(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
