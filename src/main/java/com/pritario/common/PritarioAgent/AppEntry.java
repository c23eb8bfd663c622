package com.pritario.common.PritarioAgent;

import java.io.Serializable;

public final class AppEntry implements Serializable {
    final AppSnapshot owner;
    String packageName;
    String label;

    public AppEntry(AppSnapshot paramAppSnapshot, String paramString1, String paramString2) {
       owner = paramAppSnapshot;
        packageName = paramString1;
        if (paramString2 == null)
            paramString2 = "unknown";
        else
            paramString2 = paramString2.replace('\n', ' ');
        label = paramString2;
    }
}
