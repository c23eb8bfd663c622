/*
 * Base class for menu pages: a LinearLayout whose subclasses set a title, a background color
 * resource and previous, next and title icon resources in their constructors, and read them back
 * through final getters.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstractMenuView extends LinearLayout {
	protected String	title;
	protected int		backgroundColor;
	protected int		previousIconRes;
	protected int		nextIconRes;
	protected int		titleIconRes;
	/**
	 * Subclasses set this in bind and clear it in release, so repeated calls to either do nothing.
	 */
	protected boolean	loaded	= false;

	public AbstractMenuView(Context context) {
		super(context);
	}

	public AbstractMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int getBackgroundColor() {
		return this.backgroundColor;
	}

	public final String getTitle() {
		return this.title;
	}

	public final int getPreviousIconRes() {
		return this.previousIconRes;
	}

	public final int getNextIconRes() {
		return this.nextIconRes;
	}

	public final int getTitleIconRes() {
		return this.titleIconRes;
	}

	public abstract void bind();

	public abstract void release();
}
