/*
 * Shows a saved Wi-Fi profile: its unquoted SSID as the title, a security label derived from the
 * WifiConfiguration, five editable IP fields and a note on how the static IP was set. The OK
 * button first means delete. Focusing any IP field turns it into OK for saving edits and hides the
 * filter button. Each field is checked when it loses focus and is reverted with a shake if it is
 * not an IP address. The outcome is left in dialogResult for ProfileDismissListener to act on
 * after dismiss or cancel, and dialogOpen tracks whether such a dialog is showing.
 */
package com.pritario.smartwifi.menuview;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.WifiConfigs;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.smartwifi_googleplay.ActionCounter;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.util.Logger;
import com.wifi.zidonggualiwopqewe.R;

/**
 * Dialog for changing IP address/DHCP setting.
 */
public final class ProfileInfoDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener
{
    // /////////////////////////////////////////////////////////////////////////////
    //
    // static fields
    //
    // /////////////////////////////////////////////////////////////////////////////
    static boolean dialogOpen = false;

    // /////////////////////////////////////////////////////////////////////////////
    //
    // instance fields
    //
    // /////////////////////////////////////////////////////////////////////////////
    private AppConfig settings;

    private TextView staticIpComment, ipModeText;
    private View contentView;

    /**
     * Passed to networkItem.applyMode on OK. Only the value 1 leaves the IP fields enabled after a
     * click.
     */
    public int mode;
    public String pendingText = "";

    Context context;
    private ConnectionManager profileManager;

    public ConnectedApInfo networkItem;

    private Button okButton, cancelButton, filterButton, questionButton;
    private EditText focusedField;
    private TextView securityText;

    /**
     * Text the focused field held when it gained focus; it is restored if the new value fails
     * validation.
     */
    private String originalText;
    /**
     * The order matters: index i matches networkItem.getIpField(i) when the fields are filled, and
     * the setStaticIp arguments on OK (address, gateway, netmask, dns1, dns2).
     */
    private int[] fieldIds = { R.id.profile_ip_address, R.id.profile_gateway, R.id.profile_netmask, 
            R.id.profile_dns1, R.id.profile_dns2 };

    // 1 delete, 2 filter, 3 none/cancel, 4 modified
    public int dialogResult = 3;
    /**
     * Set on the first focus of any IP field and never cleared. It makes onClick take the modify
     * path instead of delete.
     */
    public boolean focusEdited = false;
    public boolean valueChanged = false;

    // /////////////////////////////////////////////////////////////////////////////
    //
    // constructors
    //
    // /////////////////////////////////////////////////////////////////////////////
    public ProfileInfoDialog(Context context, ConnectionManager profileManager, ConnectedApInfo networkItem, AppConfig settings)
    {
        super(context);

        this.context = context;
        this.profileManager = profileManager;
        this.networkItem = networkItem;

        this.settings = settings;
    }

    // /////////////////////////////////////////////////////////////////////////////
    //
    // methods
    //
    // /////////////////////////////////////////////////////////////////////////////
    private boolean validateField(EditText edtIp, String originalText)
    {
        // Returns false without touching anything when no field has been focused yet, since
        // focusedField and originalText both start null.
        boolean validate = false;
        if (edtIp == null || originalText == null)
            return validate;

        if (!WifiConfigs.isIpAddress(edtIp.getText().toString()))
        {
            edtIp.setText(originalText);
            edtIp.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        } 
        else
        {
            validate = true;
        }

        return validate;
    }
    
    @Override
    public final void cancel()
    {
        // Set before super.cancel, because cancelling also dismisses the dialog, and
        // ProfileDismissListener must then see 3 and do nothing.
        dialogResult = 3;
        dialogOpen = false;

        super.cancel();
    }

    @Override
    public final void dismiss()
    {
        super.dismiss();
        dialogOpen = false;
    }

