package com.pritario.common.PritarioAgent;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppSnapshot implements Serializable {
	private static String tag = "PritarioAgent";
	private static String version = "1.000";
	public ArrayList entries;

	public AppSnapshot(Context paramContext){
		this.entries = loadEntries(paramContext);
	}

	private ArrayList loadEntries(Context paramContext) {
		Logger.error(tag, Logger.getCallerMethodName(), "start new====", true);
		List localList = Logger.queryLauncherActivities(paramContext);
		ArrayList localArrayList = new ArrayList();
		for (int i = 0;; i++) {
			if (i >= localList.size()) {
				Logger.error(tag, Logger.getCallerMethodName(), "end new====", true);
				return localArrayList;
			}
			ResolveInfo localResolveInfo = (ResolveInfo) localList.get(i);
			String packageName = localResolveInfo.activityInfo.packageName;
			String label = localResolveInfo.loadLabel(paramContext.getPackageManager()).toString();
			localArrayList.add(new AppEntry(this, packageName, label));
		}
	}

	public final boolean differsFrom(Context paramContext, AppSnapshot paramAppSnapshot) {
		if (paramAppSnapshot == null) {
			return true;
		}
		Logger.error(tag, Logger.getCallerMethodName(), "start new====", true);
		ArrayList localArrayList = loadEntries(paramContext);
		Iterator localIterator = paramAppSnapshot.entries.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				if (localArrayList.size() <= 0)
					break;
				Logger.error(tag, Logger.getCallerMethodName(), "end new====", true);
				return true;
			}
			AppEntry localAppEntry2 = (AppEntry) localIterator.next();
			for (int k = 0;; k++) {
				if (k >= localArrayList.size()) {
					// an app of the old snapshot is no longer installed
					Logger.error(tag, Logger.getCallerMethodName(), "end new====", true);
					return true;
				}
				AppEntry localAppEntry3 = (AppEntry) localArrayList.get(k);
				if (!localAppEntry2.packageName.equals(localAppEntry3.packageName))
					continue;
				localArrayList.remove(k);
				break;
			}
		}
		return false;
	}

	public final String describeChanges(Context paramContext, AppSnapshot paramAppSnapshot) {
		String report = "";
		if (paramAppSnapshot == null) {
			Logger.error(tag, Logger.getCallerMethodName(), "start new====", true);
			ArrayList localArrayList2 = loadEntries(paramContext);

			Iterator localIterator3 = localArrayList2.iterator();
			while (true) {
				if (!localIterator3.hasNext()) {
					Logger.error(tag, Logger.getCallerMethodName(), "end new====", true);
					return report;
				}
				AppEntry localAppEntry = (AppEntry) localIterator3.next();
				String withNewTag = String.valueOf(report) + "{new}\n";
				String withId = String.valueOf(withNewTag) + "id: " + localAppEntry.packageName + "\n";
				report = String.valueOf(withId) + "name: " + localAppEntry.label + "\n";
			}
		} else {
			Logger.error(tag, Logger.getCallerMethodName(), "start compare====", true);
			ArrayList localArrayList1 = loadEntries(paramContext);

			Iterator localIterator1 = paramAppSnapshot.entries.iterator();
			while (true) {
				if (!localIterator1.hasNext()) {

					// whatever is left in the current list was newly installed
					Iterator localIterator2 = localArrayList1.iterator();
					while (true) {
						if (!localIterator2.hasNext()) {
							Logger.error(tag, Logger.getCallerMethodName(), "end compare====", true);
							return report;
						}
						AppEntry localAppEntry2 = (AppEntry) localIterator2.next();
						String withNewTag = String.valueOf(report) + "{new}\n";
						String withId = String.valueOf(withNewTag) + "id: " + localAppEntry2.packageName + "\n";
						report = String.valueOf(withId) + "name: " + localAppEntry2.label + "\n";
					}
				}
				AppEntry localAppEntry1 = (AppEntry) localIterator1.next();
				int k = 0;
				while (true) {
					if (k >= localArrayList1.size()) {
						String withRemoveTag = String.valueOf(report) + "{remove}\n";
						report = String.valueOf(withRemoveTag) + "id: " + localAppEntry1.packageName + "\n";
						break;
					}
					AppEntry localAppEntry3 = (AppEntry) localArrayList1.get(k);
					if (!localAppEntry1.packageName.equals(localAppEntry3.packageName)) {
						k++;
					} else {
						localArrayList1.remove(k);
						break;
					}
				}
			}
		}

	}
}
