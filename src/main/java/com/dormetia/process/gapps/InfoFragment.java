/*
 * Shows the state of Google Play services on the info screen. After the view is bound, the
 * fragment maps the availability code from GoogleApiAvailability to a status text and icon. On
 * each resume it reads the services package's version name and its install and update times into
 * text fields. It also works with InAppBillingController: once billing is set up, an owner of the
 * adfree item gets the remove-ads button hidden, and otherwise an AppodealController is built.
 * Because the view is stored only in onViewCreated, the billing setup callback and onViewCreated
 * both run the ad-free check, so either order ends with the button hidden.
 */
package com.dormetia.process.gapps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InfoFragment extends Fragment {

    private static final String TAG = "InfoFragment";
    /**
     * Set in onViewCreated, not in onCreateView, where a local of the same name shadows it; it is
     * null before then.
     */
    private View view;
    private MainActivity activity;
    /**
     * Bound by ButterKnife.bind in onCreateView; the status and package-info methods write to
     * these fields and need that binding done first.
     */
    @BindView(R.id.txt_version_name) TextView txtVersionName;
    @BindView(R.id.txt_install_date) TextView txtInstallationDate;
    @BindView(R.id.txt_last_update) TextView txtLastUpdate;
    @BindView(R.id.btn_systemui_fix) Button btnSystemUIFix;
    @BindView(R.id.txt_status) TextView txtStatus;
    @BindView(R.id.btn_status_icon)ImageButton btnStatusIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, otherwise this cast throws; the cached reference serves
        // the billing controller lookup and the package manager.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_info, container, false);
        // Binds the annotated fields to views of the layout just inflated; every later setText and
        // setImageDrawable call relies on it.
        ButterKnife.bind(this, view);

        // Show the SystemUI fix button for English and German locales
        if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("de")) {
            // Other languages keep whatever visibility the button has in the inflated layout.
            btnSystemUIFix.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;

        // Runs after the binding in onCreateView, so txtStatus and btnStatusIcon are ready to
        // receive the result.
        checkPlayServices();

        InAppBillingController inAppBillingController = activity.getInAppBillingController();
        // Skipped while the controller is missing or its setup is still pending; in that case the
        // setup callback performs the ad-free check itself later.
        if (inAppBillingController != null && inAppBillingController.isInitialized()) {
            if (inAppBillingController.isAdfree()) {
                hideBtnRemoveAds();
            } else {
                // Built only when billing is ready and the adfree item is not owned.
                AppodealController appodealController = new AppodealController(activity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the fields refresh whenever the fragment comes back to the
        // foreground, for instance after the services package was updated.
        getPackageInfo();
    }

    public void hideBtnRemoveAds() {
        Log.d(TAG, "hideBtnRemoveAds");

        // Null until onViewCreated has run, so earlier calls, such as one from the billing setup
        // callback, change nothing.
        if (view != null) {
            Button btnRemoveAds = view.findViewById(R.id.btn_adfree);
            btnRemoveAds.setVisibility(View.GONE);
        }
    }

    public void getPackageInfo() {

        Log.d(TAG, "getPackageInfo");

        // Shows version and install/update dates of Google Play services
        try
        {
            // The package name of Google Play services; flags 0 ask only for the basic PackageInfo
            // fields read below.
            String packageName = "com.google.android.gms";
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);

            Log.d(TAG, "getPackageInfo: " + packageInfo.packageName);

            String versionName = packageInfo.versionName;
            txtVersionName.setText(versionName);

            Log.d(TAG, "getPackageInfo, versionName: " + versionName);

            // Both times are milliseconds since the epoch, the unit the Date constructor expects.
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;

            Date firstInstallDate = new Date(firstInstallTime);
            Date lastUpdateDate = new Date(lastUpdateTime);

            // The pattern gives a two-digit day and month and a four-digit year separated by dots;
            // Date is formatted in the device's default time zone, so the same timestamp can show
            // a different day elsewhere.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            String sFirstInstallDate = dateFormat.format(firstInstallDate);
            String sLastUpdateDate = dateFormat.format(lastUpdateDate);

            txtInstallationDate.setText(sFirstInstallDate);
            txtLastUpdate.setText(sLastUpdateDate);

            Log.d(TAG, "getPackageInfo, firstInstallTime: " + sFirstInstallDate);
            Log.d(TAG, "getPackageInfo, Letztes Update am: " + sLastUpdateDate);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo, NameNotFoundException ");
        }
        catch (Exception ex) {
            Log.e(TAG, "getPackageInfo, Exception");
        }
    }

    private void checkPlayServices() {

        Log.d(TAG, "checkPlayServices");

        // The integer result drives the switch in setPlayServiceResultCode, while the log only
        // compares it with SUCCESS.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability == null) {
            Log.d(TAG, "googleApiAvailability is null");
        } else {
            // Checked against the application context, so the answer does not depend on this
            // fragment's own context.
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(Application.getAppContext());
            setPlayServiceResultCode(resultCode);
            Log.d(TAG, "checkPlayServices: " + (resultCode == ConnectionResult.SUCCESS));
        }
    }

    private void setPlayServiceResultCode(int resultCode) {

        Log.d(TAG, "setPlayServiceResultCode: " + resultCode);

        // Strings come from the application context, while the drawables below use the fragment's
        // own context.
        Context context = Application.getAppContext();

        // Codes not listed leave the status text and icon unchanged. The warning icon goes to
        // update required, disabled, sign-in required, resolution required, canceled, timeout,
        // interrupted, updating, missing permission and restricted profile; the other handled
        // codes apart from SUCCESS get the error icon.
        switch (resultCode) {
            // The only case that shows the check-circle icon.
            case ConnectionResult.SUCCESS:
                Log.d(TAG, "setPlayServiceResultCode, SUCCESS");
                txtStatus.setText(context.getString(R.string.available));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_check_circle));
                break;

            case ConnectionResult.SERVICE_MISSING:
                Log.d(TAG, "setPlayServiceResultCode, SERVICE_MISSING");
                txtStatus.setText(context.getString(R.string.missing));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                Log.d(TAG, "setPlayServiceResultCode, SERVICE_VERSION_UPDATE_REQUIRED");
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                txtStatus.setText(context.getString(R.string.update_required));
                break;

            case ConnectionResult.SERVICE_DISABLED:
                Log.d(TAG, "setPlayServiceResultCode, SERVICE_DISABLED");
                txtStatus.setText(context.getString(R.string.disabled));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            case ConnectionResult.SIGN_IN_REQUIRED:
                Log.d(TAG, "setPlayServiceResultCode, SIGN_IN_REQUIRED");
                txtStatus.setText(context.getString(R.string.sign_in_required));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            case ConnectionResult.INVALID_ACCOUNT:
                Log.d(TAG, "setPlayServiceResultCode, INVALID_ACCOUNT");
                txtStatus.setText(context.getString(R.string.invalid_account));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            // Shares the available string with SUCCESS, so on screen only the warning icon tells
            // the two apart.
            case ConnectionResult.RESOLUTION_REQUIRED:
                Log.d(TAG, "setPlayServiceResultCode, RESOLUTION_REQUIRED");
                txtStatus.setText(context.getString(R.string.available));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            // Shows the resolution_required string, paired with the error icon.
            case ConnectionResult.NETWORK_ERROR:
                Log.d(TAG, "setPlayServiceResultCode, NETWORK_ERROR");
                txtStatus.setText(context.getString(R.string.resolution_required));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.INTERNAL_ERROR:
                Log.d(TAG, "setPlayServiceResultCode, INTERNAL_ERROR");
                txtStatus.setText(context.getString(R.string.internal_error));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.SERVICE_INVALID:
                Log.d(TAG, "setPlayServiceResultCode, SERVICE_INVALID");
                txtStatus.setText(context.getString(R.string.invalid));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.DEVELOPER_ERROR:
                Log.d(TAG, "setPlayServiceResultCode, DEVELOPER_ERROR");
                txtStatus.setText(context.getString(R.string.developer_error));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.LICENSE_CHECK_FAILED:
                Log.d(TAG, "setPlayServiceResultCode, LICENSE_CHECK_FAILED");
                txtStatus.setText(context.getString(R.string.license_check_failed));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.CANCELED:
                Log.d(TAG, "setPlayServiceResultCode, CANCELED");
                txtStatus.setText(context.getString(R.string.canceled));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            case ConnectionResult.TIMEOUT:
                Log.d(TAG, "setPlayServiceResultCode, TIMEOUT");
                txtStatus.setText(context.getString(R.string.timeout));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            case ConnectionResult.INTERRUPTED:
                Log.d(TAG, "setPlayServiceResultCode, INTERRUPTED");
                txtStatus.setText(context.getString(R.string.interrupted));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            case ConnectionResult.API_UNAVAILABLE:
                Log.d(TAG, "setPlayServiceResultCode, API_UNAVAILABLE");
                txtStatus.setText(context.getString(R.string.api_unavailable));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.SIGN_IN_FAILED:
                Log.d(TAG, "setPlayServiceResultCode, SIGN_IN_FAILED");
                txtStatus.setText(context.getString(R.string.sign_in_failed));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_error));
                break;

            case ConnectionResult.SERVICE_UPDATING:
                Log.d(TAG, "setPlayServiceResultCode, SERVICE_UPDATING");
                txtStatus.setText(context.getString(R.string.updating));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            case ConnectionResult.SERVICE_MISSING_PERMISSION:
                Log.d(TAG, "setPlayServiceResultCode, SERVICE_MISSING_PERMISSION");
                txtStatus.setText(context.getString(R.string.missing_permission));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;

            // The last handled code; no default branch follows, so any other value falls through
            // with no change.
            case ConnectionResult.RESTRICTED_PROFILE:
                Log.d(TAG, "setPlayServiceResultCode, RESTRICTED_PROFILE");
                txtStatus.setText(context.getString(R.string.restricted_profile));
                btnStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_warning));
                break;
        }
    }
}
