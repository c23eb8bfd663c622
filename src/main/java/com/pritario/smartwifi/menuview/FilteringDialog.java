/*
 * Single-field dialog. onCreate wires the OK and cancel buttons, OK copies the typed text into
 * inputText and sets result to 1, and both buttons dismiss. Callers read result and inputText once
 * it is dismissed. The static showing flag backs isOpen().
 */
package com.pritario.smartwifi.menuview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pritario.common.wifi.ConnectionManager;
import com.wifi.zidonggualiwopqewe.R;

/**
 * Asks for an SSID to filter. result 1 means add inputText; any other result leaves the list.
 */
public final class FilteringDialog extends Dialog implements View.OnClickListener {
	private static boolean	showing	= false;

	/**
	 * Stays 0 when cancel is pressed, since only OK changes it.
	 */
	public int				result	= 0;
	public String			inputText;

	private EditText		input;
	private Button			okButton;

	public FilteringDialog(Context context, ConnectionManager wifiManager) {
		super(context);
	}

	public static boolean isOpen() {
		return showing;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		showing = true;
		setContentView(R.layout.dialog_filtering);
		setTitle(R.string.ap_filitering);
		input = (EditText) findViewById(R.id.filtering_input);
		okButton = (Button) findViewById(R.id.filtering_ok);
		okButton.setOnClickListener(this);
		findViewById(R.id.filtering_cancel).setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onClick(View view) {
		if (view == okButton) {
			// The text is taken exactly as typed, so it may be empty; inputText stays null until
			// OK.
			inputText = input.getText().toString();
			result = 1;
		}
		dismiss();
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		showing = false;
	}
}
