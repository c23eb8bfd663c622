/*
 * Binds each saved profile to a list row. It reuses or inflates an ap_list_row view, then sets the
 * security icon and label from ApInfo.getSecurityTypeOf and shows the unquoted SSID as the title.
 * Items are held in a raw List and cast to ConnectedApInfo for each row.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.smartwifi_googleplay.RadarResources;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

/**
 * Adapter that shows saved Wi-Fi profiles with their security type.
 */
public final class WifiListAdapter extends ArrayAdapter
{
    // /////////////////////////////////////////////////////////////////////////////
    //
    // instance fields
    //
    // /////////////////////////////////////////////////////////////////////////////
    private List items;

    /**
     * Its icons collection is looked up by the same security type value that picks the label
     * below.
     */
    private RadarResources securityIcons;

    private LayoutInflater inflater;
    private Context context;

    // /////////////////////////////////////////////////////////////////////////////
    //
    // constructors
    //
    // /////////////////////////////////////////////////////////////////////////////
    public WifiListAdapter(Context context, List items, RadarResources resource)
    {
        super(context, R.layout.ap_list_row, items);
        this.items = items;
        this.context = context;
        this.securityIcons = resource;

        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    // /////////////////////////////////////////////////////////////////////////////
    //
    // methods
    //
    // /////////////////////////////////////////////////////////////////////////////
    @Override
    public final View getView(int pos, View view, ViewGroup parent)
    {
        // A recycled row is reused as it is. Every view below is reset for each position, so old
        // data stays only when the item is null.
        View v = view;
        if (v == null)
        {
            v = inflater.inflate(R.layout.ap_list_row, null);
        }

        // items is the same list handed to ArrayAdapter, so pos indexes it directly. A null entry
        // returns the row unchanged.
        ConnectedApInfo connectedApInfo = (ConnectedApInfo) items.get(pos);
        if (connectedApInfo != null)
        {

            TextView titleText = (TextView) v.findViewById(R.id.my_title);
            ImageView securityImage = (ImageView) v.findViewById(R.id.security_image);
            TextView securityText = (TextView) v.findViewById(R.id.security_text);
            TextView summaryText = (TextView) v.findViewById(R.id.my_summary);

            // The security type is computed once here for the icon and again below for the label.
            securityImage.setImageBitmap((Bitmap) securityIcons.icons.get(ApInfo.getSecurityTypeOf(connectedApInfo.config)));
            
            switch( ApInfo.getSecurityTypeOf(connectedApInfo.config))
            {
            // Types 4, 5, 0 and 3 get a label; any other value, such as 1 or 2, shows "Unknown".
            case 4 :
                securityText.setText("EAP");
                break;
            case 5 :
                securityText.setText("Open");
                break;
            case 0 :
                securityText.setText("WPA");
                break;
            case 3 :
                securityText.setText("WEP");
                break;
            default :
                securityText.setText("Unknown");
                break;
            }
            // The summary line is always hidden for these rows.
            summaryText.setVisibility(View.GONE);

            if (titleText != null)
            {
                titleText.setText(ApInfo.unquoteSsid(connectedApInfo.config.SSID));
            }

            titleText.setSelected(true);

        }

        return v;
    }

}
