package com.pritario.common.PritarioAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One usage session: start and end times plus the records gathered during it. The lists are
 * untyped, and each must hold only the class named beside it, because buildReport casts every
 * element to that class.
 */
public final class Session implements Serializable {

	private long startTime;
	private long endTime;
	
	public ArrayList errors = null;
	public ArrayList events = null;
	public ArrayList adStats = null;
	public ArrayList purchases = null;
	public ArrayList variables = null;

	public Session() {
		errors = new ArrayList(); // ErrorRecord
		events = new ArrayList(); // EventRecord
		adStats = new ArrayList(); // AdStat
		purchases = new ArrayList(); // PurchaseRecord
		variables = new ArrayList(); // VariableRecord
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Adds a stat only if none with this name exists, so names stay unique.
	 */
	public void addAdStat(String name) {
		for (Iterator it = adStats.iterator(); it.hasNext();) {
			AdStat stat = (AdStat) it.next();
			if (stat.name.equals(name)) {
				return;
			}
		}
		adStats.add(new AdStat(this, name));
	}

	/**
	 * Counters change only for names already added with addAdStat; unknown names are ignored.
	 */
	public void incrementRequest(String name) {
		for (Iterator it = adStats.iterator(); it.hasNext();) {
			AdStat stat = (AdStat) it.next();
			if (stat.name.equals(name)) {
				stat.requestCount++;
			}
		}
	}

	public void incrementFail(String name) {
		for (Iterator it = adStats.iterator(); it.hasNext();) {
			AdStat stat = (AdStat) it.next();
			if (stat.name.equals(name)) {
				stat.failCount++;
			}
		}
	}

	public void incrementSuccess(String name) {
		for (Iterator it = adStats.iterator(); it.hasNext();) {
			AdStat stat = (AdStat) it.next();
			if (stat.name.equals(name)) {
				stat.successCount++;
			}
		}
	}

	public void incrementClick(String name) {
		for (Iterator it = adStats.iterator(); it.hasNext();) {
			AdStat stat = (AdStat) it.next();
			if (stat.name.equals(name)) {
				stat.clickCount++;
			}
		}
	}

	/**
	 * A null name is ignored. A record with the same name is updated in place, otherwise a new one
	 * is appended, so each name appears once.
	 */
	public void setVariable(String name, String value, int type) {
		if (name == null) {
			return;
		}
		
		VariableRecord varRec = null;
		for (Iterator it = variables.iterator(); it.hasNext();) {
			VariableRecord temp = (VariableRecord) it.next();
			if (temp.name.equals(name)) {
				varRec = temp;
				break;
			}
		}
		
		if (varRec == null) {
			variables.add(new VariableRecord(this, name, value, type));
		} else {
			varRec.update(name, value, type);
		}
	}
	
	/**
	 * Returns 0 for a null name, an unknown name, or a name whose type is not 1. Integer.parseInt
	 * throws NumberFormatException if the stored value is not a number.
	 */
	public int getIntVariable(String name) {
		if (name == null) {
			return 0;
		}
		
		// type 1 marks an integer value
		for (Iterator it = variables.iterator(); it.hasNext();) {
			VariableRecord temp = (VariableRecord) it.next();
			if (temp.name.equals(name) && temp.type == 1) {
				return Integer.parseInt(temp.value);
			}
		}
		
		return 0;
	}

	public void addEvent(String name, String paramName, String paramValue) {
		events.add(new EventRecord(this, name, paramName, paramValue));
	}

	/**
	 * Walks to the root cause, so the recorded position is where the innermost exception was
	 * thrown. exception must not be null.
	 */
	public void addError(String name, String detail, Throwable exception) {
		// get deepest exception
		Throwable t = exception;
		while (true) {
			if (t.getCause() == null) {
				break;
			}
			t = t.getCause();
		}
		
		ErrorRecord record = null;
		StackTraceElement[] stackTraces = t.getStackTrace();
		
		// Without a usable first frame, both positions become "unknown" and the message is
		// "UncaughtException" instead of detail.
		if (stackTraces == null || stackTraces.length == 0 || stackTraces[0] == null) {
			Logger.error("DemoAgent", Logger.getCallerMethodName(), name + ": " + t.toString() + " / " + detail, true);
			
			record = new ErrorRecord(this, name, "unknown", "unknown", "UncaughtException", t.toString());
		} else {
			Logger.error("DemoAgent", Logger.getCallerMethodName(), name + ": " + t.toString() + "/" + stackTraces[0].getFileName() + "/" + stackTraces[0].getMethodName() + "/" + stackTraces[0].getLineNumber(), true);
	
			// detailPosition is "method/line", e.g. "onClick/42".
			record = new ErrorRecord(this, name, stackTraces[0].getFileName(), stackTraces[0].getMethodName() + "/" + stackTraces[0].getLineNumber(), detail, t.toString());
		}
		
		// An error equal in all five text fields to one already stored is dropped. Time is not
		// compared, so only the first occurrence is kept.
		for (Iterator it = errors.iterator(); it.hasNext();) {
			ErrorRecord r = (ErrorRecord)it.next();
			if (r.isSameAs(record)) {
				return;
			}
		}
		
		errors.add(record);
	}
	
	/**
	 * Sections appear in this order: times, events, errors, ad stats, purchases, variables. end is
	 * 0 until markEnd is called.
	 */
	public String buildReport() {
		String result = "";

		result += "start: " + startTime + "\n";
		result += "end: " + endTime + "\n";
		
		for (Iterator it = events.iterator(); it.hasNext();) {
			EventRecord itemTemp = (EventRecord) it.next();
			result += itemTemp.toReportString();
		}
		
		for (Iterator it = errors.iterator(); it.hasNext();) {
			ErrorRecord itemTemp = (ErrorRecord) it.next();
			result += itemTemp.toReportString();
		}
		
		for (Iterator it = adStats.iterator(); it.hasNext();) {
			AdStat itemTemp = (AdStat) it.next();
			String temp = "{adstat}\n";
			temp += "name: " + itemTemp.name + "\n";
			temp += "interval: " + itemTemp.interval + "\n";
			temp += "request: " + itemTemp.requestCount + "\n";
			temp += "fail: " + itemTemp.failCount + "\n";
			temp += "success: " + itemTemp.successCount + "\n";
			temp += "clicked: " + itemTemp.clickCount + "\n";
			result += temp;
		}
		
		for (Iterator it = purchases.iterator(); it.hasNext();) {
			PurchaseRecord itemTemp = (PurchaseRecord) it.next();
			result += itemTemp.toReportString();
		}
		
		for (Iterator it = variables.iterator(); it.hasNext();) {
			VariableRecord itemTemp = (VariableRecord) it.next();
			result += itemTemp.toReportString();
		}
		
		return result;
	}
	
	public void markEnd() {
		endTime = System.currentTimeMillis();
	}
}
