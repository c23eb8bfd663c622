/*
 * Inflates the help page and checks that bind sets its title and help text from string resources.
 */
package com.pritario.smartwifi.menuview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.wifi.zidonggualiwopqewe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpMenuViewTest {
	@Test
	public void pageShowsTheHelpText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HelpMenuView page = (HelpMenuView) LayoutInflater.from(activity).inflate(R.layout.page_help, null);
		page.bind();
		assertEquals(activity.getString(R.string.help), page.getTitle());
		assertEquals(activity.getString(R.string.help_text), ((TextView) page.findViewById(R.id.help_text)).getText().toString());
	}
}
