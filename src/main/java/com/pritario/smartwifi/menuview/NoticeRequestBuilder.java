/*
 * Builds the LASTNOTICE request that NoticeClient sends. It is a request line with the custom
 * protocol version plus headers describing the app build, the device, the locale, the mobile
 * network, the device clock and the last notice already shown.
 */
package com.pritario.smartwifi.menuview;

import org.apache.http.HttpRequest;
import org.apache.http.message.BasicHttpRequest;

import com.pritario.smartwifi.smartwifi_googleplay.AppConstants;

public final class NoticeRequestBuilder
{
	// /////////////////////////////////////////////////////////////////////////////
	//
	// instance fields
	//
	// /////////////////////////////////////////////////////////////////////////////
	final NoticeClient client;
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// constructors
	//
	// /////////////////////////////////////////////////////////////////////////////
	public NoticeRequestBuilder(NoticeClient client)
	{
		this.client = client;
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// methods
	//
	// /////////////////////////////////////////////////////////////////////////////
	/*
	 * Builds a LASTNOTICE request describing the app and the device.
	 * The response carries Title, Message, NoticeId and the button headers.
	 */
	public final static HttpRequest buildNoticeRequest( int lastNoticeId )
	{
		// The method token and request URI are plain strings. The version comes from
		// NoticeClient.protocol, so both classes agree on it.
		HttpRequest request = new BasicHttpRequest("LASTNOTICE", "smartwifi_googleplay", NoticeClient.protocol);
		
		request.addHeader("AppId", "smartwifi_googleplay");
		
		request.addHeader("AppVersion", AppConstants.appVersion );
		
		request.addHeader("MarketId", "googleplay" );
		
		request.addHeader("Manufacturer", AppConstants.manufacturer );
		
		request.addHeader("Model", AppConstants.model );
		
		request.addHeader("Platform", "android" );
		
		request.addHeader("PlatformVersion", AppConstants.platformVersion );
		
		request.addHeader("LocaleLanguage", AppConstants.localeLanguage );
		
		request.addHeader("NetworkCode", AppConstants.networkCode );
		
		request.addHeader("NetworkCountry", AppConstants.networkCountry );
		
		// Device clock in milliseconds since the epoch, sent as a decimal string.
		long devTime = System.currentTimeMillis();
		request.addHeader("DevTime", devTime + "");
		
		// Example: a lastNoticeId of 12 produces the header "LastNoticeId: 12". NoticeClient
		// passes the id saved in AppConfig.
		request.addHeader("LastNoticeId", lastNoticeId + "");
		
		return request;
	}
}
