/*
 * Sets up a favourite-AP menu page with its own icons, title and transparent background. release
 * clears the loaded flag, and bind changes nothing.
 */
package com.pritario.smartwifi.EXPIRED;

import android.content.Context;
import android.util.AttributeSet;

import com.pritario.smartwifi.menuview.AbstractMenuView;
import com.wifi.zidonggualiwopqewe.R;

public class FavoriteApMenuView extends AbstractMenuView {
    public FavoriteApMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previousIconRes = R.drawable.menu_4_previous_selector;
        nextIconRes = R.drawable.menu_4_next_selector;
        titleIconRes = R.drawable.menu_4_title_selector;
        backgroundColor = R.color.color_transparent;
        title = context.getString(R.string.favorite_ap);
    }

    @Override
    public final void release() {
        // Clearing loaded only when it is set lets release be called on an unbound page without
        // effect.
        if (loaded) {
            loaded = false;
        }
    }

    @Override
    public final void bind() {
        if (loaded) {
        }
    }
}
