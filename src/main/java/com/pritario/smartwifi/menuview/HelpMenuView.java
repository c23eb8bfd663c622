/*
 * A help page with no listeners or data: the two-argument constructor sets the help title and the
 * first menu's icon set, and bind and release only flip the loaded flag.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.util.AttributeSet;

import com.wifi.zidonggualiwopqewe.R;

public class HelpMenuView extends AbstractMenuView {
	private Context context;

	public HelpMenuView(Context context) {
		super(context);
	}

	public HelpMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		this.previousIconRes = R.drawable.menu_1_previous_selector;
		this.nextIconRes = R.drawable.menu_1_next_selector;
		this.titleIconRes = R.drawable.menu_1_title_selector;
		this.backgroundColor = R.color.color_transparent;
		this.title = context.getString(R.string.help);
	}

	@Override
	public final void bind() {
		if(!this.loaded) this.loaded = true;
	}

	@Override
	public final void release() {
		if(this.loaded) this.loaded = false;
	}
}
