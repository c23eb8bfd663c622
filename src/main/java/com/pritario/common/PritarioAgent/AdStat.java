package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * Per-name ad counters for one session. Session.addAdStat keeps names unique within it.
 */
public final class AdStat implements Serializable {
	
	final Session session;
	
	public String name;
	public int interval;
	public int requestCount;
	public int failCount;
	public int successCount;
	public int clickCount;
	
	public AdStat(Session session, String name) {
		this.session = session;
		
		interval = 0;
		requestCount = 0;
		failCount = 0;
		successCount = 0;
		clickCount = 0;

		this.name = name;
		this.interval = 0;
		requestCount = 0;
		failCount = 0;
		successCount = 0;
		clickCount = 0;
	}
}
