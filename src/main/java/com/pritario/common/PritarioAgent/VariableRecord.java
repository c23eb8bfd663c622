package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * A named value with a numeric type tag; Session.getIntVariable reads only type 1 as an integer.
 * Newlines become spaces.
 */
public final class VariableRecord implements Serializable {
	
	final Session session;
	
	String name;
	String value;
	int type;
	
	public VariableRecord(Session session, String name, String value, int type) {
		super();
		
		this.session = session;
	
		this.name = name == null ? null : name.replace('\n', ' ');
		this.value = value == null ? null : value.replace('\n', ' ');
		this.type = type;
	}

	public String toReportString() {
		String result = "{variable}\n";
		result += "name: " + name + "\n";
		result += "value: " + value + "\n";
		result += "type: " + type + "\n";
		
		return result;
	}
	
	/**
	 * Same newline replacement as the constructor, so updated values also stay on one line each.
	 */
	public void update(String name, String value, int type) {
		this.name = name == null ? null : name.replace('\n', ' ');
		this.value = value == null ? null : value.replace('\n', ' ');
		this.type = type;
	}
}
