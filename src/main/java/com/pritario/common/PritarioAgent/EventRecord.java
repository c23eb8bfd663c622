package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * One named event with one parameter pair, timestamped at creation. Newlines become spaces to keep
 * the line-based report intact.
 */
public final class EventRecord implements Serializable {
	
	final Session session;
	
	private long time;
	private String name;
	private String paramName;
	private String paramValue;

	public EventRecord(Session session, String name, String paramName,
			String paramValue) {
		super();

		this.session = session;
		
		this.time = System.currentTimeMillis();
		this.name = name == null ? null : name.replace('\n', ' ');
		this.paramName = paramName == null ? null : paramName.replace('\n', ' ');
		this.paramValue = paramValue == null ? null : paramValue.replace('\n', ' ');
	}
	
	public String toReportString() {
		String result = "{event}\n";
		result += "name: " + name + "\n";
		result += "paramname: " + paramName + "\n";
		result += "paramvalue: " + paramValue + "\n";
		result += "devtime: " + time + "\n";
		
		return result;
	}
}
