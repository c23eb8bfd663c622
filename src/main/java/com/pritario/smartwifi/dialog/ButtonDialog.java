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
       
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets buttons
     * 
     * @param positiveButton positive button text, or null for none
     * @param neutralButton neutral button text, or null for none
     * @param NegativeButton negative button text, or null for none
     * @param lis result listener
     */
    public final void setButtons(final String positiveButton,
    		final String neutralButton, final String NegativeButton,
            final DialogResultListener lis) {
    	
        if (positiveButton != null) {
            setButton(positiveButton, this);
        }
        if (neutralButton != null) {
            setButton3(neutralButton, this);
        }
        if (NegativeButton != null) {
            setButton2(NegativeButton, this);
        }
        this.listener = lis;
        setOnDismissListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int buttonId) {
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
    	if (listener != null)
    		listener.onResult(dialog, result);
    }
}
