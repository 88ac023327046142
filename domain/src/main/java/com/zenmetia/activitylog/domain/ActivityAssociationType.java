/*
 * Lists what an activity can be linked to, each constant carrying a fixed numeric id.
 */
package com.zenmetia.activitylog.domain;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public enum ActivityAssociationType {
	Buyer(1),
	Provider(2),
	Administrator(3),
	Order(4);
	
	private int id;
	
	private ActivityAssociationType(int id){
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
}
