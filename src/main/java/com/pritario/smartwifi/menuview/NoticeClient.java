/*
 * Fetches an in-app notice from a notice server and shows it. checkNotice builds a LASTNOTICE
 * request with NoticeRequestBuilder on a background thread, sends it through sendRequest, and
 * wraps the reply in NoticeResponse. On status 200 it switches to the UI thread and shows the
 * notice in a ButtonDialog. sendRequest talks to one of two hosts on port 9735. When the active
 * host name cannot be resolved, it retries on the other host and, if that answers, makes it the
 * active one and saves the choice in AppConfig.
 */
package com.pritario.smartwifi.menuview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.pritario.smartwifi.dialog.ButtonDialog;
import com.pritario.smartwifi.dialog.DialogResultListener;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.util.Logger;

public final class NoticeClient
{
	// /////////////////////////////////////////////////////////////////////////////
	//
	// static fields
	//
	// /////////////////////////////////////////////////////////////////////////////
	private static String primaryHost = "notice-primary.example";
	private static String fallbackHost = "notice-backup.example";
	/**
	 * Static, so every NoticeClient shares it; 0 selects primaryHost and any other value selects
	 * fallbackHost. Each constructor overwrites it with the index saved in AppConfig.
	 */
	private static int hostIndex = 0;

	/**
	 * The protocol version on every request line; NoticeRequestBuilder reads it directly.
	 */
	protected static ProtocolVersion protocol = new ProtocolVersion("ANOTIP", 1, 0);

	// /////////////////////////////////////////////////////////////////////////////
	//
	// static methods
	//
	// /////////////////////////////////////////////////////////////////////////////
	private static String activeHost() 
	{
		// activeHost and inactiveHost always return opposite hosts, so the retry in sendRequest
		// reaches the host that was not tried first.
		if( hostIndex == 0 )
		{
			return primaryHost;
		}
		else 
		{
			return fallbackHost;
		}
	}

	private static String inactiveHost() 
	{
		if( hostIndex == 0 )
		{
			return fallbackHost;
		}
		else 
		{
			return primaryHost;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// instance fields
	//
	// /////////////////////////////////////////////////////////////////////////////
	private AppConfig settings;

	// /////////////////////////////////////////////////////////////////////////////
	//
	// constructors
	//
	// /////////////////////////////////////////////////////////////////////////////
	public NoticeClient(AppConfig settings)
	{
		this.settings = settings;
		hostIndex = this.settings.getHostIndex();
	}
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// methods
	//
	// /////////////////////////////////////////////////////////////////////////////
	public final NoticeRequestBuilder newRequestBuilder()
	{
		return new NoticeRequestBuilder(this);
	}
	
	/*
	 * At start: asks for the notice after the last one seen; a newer one is shown in a ButtonDialog
	 * whose button opens its link, and its id is remembered.
	 */
	public final void checkNotice( final Activity activity )
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the UI thread because sendRequest blocks for up to the connect and read
				// timeouts. A failed send yields a null response, which NoticeResponse turns into
				// status 0, so only a real 200 reply shows anything.
				final NoticeResponse notice = wrapResponse( sendRequest( NoticeRequestBuilder.buildNoticeRequest( settings.getLastNoticeId() ) ) );
				if( notice.statusCode == 200 )
				{
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// The reply may arrive after the activity has started finishing; in
							// that case the dialog is not shown.
							if( !activity.isFinishing() )
								showNotice( activity, notice );
						}
					});
				}
			}
		}).start();
	}

	private void showNotice( final Activity activity, final NoticeResponse notice )
	{
		ButtonDialog dialog = new ButtonDialog(activity);
		dialog.setTitle(notice.getTitle());
		dialog.setMessage(notice.getMessage());
		dialog.setButtons(notice.getButtonText(), null, null, new DialogResultListener()
		{
			@Override
			public void onResult( DialogInterface dialog, int id )
			{
				if( id == DialogInterface.BUTTON_POSITIVE )
					activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getButtonLinkContent())) );
			}
		});
		dialog.show();
		// The id is saved as soon as the dialog is shown, not when its button is pressed, so the
		// next checkNotice sends it as LastNoticeId. A reply without a parsable NoticeId stores
		// -1.
		settings.setLastNoticeId(notice.getNoticeId());
	}

	public final NoticeResponse wrapResponse( HttpResponse response )
	{
		return new NoticeResponse(this, response);
	}
	
	public final HttpResponse sendRequest(HttpRequest request)
	{
		Log.e("network", "NoticeClient:"+Logger.getCallerMethodName());
		HttpClient httpClient = new DefaultHttpClient();
		
		HttpResponse response = null;

		HttpParams params = httpClient.getParams();
		// Sets 10000 ms for connecting and for each socket read, with a 10 KB socket buffer.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpConnectionParams.setSocketBufferSize(params, 10*1024);

		request.setParams(params);
		
		try
		{
			// UnknownHostException and ClientProtocolException are both IOException subclasses, so
			// their catch blocks must come before the IOException one to be reached.
			response = httpClient.execute( new HttpHost(activeHost(), 9735), request );
		}
		catch( UnknownHostException e )
		{
			e.printStackTrace();
			Logger.error(this, Logger.getCallerMethodName(),"UnknownHostException + (" + activeHost()+":9735)", true);

			try 
			{
			    // Only a name-resolution failure triggers the other host. Timeouts and other IO
			    // errors on the active host return null without trying it.
			    response = httpClient.execute( new HttpHost(inactiveHost(), 9735), request );
			    // The switch happens only after the other host has answered. Example: hostIndex is
			    // 0, the primary name fails to resolve and the fallback replies, so hostIndex
			    // becomes 1 and later requests start at the fallback.
			    hostIndex = (hostIndex == 0) ? 1 : 0;
			    settings.setHostIndex(hostIndex);
			} 
			catch( ClientProtocolException e2 )
			{
			    Logger.error(this, Logger.getCallerMethodName(), "ClientProtocolException-2",true);
    			e2.printStackTrace();
			} 
			catch( UnknownHostException e2 )
			{
			    Logger.error(this, Logger.getCallerMethodName(),"UnknownHostException-2 + (" + inactiveHost()+":9735)", true);
			    e2.printStackTrace();
			} 
			catch( IOException e2 )
			{
			    Logger.error(this, Logger.getCallerMethodName(), "IOException-2",true);
			    e2.printStackTrace();
			}
		}
		catch( ClientProtocolException e )
		{
			Logger.error(this, Logger.getCallerMethodName(), "ClientProtocolException",true);
			e.printStackTrace();
		}
		catch( IOException e )
		{
			Logger.error(this, Logger.getCallerMethodName(), "IOException",true);
			e.printStackTrace();
		}
		
		if( response == null )
			Logger.error(this, Logger.getCallerMethodName(), "fail to report: ", true);
		else 
			Logger.info(this, Logger.getCallerMethodName(), "complete to report: " + response.getStatusLine().getReasonPhrase(), true);
		
		// Null when every attempt failed. Callers pass it to wrapResponse, which accepts null.
		return response;
	}
}
