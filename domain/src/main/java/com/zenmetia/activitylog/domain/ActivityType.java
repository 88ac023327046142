/*
 * Activity kinds; ids 0 and 1 equal the Post and Bid entity discriminator values.
 */
package com.zenmetia.activitylog.domain;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public enum ActivityType
{
	Post (0),
	Bid (1),
	OrderEvent (2);
	
	private int id;
	
	private ActivityType(int id)
	{
		this.id = id;
	}
	
	public int getId()
	{
		return id;
	}
}
