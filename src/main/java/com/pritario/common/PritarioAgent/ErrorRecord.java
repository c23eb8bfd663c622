package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * One captured error. Newlines in every text field become spaces so no field can break the
 * line-based "key: value" report.
 */
public final class ErrorRecord implements Serializable {
	
	final Session session;
	
	private long time;
	private String name;
	private String position;
	private String detailPosition;
	private String exceptionName;
	private String message;
	
	/**
	 * Parameter order differs from report order: message comes before exceptionName here.
	 */
	public ErrorRecord(Session session, String name, String position, String detailPosition, String message, String exceptionName) {
		this.session = session;
		
		this.time = System.currentTimeMillis();
		this.name = name == null ? null : name.replace('\n', ' ');
		this.position = position == null ? null : position.replace('\n', ' ');
		this.detailPosition = detailPosition == null ? null : detailPosition.replace('\n', ' ');
		this.exceptionName = exceptionName == null ? null : exceptionName.replace('\n', ' ');
		this.message = message == null ? null : message.replace('\n', ' ');
		
	}
	
	public String toReportString() {
		String result = "{error}\n";
		result += "name: " + name + "\n";
		result += "position: " + position + "\n";
		result += "detailposition: " + detailPosition + "\n";
		result += "exceptionname: " + exceptionName + "\n";
		result += "message: " + message + "\n";
		// Creation time in epoch milliseconds.
		result += "devtime: " + time + "\n";
		
		return result;
	}

	/**
	 * Null-tolerant equality over name, position, detailPosition, message and exceptionName. Two
	 * nulls count as equal. Time is ignored. err must not be null.
	 */
	public boolean isSameAs(ErrorRecord err) {
		
		boolean result = false;
		
		if ((name == null && err.name == null) || (name != null && err.name != null && name.equals(err.name))) {
			if ((position == null && err.position == null) || (position != null && err.position != null && position.equals(err.position))) {
				if ((detailPosition == null && err.detailPosition == null) || (detailPosition != null && err.detailPosition != null && detailPosition.equals(err.detailPosition))) {
					if ((message == null && err.message == null) || (message != null && err.message != null && message.equals(err.message))) {
						if ((exceptionName == null && err.exceptionName == null) || (exceptionName != null && err.exceptionName != null && exceptionName.equals(err.exceptionName))) {
							result = true;
						}
					}
				}
			}
		}
		
		return result;
	}
}
