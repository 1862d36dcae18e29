/*
 * Lets the user switch the device between three endpoint configurations, each bound to a button
 * and read from a string-array resource of "namespace/key=value" entries. On a click, if there is
 * no primary account the entries are written straight into DynamicConfigPreferences. Otherwise the
 * code first writes DEREGISTER_CONFIG, stops the com.amazon.imp background processes and removes
 * every account. The entries are then written from each removal callback. The outcome, or a
 * failure message, is shown with a timestamp in the extra-message TextView, whose text is kept
 * across recreation through the instance-state bundle.
 */
package com.amazon.device.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.google.inject.Inject;
import com.amazon.dcp.framework.ActivityManagerWrapper;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.device.settings.redist.R;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides a simple interface to switch the system ecosystem between Devo, Preprod and Prod.
 */
public class DevoProdConfigActivity extends SettingsActivity {
    /**
     * Splits a config entry into namespace, key and value. For example,
     * devo/login.endPointMD5Str=NONE => group(0) = "devo/login.endPointMD5Str=NONE"
     * group(1) = "devo"
     * group(2) = "login.endPointMD5Str"
     * group(3) = "NONE"
     */
    private static final Pattern SETTINGS_PATTERN = Pattern.compile("^([^/]+)/([^/]+)=(.*)$");
    /**
     * Written before any account is removed; if this write fails, no processes are stopped and no
     * account is removed.
     */
    private static final String[] DEREGISTER_CONFIG =
            {"com.amazon.imp/ignore.deregister=false"};

    @Inject
    private DcpAccountManager mAccountManager;
    @Inject
    private DCPLog mLog;
    @Inject
    private ActivityManagerWrapper mActivityManagerWrapper;

    /**
     * Built in onCreate before the buttons get listeners, so every click handler can rely on it
     * being set.
     */
    private DynamicConfigPreferences mDynamicConfigPref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initializeUI, because the click listeners installed there call
        // updateSettings, which uses this field.
        mDynamicConfigPref = new DynamicConfigPreferences(this);
        setContentView(R.layout.prod_devo_config);

        initializeUI();
    }

    private void initializeUI() {
        Resources resources = getResources();
        // Each array holds entries in the form SETTINGS_PATTERN splits, and getRedirectedServices
        // later parses them the same way.
        final String[] devoConfigs = resources.getStringArray(R.array.devo_settings);
        final String[] preprodConfigs = resources.getStringArray(R.array.preprod_settings);
        final String[] prodConfigs = resources.getStringArray(R.array.prod_settings);
        setUpButton(R.id.devoButton, devoConfigs);
        setUpButton(R.id.preprodButton, preprodConfigs);
        setUpButton(R.id.prodButton, prodConfigs);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        TextView extraMessageText =
                (TextView) this.findViewById(R.id.extraMessageText);
        CharSequence extraText = extraMessageText.getText();
        // The same key is read in onRestoreInstanceState, so both must stay identical or the
        // message is lost on rotation.
        savedInstanceState.putCharSequence("KEY_EXTRA_MESSAGE_TEXT", extraText);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        TextView extraMessageText =
                (TextView) this.findViewById(R.id.extraMessageText);
        CharSequence extraText =
                savedInstanceState.getCharSequence("KEY_EXTRA_MESSAGE_TEXT");
        // Restores the timestamped result message that onSaveInstanceState stored.
        extraMessageText.setText(extraText);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void setUpButton(int buttonId, final String[] configs) {
        Button button = (Button) findViewById(buttonId);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no primary account there is nothing to deregister, so the chosen entries
                // are applied at once.
                if (mAccountManager.getPrimaryAccount() == null) {
                    redirectEndPoints(configs);
                } else {
                    if (!updateSettings(DEREGISTER_CONFIG)) {
                        updateExtraMessageWithTimestamp("Failed to redirect endpoints");
                    } else {
                        // Runs only after DEREGISTER_CONFIG was written successfully.
                        killSSO();

                        AccountManager acctManager =
                                AccountManager.get(DevoProdConfigActivity.this.getApplicationContext());
                        // Endpoints are redirected once each account removal completes.
                        AccountManagerCallback<Boolean> performRedirect =
                            new AccountManagerCallback<Boolean>() {

                            @Override
                            public void run(AccountManagerFuture<Boolean> future) {
                                redirectEndPoints(configs);
                            }
                        };

                        mLog.i("De-register accounts");
                        for (Account account : acctManager.getAccounts()) {
                            // Removal is asynchronous and the callback fires once per account, so
                            // redirectEndPoints runs once for each removed account. If
                            // getAccounts() returns none, no redirect happens. With a null
                            // handler, AccountManager runs the callback on the main thread, where
                            // the TextView may be updated.
                            acctManager.removeAccount(account, performRedirect, null);
                        }

                    }
                }
            }
        });
    }

    private void killSSO() {
        mActivityManagerWrapper.killBackgroundProcesses("com.amazon.imp");
        mLog.i("Killed SSO (IMP)");
    }

    private void redirectEndPoints(String[] configs) {
        mLog.i("Redirecting endpoints");
        String message;
        // On success the message lists the host entries applied, otherwise a fixed failure text is
        // shown.
        if (updateSettings(configs)) {
            message = getRedirectedServices(configs);
        } else {
            message = "Failed to redirect endpoints";
        }
        updateExtraMessageWithTimestamp(message);
    }

    /**
     * Returns false only when DynamicConfigPreferences rejects the entries with
     * DynamicConfigInvalidException; the error is logged, not rethrown.
     */
    private boolean updateSettings(String[] configs) {
        boolean success = true;

        try {
            mDynamicConfigPref.processDynamicConfigMessage(configs, false);
        } catch (DynamicConfigInvalidException ex) {
            mLog.e("Failed to update settings", ex);
            success = false;
        }

        return success;
    }

    private void updateExtraMessageWithTimestamp(String message) {
        TextView extraMessageText =
                (TextView) this.findViewById(R.id.extraMessageText);
        // Date.toString gives the current local time, placed on its own line above the message.
        String timeStamp = new Date() + "\n";
        extraMessageText.setText(timeStamp + message);
    }

    /**
     * Builds a summary of only the entries whose key starts with "host". For example,
     * {"a/hostX=alpha", "a/other=b"} gives "Redirected hosts to the following:\n\talpha\n". It
     * returns an empty string when no key matches.
     */
    private String getRedirectedServices(final String[] configs) {
        final StringBuffer sb = new StringBuffer();
        boolean firstHost = true;
        for (String config : configs) {
            Matcher matcher = SETTINGS_PATTERN.matcher(config);
            // The boolean result is not checked, so every entry must fit SETTINGS_PATTERN;
            // otherwise group() throws IllegalStateException.
            matcher.matches();
            final String key = matcher.group(2);
            final String value = matcher.group(3);
            if (key.startsWith("host")) {
                // The header is added only once, before the first host line.
                if (firstHost) {
                    sb.append("Redirected hosts to the following:");
                    sb.append('\n');
                    firstHost = false;
                }
                sb.append('\t');
                sb.append(value);
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
