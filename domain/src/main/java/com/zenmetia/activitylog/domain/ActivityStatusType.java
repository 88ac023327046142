/*
 * Lifecycle states of an activity; ActivityStatus stores them with EnumType.STRING, so the
 * constant name, not the id, is persisted.
 */
package com.zenmetia.activitylog.domain;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public enum ActivityStatusType
{
    ENABLED ("enabled"),
    DISABLED ("disabled"),
    REPORTED_FOR_REVIEW ("reportedForReview"),
    EXPIRED ("expired");

    private String id;

    private ActivityStatusType(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
