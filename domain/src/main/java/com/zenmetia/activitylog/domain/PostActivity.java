/*
 * Holds a post's text as a persisted ActivityLog subtype of type Post, in its own PostActivity
 * table under discriminator "0", which equals ActivityType.Post's id.
 */
package com.zenmetia.activitylog.domain;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name="PostActivity")
@DiscriminatorValue("0")
@XmlRootElement(name="PostActivity")
public class PostActivity extends ActivityLog
{
    /**
     * Mapped as a non-null column, so a post must be set before persisting.
     */
    @Column(nullable=false)
    private String post;

    /**
     * Sets only the type; unlike BidActivity it does not set source and target association types
     * here.
     */
    public PostActivity()
    {
        type = ActivityType.Post;
    }

    public PostActivity(String createdBy)
    {
        this();
        super.setDefaultActivityStatus(createdBy);
        super.setDefaultInitialSourceActivityViewStatus(createdBy);
        super.setDefaultInitialTargetActivityViewStatus(createdBy);
    }

    /**
     * @return the post
     */
    public String getPost() {
        return post;
    }

    /**
     * @param post the post to set
     */
    @XmlElement
    public void setPost(String post) {
        this.post = post;
    }
}
