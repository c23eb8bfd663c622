package com.pritario.smartwifi.dialog;

import android.content.DialogInterface;

/**
 * Dialog result listener
 */
public interface DialogResultListener {
 
    /**
     * Dialog finish notification
     *
     * @param dialog the dismissed dialog
     * @param id result of the pressed button
     */
    void onResult(final DialogInterface dialog, final int id);
}
