package com.pritario.common.PritarioAgent;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Loads and saves agent state in app-private files. Every load returns a new default object
 * instead of throwing when the file is missing or unreadable.
 */
public final class InfoStorage
{
	/**
	 * Two layers: the file holds a serialized StoredBlob, and its data is the AES-encrypted
	 * serialized DeviceInfo2 under AgentCore.altKey. A different key or changed class fields make
	 * the load fail, and a new snapshot is built.
	 */
	public static DeviceInfo2 loadDeviceInfo(Context context)
	{
		DeviceInfo2 deviceInfo = null;
		try
		{
			FileInputStream fin = context.openFileInput(".appsteragent_info.dat");
			ObjectInputStream ois = new ObjectInputStream(fin);
			StoredBlob storedBlob = (StoredBlob)ois.readObject();
			ois.close();
			
			byte[] plain = AesCipher.decrypt(AgentCore.altKey, storedBlob.data);
			
			ByteArrayInputStream bais = new ByteArrayInputStream(plain); 
			ois = new ObjectInputStream(bais);
			deviceInfo = (DeviceInfo2)ois.readObject();
			ois.close();

			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_info.dat" + " is loaded from / " + deviceInfo, false);
		}
		catch (Exception e)
		{
			Logger.error("PritarioAgent", Logger.getCallerMethodName(), "exception / create new devinfo", false);
			e.printStackTrace();
		}
		
		// A new snapshot is fresh with no items flagged, and its country is taken from
		// AgentCore.location.
		if (deviceInfo == null)
			deviceInfo = new DeviceInfo2(null);
		
		return deviceInfo;
	}

	/**
	 * Same two-layer encrypted format as loadDeviceInfo, here for the AppSnapshot.
	 */
	public static AppSnapshot loadMyList(Context context)
	{
		AppSnapshot myList = null;
		try
		{
			FileInputStream fin = context.openFileInput(".appsteragent_mylist.dat");
			ObjectInputStream ois = new ObjectInputStream(fin);
			StoredBlob storedBlob = (StoredBlob)ois.readObject();
			ois.close();
			
			byte[] plain = AesCipher.decrypt(AgentCore.altKey, storedBlob.data);
			
			ByteArrayInputStream bais = new ByteArrayInputStream(plain); 
			ois = new ObjectInputStream(bais);
			myList = (AppSnapshot)ois.readObject();
			ois.close();

			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_mylist.dat" + " is loaded from / " + myList, false);
		}
		catch (Exception e)
		{
			Logger.error("PritarioAgent", Logger.getCallerMethodName(), "exception / create new mylist", false);
			e.printStackTrace();
		}
		
		if (myList == null)
			myList = new AppSnapshot(context);
		
		return myList;
	}

	/**
	 * Stored as plain serialization without encryption. Only instance fields persist; the static
	 * host, interval and transmit settings are defaults at every start.
	 */
	public static GlobalVars loadGlobalVars(Context context)
	{
		GlobalVars globalVars = null;
		try
		{
			FileInputStream fin = context.openFileInput(".appsteragent_globalvar.dat");
			ObjectInputStream ois = new ObjectInputStream(fin);
			globalVars = (GlobalVars)ois.readObject();
			ois.close();
			
			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_globalvar.dat" + " is loaded from / " + globalVars, false);
		}
		catch (Exception e)
		{
			Logger.error("PritarioAgent", Logger.getCallerMethodName(), "exception / create new glovalvar", false);
			e.printStackTrace();
		}
		
		// A new GlobalVars sets every last time to now, so nothing is due right after a failed
		// load.
		if (globalVars == null)
			globalVars = new GlobalVars();
		
		return globalVars;
	}

	/**
	 * Plain serialization as in loadGlobalVars. The element types are whatever saveSession was
	 * given.
	 */
	@SuppressWarnings("rawtypes")  
	public static ArrayList loadSession(Context context)
	{
		@SuppressWarnings("rawtypes")
		ArrayList sessionList = null;
		try
		{
			FileInputStream fin = context.openFileInput(".appsteragent_session.dat");
			ObjectInputStream ois = new ObjectInputStream(fin);
			sessionList = (ArrayList)ois.readObject();
			ois.close();
			
			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_session.dat" + " is loaded from / " + sessionList, false);
		}
		catch (Exception e)
		{
			Logger.error("PritarioAgent", Logger.getCallerMethodName(), "exception / create new sessionlist", false);
			e.printStackTrace();
		}
		
		if (sessionList == null)
			sessionList = new ArrayList();
		
		return sessionList;
	}
	
	public static boolean saveSession(Context context, @SuppressWarnings("rawtypes") ArrayList sessionList)
	{
		boolean success = false;
		try
		{
			// MODE_PRIVATE replaces any earlier content of the file.
			FileOutputStream fos = context.openFileOutput(".appsteragent_session.dat", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(sessionList);
			oos.close();
			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_session.dat" + " is saved to", false);
			success = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("PritarioAgent", Logger.getCallerMethodName(), "exception", false);
		}
		return success;
	}
	
	public static boolean saveGlobalVars(Context context, GlobalVars globalVars)
	{
		boolean success = false;
		try
		{
			FileOutputStream fos = context.openFileOutput(".appsteragent_globalvar.dat", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(globalVars);
			oos.close();
			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_globalvar.dat" + " is saved to", false);
			success = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("PritarioAgent", Logger.getCallerMethodName(), "exception", false);
		}
		return success;
	}
	
	public static boolean saveDeviceInfo(Context context, DeviceInfo2 deviceInfo)
	{
		boolean success = false;
		StoredBlob storedBlob = new StoredBlob();
		
		try
		{
			// Serializing and encrypting happen in memory first, so an error there throws before
			// the file is opened and the existing file is left as it was.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(deviceInfo);
			oos.close();
			
			storedBlob.data = AesCipher.encrypt(AgentCore.altKey, baos.toByteArray());
			
			FileOutputStream fos = context.openFileOutput(".appsteragent_info.dat", Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(storedBlob);
			oos.close();
			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_info.dat" + " is saved to", false);
			success = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("PritarioAgent", Logger.getCallerMethodName(), "exception", false);
		}
		return success;
	}
	
	public static boolean saveMyList(Context context, AppSnapshot mylist)
	{
		StoredBlob storedBlob = new StoredBlob();
		
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(mylist);
			oos.close();
			
			// As in saveDeviceInfo, encryption runs before openFileOutput truncates the file.
			storedBlob.data = AesCipher.encrypt(AgentCore.altKey, baos.toByteArray());
			
			FileOutputStream fos = context.openFileOutput(".appsteragent_mylist.dat", Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(storedBlob);
			oos.close();
			Logger.info("PritarioAgent", Logger.getCallerMethodName(), ".appsteragent_mylist.dat" + " is saved to", false);
		}
    	catch (IOException e)
    	{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    	
		return true;
	}
	
	/**
	 * Looks up the name in the app's files directory. Names must include the leading dot used by
	 * the files above.
	 */
	public static boolean fileExists(Context context, String filename)
	{
		File file = context.getFileStreamPath(filename);
		Logger.info("PritarioAgent", Logger.getCallerMethodName(), filename + " is " + (file.exists()==true ? "exist." : "NOT exist."), false);
		return file.exists(); 
	}
}
