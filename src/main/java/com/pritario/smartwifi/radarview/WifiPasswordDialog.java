package com.pritario.smartwifi.radarview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionHelper;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.WifiConfigs;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.menuview.FilteringItem;
import com.pritario.smartwifi.network.NetworkSessionManager;
import com.pritario.smartwifi.smartwifi_googleplay.ActionCounter;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.util.Logger;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

/**
 * Dialog for entering the password of a selected AP and connecting to it.
 */
public final class WifiPasswordDialog
        extends Dialog
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
                   CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onCreate and cleared in cancel and dismiss. It is shared by all instances, so it
     * reflects whichever dialog last opened or closed.
     */
    static boolean showing = false;

    /**
     * Result code for the action caused by the dialog.
     */
    public int resultCode = 3;

    private ConnectionManager wifiManager;

    private NetworkSessionManager session;

    /**
     * AP that user selected.
     */
    public ApInfo config;

    /**
     * Connection for the selected AP, set when the user confirms with the OK button.
     */
    public ConnectedApInfo connection;

    /**
     * Whether a new configuration was submitted with the OK button.
     */
    public boolean submitted = false;

    /**
     * Read from the input field at the start of every click, whichever button was pressed.
     */
    public String password = "";

    /**
     * Spinner position. It stays 0 unless the WEP spinner reports a selection.
     */
    public int wepKeyIndex = 0;

    /**
     * The view showing current security mode status.
     */
    private TextView securityText;

    /**
     * The view used for user to input password.
     */
    private EditText passwordInput;

    /**
     * The CheckBox used to toggle whether show the password to user.
     */
    private CheckBox showPasswordCheck;

    /**
     * The CheckBox to determine whether user wants to share this AP config.
     */
    private CheckBox shareApCheck;

    /**
     * Asks the server for a shared connection.
     */
    Button sharingButton;

    /**
     * OK button. Its text shows whether the AP is connecting or connected.
     */
    private Button okButton;

    /**
     * Filter button. Once the button is clicked, the dialog is dismissed
     * with the filter result code.
     */
    private Button filterButton;

    /**
     * Filter item matching the SSID of the selected AP.
     */
    private FilteringItem filterItem;

    /**
     * Whether the SSID of the selected AP is filtered.
     */
    private boolean filterMatched = false;

    /**
     * Shows the help popup about connection sharing.
     */
    public Button questionButton;

    /**
     * Cancel button.
     */
    private Button cancelButton;

    /**
     * Hold a reference to the layout.
     */
    private View contentView;

    /**
     * Layout group containing support items for WEP.
     */
    private LinearLayout wepLayout;

    /**
     * Created on the thread that constructs the dialog, so ShareConnectTask's messages are handled
     * there rather than on its worker thread.
     */
    ConnectHandler handler = new ConnectHandler(this);

    Context context;

    ProgressDialog progressDialog;

    AppConfig shareSettings;

    ConnectionHelper connector;

    /**
     * Run on a new thread each time the sharing progress dialog is shown.
     */
    Runnable connectTask;

    public WifiPasswordDialog(Context context, ConnectionManager wifiManager, ApInfo config,
                              AppConfig shareSettings, ConnectionHelper connector,
                              NetworkSessionManager session) {
        super(context);
        this.context = context;
        this.connectTask = new ShareConnectTask(this);
        this.wifiManager = wifiManager;
        this.session = session;
        this.config = config;
        this.shareSettings = shareSettings;
        this.connector = connector;
    }

    // Security codes: 0-2 WPA variants, 3 WEP, 4 802.1X, 5 open
    private void updateOkButton(String password) {
        int security = config.getSecurity();

        // WPA (0-2) needs at least 8 characters. Every other mode except open (5) needs a
        // non-empty password, and open is always enabled. For example, WPA with "1234567" stays
        // disabled, while WEP with "a" enables OK.
        boolean enabled =
                (security != 2 && security != 1 && security != 0 || password.length() >= 8) &&
                (security == 5 || password.length() != 0);
        okButton.setEnabled(enabled);
    }

    public static boolean isDialogShowing() { return showing; }

    @Override
    public void afterTextChanged(Editable editable) {
        updateOkButton(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void cancel() {
        // Marks the outcome as cancelled before the dialog closes, overriding any earlier result
        // code.
        resultCode = 3;
        showing = false;
        super.cancel();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the password field's window token, so this relies on
        // onCreate having set passwordInput.
        InputMethodManager imp =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imp.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        super.dismiss();
        showing = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (checked) {
            // Plain text shows the password; the password variation masks it again.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onClick(View view) {
        password = passwordInput.getText().toString();

        if (view == sharingButton) {
            ActionCounter.inquiryCount++;
            // A fresh progress dialog is created per tap, and showing it starts connectTask on a
            // new thread. Its cancel handlers do nothing, so cancelling only closes the progress
            // dialog while the share request keeps running.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.inquiry_wifi_donkey_server));
            progressDialog.setCancelable(true);
            progressDialog.setOnShowListener(new StartThreadOnShowListener(this));
            progressDialog.setOnCancelListener(new EmptyCancelListener(this));
            progressDialog.setButton(context.getString(R.string.cancel), new EmptyClickListener(this));
            progressDialog.show();
        } else if (view == okButton) {
            // Without a network, a new configuration is built from the typed password. With one,
            // that existing connection is reused and nothing new is submitted.
            if (config.network == null) {
                int security = config.getSecurity();

                // Codes 0-2 all take the WPA config; 3 uses the key index chosen in the WEP
                // spinner.
                if (security != 2 && security != 1 && security != 0) {
                    if (security == 3) {
                        connection = ConnectionManager.connect(context,
                                                               WifiConfigs.createWepConfig(config.scanResult.SSID,
                                                                                           wepKeyIndex,
                                                                                           password));
                    } else if (security == 4) {
                        this.cancel();
                    } else if (security == 5) {
                        connection = ConnectionManager.connect(context,
                                                               WifiConfigs.createOpenConfig(config.scanResult.SSID));
                    }
                } else {
                    connection = ConnectionManager.connect(context,
                                                           WifiConfigs.createWpaConfig(config.scanResult.SSID,
                                                                                       password));
                }

                // A filter on this SSID is removed once the user connects to it.
                if (filterMatched) {
                    wifiManager.removeFilterItem(filterItem);
                }

                // Only secured networks count as connections, and a share is counted only when the
                // share box is ticked.
                submitted = true;
                if (security != 5) {
                    resultCode = 1;
                    ActionCounter.connectCount++;

                    if (shareApCheck.isChecked()) {
                        ActionCounter.shareCount++;
                    }
                }
            } else {
                connection = config.network;
                submitted = false;
            }

            resultCode = 1;
            dismiss();
        } else if (view == filterButton) {
            // Code 2 reports that the filter button closed the dialog.
            resultCode = 2;
            ActionCounter.filterCount++;
            dismiss();
        } else if (view == cancelButton) {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so isDialogShowing is true while the views are being built.
        showing = true;
        contentView = getLayoutInflater().inflate(R.layout.dialog_profile_password, null);
        setContentView(contentView);
        setTitle(config.scanResult.SSID);
        securityText = (TextView) contentView.findViewById(R.id.text_security);
        securityText.setText(context.getString(R.string.security_mode) + ": " +
                             config.getSecurityName());
        passwordInput = (EditText) contentView.findViewById(R.id.edit_password);
        showPasswordCheck = (CheckBox) contentView.findViewById(R.id.check_show_password);
        shareApCheck = (CheckBox) contentView.findViewById(R.id.check_share_ap);
        sharingButton = (Button) contentView.findViewById(R.id.button_sharing_connection);
        okButton = (Button) contentView.findViewById(R.id.button_ok);
        filterButton = (Button) contentView.findViewById(R.id.button_enter_filter);
        cancelButton = (Button) contentView.findViewById(R.id.button_cancel);
        questionButton = (Button) contentView.findViewById(R.id.btn_wifidonkey_question);
        sharingButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        filterButton.setEnabled(shareSettings.isPurchased());
        wepLayout = (LinearLayout) contentView.findViewById(R.id.wep_key_index_layout);

        // wepKeyIndex is reset to 0 and tracked only for WEP without a network.
        if (config.network == null) {
            if (config.getSecurity() == 3) {
                Spinner spinner = (Spinner) contentView.findViewById(R.id.wep_key_index);
                wepKeyIndex = 0;
                spinner.setSelection(wepKeyIndex);
                spinner.setOnItemSelectedListener(new WepKeyIndexListener(this));
            } else {
                wepLayout.setVisibility(View.GONE);
            }
        } else {
            wepLayout.setVisibility(View.GONE);
        }

        // The WEP key index selection is always hidden
        wepLayout.setVisibility(View.GONE);

        // Sharing needs a secured network and at least one shared AP in the scan results.
        if (config.getSecurity() == 5 ||
            session.getSharedApCount() <= 0) {
            sharingButton.setVisibility(View.GONE);
        }

        // Connecting again to the current AP is blocked, and the OK label shows whether the link
        // is still connecting or connected.
        if (config.isConnected()) {
            okButton.setEnabled(false);
            if (wifiManager.isConnecting()) {
                okButton.setText(context.getString(R.string.connecting));
            } else if (wifiManager.isConnected()) {
                okButton.setText(context.getString(R.string.connected));
            }

            sharingButton.setEnabled(false);
            sharingButton.setVisibility(View.GONE);
        }

        // Open and 802.1X networks take no password, so the field and the show-password box are
        // removed.
        if ((config.getSecurity() == 5) ||
            (config.getSecurity() == 4)) {
            passwordInput.setEnabled(false);
            passwordInput.setFocusable(false);
            passwordInput.setVisibility(View.GONE);
            showPasswordCheck.setEnabled(false);
            showPasswordCheck.setVisibility(View.GONE);

            // 802.1X works only through an existing network. Otherwise OK and sharing are
            // disabled and the status text says it is unsupported.
            if ((config.getSecurity() == 4) &&
                (config.network == null)) {
                okButton.setEnabled(false);
                sharingButton.setEnabled(false);
                securityText.setText(R.string.not_support_802_1x);
            }
        }

        // An AP whose BSSID the connector reports as shared gets a disabled sharing button.
        if (connector.isShared(config.scanResult.BSSID)) {
            sharingButton.setEnabled(false);
            sharingButton.setText(context.getString(R.string.not_shared));
        }

        // The password field, share box and help button are shown only for WEP or WPA without a
        // network, with a hint that matches the mode.
        if ((config.network == null) &&
            ((config.getSecurity() == 3) ||
             (config.getSecurity() == 2) ||
             (config.getSecurity() == 1) ||
             (config.getSecurity() == 0))) {
            questionButton.setVisibility(View.VISIBLE);
            shareApCheck.setVisibility(View.VISIBLE);
            // Checked before the listener is attached, so loading the stored value does not write
            // it back through SharePermissionListener.
            shareApCheck.setChecked(shareSettings.isSharingEnabled());
            shareApCheck.setOnCheckedChangeListener(new SharePermissionListener(this));
            questionButton.setVisibility(View.VISIBLE);
            questionButton.setOnClickListener(new WifiDonkeyHelpListener(this));
            if (config.getSecurity() == 3) {
                passwordInput.setHint(context.getString(R.string.wep_password_hint));
            } else if ((config.getSecurity() == 2) ||
                       (config.getSecurity() == 1) ||
                       (config.getSecurity() == 0)) {
                passwordInput.setHint(context.getString(R.string.wpa_password_hint));
            }
        } else {
            questionButton.setVisibility(View.GONE);
            shareApCheck.setVisibility(View.GONE);
            showPasswordCheck.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
        }

        // do filter checking
        // The filter list is read while holding the manager's filter lock. A matching SSID
        // disables the filter button and keeps the item so OK can remove it.
        synchronized (wifiManager.wifiManager) {
        for (FilteringItem item : (List<FilteringItem>) wifiManager.getFilteringItems()) {
            if (config.scanResult.SSID.equals(item.filterText)) {
                filterButton.setEnabled(false);
                filterItem = item;
                filterMatched = true;
                break;
            }
        }
        }

        // Listeners are attached after the views are set up, so the setup itself does not trigger
        // them.
        showPasswordCheck.setOnCheckedChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        passwordInput.addTextChangedListener(this);

        // With a network no password is needed, so input is locked. Otherwise OK starts in its
        // empty-password state: enabled for open networks, disabled for secured ones.
        if (config.network != null) {
            passwordInput.setEnabled(false);
            passwordInput.setFocusable(false);
            showPasswordCheck.setEnabled(false);
        } else {
            updateOkButton("");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocused) {
        Logger.wtf(this, Logger.getCallerMethodName(), "no message" + hasFocused + "/" + view, false);
        if (view == passwordInput) {
            if (hasFocused) {
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // While the password field has focus, the keyboard is requested to stay visible.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                Logger.wtf(this, Logger.getCallerMethodName(), "no message" + hasFocused + "/" + view, false);
                passwordInput.getText().toString();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through cancel, so the result code is reset to 3 and showing is cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
