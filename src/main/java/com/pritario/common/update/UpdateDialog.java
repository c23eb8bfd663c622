/*
 * Dialog that shows the server-supplied title and message with an update button and a later
 * button. The UpdateInfo is fetched from the controller once, at construction. When force is set,
 * the later button is hidden and dismissing does not end the update flow.
 */
package com.pritario.common.update;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritario.common.PritarioAgent.AgentCore;
import com.wifi.zidonggualiwopqewe.R;

public final class UpdateDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private UpdateController controller;
	private UpdateInfo info;
	private Button updateButton;
	private Button laterButton;
	private TextView messageView;

	public UpdateDialog(Activity activity, UpdateController controller) {
		super(activity);
		this.activity = activity;
		this.controller = controller;
		this.info = this.controller.getUpdateInfo();
	}


	@Override
	public final void dismiss() {
		if (!info.force)
			controller.finishUpdateFlow();
		super.dismiss();
	}

	@Override
	public final void onClick(View view) {

		if (view == updateButton) {
			AgentCore.logTagged("upnoti", "update", "click");
			// The update is launched before dismiss, so for a non-forced update the flow ends only
			// after the launch.
			controller.launchUpdate();
			dismiss();
			return;
		}
		if (view == laterButton) {
			AgentCore.logTagged("upnoti", "later", "click");
			dismiss();
			return;
		}
		// Any other view that reaches this point is logged as a back-key press and the dialog
		// stays open.
		AgentCore.logTagged("upnoti", "backkey", "click");
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		// The layout must contain button_update, button_later and scrollview. If one is missing,
		// findViewById returns null and the calls below throw.
		View view =  this.getLayoutInflater().inflate(R.layout.dialog_upnoti, null);



		setContentView(view);
		setTitle(info.title);
		updateButton = ((Button)view.findViewById(R.id.button_update));
		laterButton = ((Button)view.findViewById(R.id.button_later));
		// The message view is built in code and placed inside the ScrollView so long messages can
		// scroll. Its text is set to black explicitly.
		messageView = new TextView(activity);
		((ScrollView)view.findViewById(R.id.scrollview)).addView(this.messageView);
		this.messageView.setTextColor(Color.BLACK);
		messageView.setText(info.message);
		updateButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
		if (this.info.force)
			this.laterButton.setVisibility(View.GONE);
		super.onCreate(savedInstanceState);
	}


}
