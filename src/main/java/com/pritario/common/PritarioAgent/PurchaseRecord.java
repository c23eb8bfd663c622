package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * Rendered as an {iap} block, one "key: value" line per field, in the same format as the other
 * records.
 */
public final class PurchaseRecord implements Serializable {
	
	private long time;
	private String id;
	private String storeId;
	private float price;
	private String currency;
	private String billingCompanyId;

	public String toReportString() {
		String result = "{iap}\n";
		result += "id: " + id + "\n";
		result += "storeid: " + storeId + "\n";
		result += "price: " + price + "\n";
		result += "currency: " + currency + "\n";
		result += "billingcompanyid: " + billingCompanyId + "\n";
		result += "devtime: " + time + "\n";
		
		return result;
	}
	
}
