/*
 * Wraps an AlertDialog so that up to three buttons share one click handler, which records the
 * pressed button in result. When the dialog is dismissed, the recorded value is handed to the
 * DialogResultListener. setButtons must run before show so that the buttons and the dismiss hook
 * exist. A dismissal with no button press, such as the back key, reports 0.
 */
package com.pritario.smartwifi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog with buttons
 *
 */
public final class ButtonDialog extends AlertDialog
    implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Holds the last pressed button constant. It stays 0 if no button was pressed, and none of the
     * Android button constants equals 0.
     */
    public int result = 0; 
    private Context context;
    
    /** 
     * Execution result listener
     */
    public DialogResultListener listener;
    
    /**
     * Constructor
     */
    public ButtonDialog(Context context) {
        super(context);
        this.context = context;
       
        // Only taps outside the dialog are blocked; the back key can still cancel it, which
        // dismisses with result 0.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets buttons
     * 
     * @param positiveButton positive button text, or null for none
     * @param neutralButton neutral button text, or null for none
     * @param negativeButton negative button text, or null for none
     * @param listener result listener
     */
    public final void setButtons(final String positiveButton,
    		final String neutralButton, final String negativeButton,
            final DialogResultListener listener) {
    	
        // Each button is added only when its text is non-null. setButton, setButton3 and
        // setButton2 fill the positive, neutral and negative slots.
        if (positiveButton != null) {
            setButton(positiveButton, this);
        }
        if (neutralButton != null) {
            setButton3(neutralButton, this);
        }
        if (negativeButton != null) {
            setButton2(negativeButton, this);
        }
        this.listener = listener;
        // Result delivery is tied to dismissal, which AlertDialog performs after the click handler
        // runs, so onResult sees the pressed button.
        setOnDismissListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int buttonId) {
    	// Every branch stores buttonId unchanged; for example, a neutral press stores
    	// DialogInterface.BUTTON_NEUTRAL.
    	if (buttonId == DialogInterface.BUTTON_NEGATIVE) {
            result =  DialogInterface.BUTTON_NEGATIVE;
        } else if (buttonId == DialogInterface.BUTTON_NEUTRAL) {
            result = DialogInterface.BUTTON_NEUTRAL;
        } else {
            result = buttonId;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
    	// With no listener, the result is dropped silently.
    	if (listener != null)
    		listener.onResult(dialog, result);
    }
}
