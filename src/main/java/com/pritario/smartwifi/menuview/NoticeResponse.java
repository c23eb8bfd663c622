/*
 * Wraps a notice reply, which may be null, and exposes its status code and header values. Each
 * getter reads the last header with its name and URL-decodes it. It returns null, or -1 for the
 * id, when the response or the header is absent, so callers never touch the raw HttpResponse.
 */
package com.pritario.smartwifi.menuview;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class NoticeResponse 
{
	// /////////////////////////////////////////////////////////////////////////////
	//
	// instance fields
	//
	// /////////////////////////////////////////////////////////////////////////////
	final NoticeClient client;
	
	/**
	 * Stays 0 when there was no response, so callers that test for 200 treat a failed send as "no
	 * notice".
	 */
	public int statusCode;

	private HttpResponse response;
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// constructors
	//
	// /////////////////////////////////////////////////////////////////////////////
	public NoticeResponse(NoticeClient client, HttpResponse response)
	{
		this.client = client;
		
		this.statusCode = 0;
		this.response = null;
		
		if( response != null )
		{
			this.response = response;
			this.statusCode = response.getStatusLine().getStatusCode();
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// methods
	//
	// /////////////////////////////////////////////////////////////////////////////
	public final String getTitle()
	{
		String title = null;
		
		if( response != null )
		{
			Header header = response.getLastHeader("Title");
		
			// getLastHeader takes the final occurrence if the server repeats a header. Decoding
			// turns '+' into a space and %-escapes into characters.
			if( header != null )
				title = URLDecoder.decode(header.getValue());
		}
		
		return title;
	}
	
	public final String getMessage()
	{
		String message = null;
		
		if( response != null )
		{
			Header header = response.getLastHeader("Message");
		
			if( header != null )
				message = URLDecoder.decode(header.getValue());
		}
		
		return message;
	}
	
	public final int getNoticeId()
	{
		int noticeId = -1;
		
		if( response != null )
		{
			Header header = response.getLastHeader("NoticeId");
		
			if( header != null )
			{
				try
				{
					// The id is parsed as-is, without URL-decoding. Any parse failure, such as a
					// blank or non-numeric value, leaves -1.
					noticeId = Integer.parseInt(header.getValue());
				}
				catch (Exception e)
				{
					// nothing
				}
			}
		}
		
		return noticeId;
	}
	
	public final String getButtonLinkType()
	{
		String buttonLinkType = null;
		
		if( response != null )
		{
			// Same pattern as getTitle, used for every remaining text header.
			Header header = response.getLastHeader("ButtonLinkType");
		
			if( header != null )
				buttonLinkType = URLDecoder.decode(header.getValue());
		}
		
		return buttonLinkType;
	}
	
	public final String getButtonText()
	{
		String buttonText = null;
		
		if( response != null )
		{
			Header header = response.getLastHeader("ButtonText");
		
			if( header != null )
				buttonText = URLDecoder.decode(header.getValue());
		}
		
		return buttonText;
	}
	
	public final String getButtonLinkContent()
	{
		String buttonLinkContent = null;
		
		if( response != null )
		{
			Header header = response.getLastHeader("ButtonLinkContent");
		
			if( header != null )
				buttonLinkContent = URLDecoder.decode(header.getValue());
		}
		
		return buttonLinkContent;
	}
}
