/*
 * Holds a bid as a persisted ActivityLog subtype: labor rate, effort and an optional labor cap,
 * materials cost, an expiration date, a comment and a service date or date range. Constructing it
 * fixes its activity type as Bid, with a provider as source and a buyer as target, and getBidTotal
 * combines the pricing fields into one figure.
 */
package com.zenmetia.activitylog.domain;

import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The discriminator value "1" equals ActivityType.Bid's id, and the rows go in their own
 * BidActivity table.
 */
@Entity
@Table(name = "BidActivity")
@DiscriminatorValue("1")
@XmlRootElement(name="BidActivity")
public class BidActivity extends ActivityLog
{
    private Double laborRate;
    private Double laborEffortInHours;
    private Double maximumLaborCost;
    private Double materialsCost;
    private Date expirationDate;
    private String comment;
    /**
     * Nothing in this class ties this flag to serviceDateFrom and serviceDateTill; the three are
     * set independently.
     */
    private boolean serviceDateSpecifiedAsARange;
    private Date serviceDateFrom;
    private Date serviceDateTill;

    /**
     * Sets only the type and the source and target association types, and calls none of the
     * default-status setters.
     */
    public BidActivity()
    {
        type = ActivityType.Bid;
        super.setSourceType(ActivityAssociationType.Provider);
        super.setTargetType(ActivityAssociationType.Buyer);
    }

    /**
     * Calls this() first so the type and association types are already set when the three
     * inherited default-status setters run with createdBy.
     */
    public BidActivity(String createdBy)
    {
        this();
        super.setDefaultActivityStatus(createdBy);
        super.setDefaultInitialSourceActivityViewStatus(createdBy);
        super.setDefaultInitialTargetActivityViewStatus(createdBy);
    }

    public String getComment()
    {
        return comment;
    }

    public Date getExpirationDate()
    {
        return expirationDate;
    }

    public Double getLaborEffortInHours()
    {
        return laborEffortInHours;
    }

    public Double getMaximumLaborCost()
    {
        return maximumLaborCost;
    }

    @XmlElement
    public void setMaximumLaborCost(Double maximumLaborCost)
    {
        this.maximumLaborCost = maximumLaborCost;
    }

    public Double getLaborRate()
    {
        return laborRate;
    }

    public Double getMaterialsCost()
    {
        return materialsCost;
    }

    public Date getServiceDateFrom() 
    {
        return serviceDateFrom;
    }

    public Date getServiceDateTill() 
    {
        return serviceDateTill;
    }

    public boolean isServiceDateSpecifiedAsARange() 
    {
        return serviceDateSpecifiedAsARange;
    }

    @XmlElement
    public void setComment(String comment)
    {
        this.comment = comment;
    }

    @XmlElement
    public void setExpirationDate(Date expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    @XmlElement
    public void setLaborEffortInHours(Double laborEffortInHours)
    {
        this.laborEffortInHours = laborEffortInHours;
    }

    @XmlElement
    public void setLaborRate(Double laborRate)
    {
        this.laborRate = laborRate;
    }

    @XmlElement
    public void setMaterialsCost(Double materialsCost)
    {
        this.materialsCost = materialsCost;
    }

    @XmlElement
    public void setServiceDateFrom(Date serviceDateFrom)
    {
        this.serviceDateFrom = serviceDateFrom;
    }

    @XmlElement
    public void setServiceDateSpecifiedAsARange(boolean serviceDateSpecifiedAsARange)
    {
        this.serviceDateSpecifiedAsARange = serviceDateSpecifiedAsARange;
    }

    @XmlElement
    public void setServiceDateTill(Date serviceDateTill)
    {
        this.serviceDateTill = serviceDateTill;
    }
    
    /**
     * Never returns null: each unset pricing field counts as zero, so a bid with nothing set
     * totals 0.0.
     */
    public Double getBidTotal()
    {
    	double rate = 0.0;
    	if (laborRate != null)
    		rate = laborRate.doubleValue();
    	
    	double hours = 0.0;
    	if (laborEffortInHours != null)
    		hours = laborEffortInHours.doubleValue();

    	// The local name shadows the field, which is why the field is read through this.
    	double materialsCost = 0.0;
    	if (this.materialsCost != null)
    		materialsCost = this.materialsCost.doubleValue();
    	
    	// When maximumLaborCost is set, labor is capped at it. For example, rate 50 and hours 2
    	// give 100; with a maximum of 80, labor is 80, and materials of 30 make the total 110.
    	double laborCost;
    	if (maximumLaborCost == null)
    		laborCost = rate * hours;
    	else
    		laborCost = Math.min(rate * hours, maximumLaborCost.doubleValue());
    	
    	// Materials are added after the cap, so maximumLaborCost never limits them.
    	return laborCost + materialsCost;
    }
}
