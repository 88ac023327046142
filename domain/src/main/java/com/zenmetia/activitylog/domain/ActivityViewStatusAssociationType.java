/*
 * Marks a view status as the source's or the target's; persisted by constant name, not id.
 */
package com.zenmetia.activitylog.domain;

public enum ActivityViewStatusAssociationType
{
    SOURCE ("source"),
    TARGET ("target");
    
    private String id;

    private ActivityViewStatusAssociationType(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