    @Override
    public final void onClick(View view)
    {
        boolean enable = mode == 1;

        // Checks the field still holding focus, since a click can arrive without a focus change.
        // The check is skipped when mode is 1.
        if (!enable) validateField(focusedField, originalText);

        // Every click, cancel included, sets all five fields' enabled state from mode before the
        // chosen action runs.
        for (int i = 0; i < fieldIds.length; ++i)
        {
            ((EditText) contentView.findViewById(fieldIds[i])).setEnabled(enable);
        }

        if (view == okButton)
        {
            // If no field was ever focused the button still means delete, so the result is 1.
            if (focusEdited)
            {
                if (valueChanged)
                {
                    // ip address
                    String ipAddress = ((EditText) contentView.findViewById(fieldIds[0])).getText().toString();
                    // gateway
                    String gateway = ((EditText) contentView.findViewById(fieldIds[1])).getText().toString();
                    // netmask
                    String netmask = ((EditText) contentView.findViewById(fieldIds[2])).getText().toString();
                    // dns1
                    String dns1 = ((EditText) contentView.findViewById(fieldIds[3])).getText().toString();
                    // dns2
                    String dns2 = ((EditText) contentView.findViewById(fieldIds[4])).getText().toString();

                    networkItem.setStaticIp(ipAddress, gateway, netmask, dns1, dns2);
                }

                networkItem.applyMode(mode, profileManager);
                // set by user
                networkItem.ipAssignment = 2;

                dialogResult = 4;
                // The ActionCounter counters are static; each is incremented once per confirmed
                // modify or filter.
                ActionCounter.modifyCount++;
            } 
            else
            {
                dialogResult = 1;
            }

            dismiss();

        } 
        else if (view == filterButton)
        {
            dialogResult = 2;
            ActionCounter.filterCount++;
            dismiss();
        } 
        else if (view == cancelButton)
        {
            cancel();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        dialogOpen = true;

        contentView = getLayoutInflater().inflate(R.layout.dialog_profile_info, null);

        setContentView(contentView);

        setTitle(ApInfo.unquoteSsid(networkItem.config.SSID));

        // security type
        securityText = (TextView) contentView.findViewById(R.id.text_security);
        String securityType = context.getString(R.string.security_mode) + ": ";

        WifiConfiguration config = networkItem.config;

        // Label precedence: 802.1X key management wins. Otherwise a non-empty preSharedKey gives
        // WPA/WPA2 PSK, all four WEP key slots empty gives Open, and anything else gives WEP.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))
        {
            securityType += "802.1x Enterprise";
        } else
        {
            if (config.preSharedKey != null && !TextUtils.isEmpty(config.preSharedKey))
            {
                securityType += "WPA/WPA2 PSK";
            } 
            else
            {
                if ((config.wepKeys == null || TextUtils.isEmpty(config.wepKeys[0])) && TextUtils.isEmpty(config.wepKeys[1])
                        && TextUtils.isEmpty(config.wepKeys[2]) && TextUtils.isEmpty(config.wepKeys[3]))
                {
                    // Open
                    securityType += "Open";
                } else
                {
                    // WEP
                    securityType += "WEP";
                }
            }
        }

        securityText.setText(securityType);

        // button initialize
        okButton = (Button) contentView.findViewById(R.id.button_delete_or_ok);
        filterButton = (Button) contentView.findViewById(R.id.button_enter_filter);
        cancelButton = (Button) contentView.findViewById(R.id.button_cancel);

        ipModeText = (TextView) contentView.findViewById(R.id.ip_mode);

        okButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // enable button with respect to the settings
        filterButton.setEnabled(settings.isPurchased());

        // hide IP mode related views
        Spinner modeSpinner = (Spinner) contentView.findViewById(R.id.ip_mode_spinner);
        modeSpinner.setVisibility(View.GONE);
        ipModeText.setVisibility(View.GONE);

        // ip address #,#,#,#
        for (int i = 0; i < fieldIds.length; ++i)
        {
            EditText field = ((EditText) contentView.findViewById(fieldIds[i]));
            field.setText(networkItem.getIpField(i));
            field.setOnFocusChangeListener(this);
        }

        // question for static ip
        questionButton = (Button) contentView.findViewById(R.id.btn_static_ip_question);
        questionButton.setOnClickListener(new StaticIpHelpListener(this));

        staticIpComment = (TextView) contentView.findViewById(R.id.static_ip_comment);
        // Values outside 0–2 leave the comment text as the layout defines it.
        switch (networkItem.ipAssignment)
        {
        case 1:
            staticIpComment.setText(context.getString(R.string.static_ip_recently_set_via_dhcp));
            break;
        case 2:
            staticIpComment.setText(context.getString(R.string.static_ip_set_by_user));
            break;
        case 0:
            staticIpComment.setText(context.getString(R.string.static_ip_not_indicated));
            break;
        }

        // The base onCreate runs last, after the content view and listeners are in place.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        EditText focus = (EditText) v;

        // On losing focus the value is checked against originalText, which was captured when this
        // same field gained focus.
        if (!hasFocus)
        {
            validateField(focus, originalText);
        } 
        else
        {
            // Both flags are set on focus alone, before any text changes, so just tapping a field
            // makes OK save instead of delete.
            valueChanged = true;
            focusEdited = true;
            filterButton.setVisibility(View.GONE);
            okButton.setText(context.getString(R.string.ok));

            Logger.info(this, Logger.getCallerMethodName(), "ip address is changed");

            focusedField = focus;
            focusedField.selectAll();
            originalText = focus.getText().toString();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            cancel();
            break;
        }

        // The back key cancels here and is then still passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }
}
