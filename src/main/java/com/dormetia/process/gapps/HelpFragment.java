/*
 * Help screen with four description texts, buttons that open system settings pages, and three
 * buttons that play a help video in a dialog. onCreate initializes the AdMob SDK when the
 * activity's billing controller is initialized and not ad-free. onCreateView inflates and binds
 * the layout, then loads two rectangle ads under the same condition. The ads' pause, resume and
 * destroy follow the fragment lifecycle. A video click runs playVideo, which creates the dialog,
 * resolves the video URI for the device language, and starts playback once the player reports it
 * is prepared.
 */
package com.dormetia.process.gapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

/**
 * Get Google Play services
 * Fragment for "Help" view with Buttons calling Android systems settings
 */
public class HelpFragment extends Fragment implements MediaPlayer.OnPreparedListener {

    private static final String TAG = "HelpFragment";
    /**
     * Video ids passed from the click handlers to getVideoUri, which maps each one to a raw
     * resource.
     */
    private static final String VIDEO1 = "Video1";
    private static final String VIDEO2 = "Video2";
    private static final String VIDEO3 = "Video3";
    private static final String VIDEO4 = "Video4";
    private MainActivity activity;
    /**
     * These fields are filled by HelpFragment_ViewBinding during ButterKnife.bind, so they are
     * package-visible and stay null until onCreateView binds them.
     */
    @BindView(R.id.btn_open_application_manager)
    Button btnOpenApplicationManager;
    @BindView(R.id.btn_open_play_services_settings)
    Button btnOpenPlayServicesSettings;
    @BindView(R.id.btn_open_play_store_settings)
    Button btnOpenPlayStoreSettings;
    @BindView(R.id.btn_open_account_settings)
    Button btnOpenAccountSettings;
    @BindView(R.id.txt_help_description1)
    TextView txtHelpDescription1;
    @BindView(R.id.txt_help_description2)
    TextView txtHelpDescription2;
    @BindView(R.id.txt_help_description3)
    TextView txtHelpDescription3;
    @BindView(R.id.txt_help_description4)
    TextView txtHelpDescription4;
    private ProgressDialog progressDialog;
    private View view;
    private MediaPlayer mp;
    /**
     * onCreate sets this to true on every path, whatever the billing state is.
     */
    private boolean isAdmobInitialized;
    private MediaController mediaControls;
    /**
     * Replaced by each showDialog call. playVideo reads it, and getVideoUri cancels it for an
     * unknown id.
     */
    private AlertDialog dialog;
    /**
     * Kept in a field so onPrepared can start the VideoView that playVideo set up most recently.
     */
    private VideoView videoView;
    /**
     * Each stays null until its load method runs, which is why the lifecycle methods check for
     * null.
     */
    private AdView mediumRectangle1;
    private AdView mediumRectangle2;

    /**
     * Returns the layout stored by onCreateView, not the view the base class tracks.
     */
    @Nullable
    @Override
    public View getView() {
        return view;
    }


    /**
     * Builds an android.resource URI from the package name and a raw resource id. German picks the
     * de videos; any other language picks the en videos. Example: VIDEO2 on a German device gives
     * the package's path followed by the id of video_de_help2. An unknown id shows a toast,
     * cancels the dialog and returns null.
     */
    public Uri getVideoUri(String videoId) {
        Uri video = null;
        String packageName = getContext().getPackageName();
        String uriPath = "android.resource://" + packageName + "/";
        if (Locale.getDefault().getLanguage().equals("de")) {
            switch (videoId) {
                case VIDEO1:
                    video = Uri.parse(uriPath + R.raw.video_de_help1);
                    break;
                case VIDEO2:
                    video = Uri.parse(uriPath + R.raw.video_de_help2);
                    break;
                case VIDEO3:
                    video = Uri.parse(uriPath + R.raw.video_de_help3);
                    break;
                default:
                    Toast.makeText(Application.getAppContext(), getActivity().getString(R.string.video_playback_failed), Toast.LENGTH_SHORT).show();
                    // This depends on showDialog having already set the dialog; playVideo calls
                    // showDialog before this method.
                    dialog.cancel();
                    break;
            }
        } else {
            switch (videoId) {
                case VIDEO1:
                    video = Uri.parse(uriPath + R.raw.video_en_help1);
                    break;
                case VIDEO2:
                    video = Uri.parse(uriPath + R.raw.video_en_help2);
                    break;
                case VIDEO3:
                    video = Uri.parse(uriPath + R.raw.video_en_help3);
                    break;
                default:
                    Toast.makeText(Application.getAppContext(), getActivity().getString(R.string.video_playback_failed), Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                    break;
            }
        }
        return video;
    }


    /**
     * Casts the host to MainActivity, so hosting the fragment elsewhere throws ClassCastException.
     * The SDK is initialized only for an initialized billing controller that is not ad-free.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        InAppBillingController billingController = activity.getInAppBillingController();
        if (billingController != null) {
            if (billingController.isInitialized() && !billingController.isAdfree()) {
                String appId = getString(R.string.key_admob_app);
                MobileAds.initialize(getActivity(), appId);
                isAdmobInitialized = true;
            }
            isAdmobInitialized = true;
        } else {
            isAdmobInitialized = true;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        view = inflater.inflate(R.layout.fragment_help, container, false);
        // Binding has to come before setDescriptions, because the text views are null until bound.
        ButterKnife.bind(this, view);
        setDescriptions();
        InAppBillingController billingController = activity.getInAppBillingController();
        if (billingController != null) {
            if (!isAdmobInitialized) {
                String appId = getString(R.string.key_admob_app);
                MobileAds.initialize(getActivity(), appId);
                isAdmobInitialized = true;
            }
            // When the billing controller is null, or not ready, or ad-free, neither ad is
            // requested and both ad fields stay null.
            if (billingController.isInitialized() && !billingController.isAdfree()) {
                loadMediumRectangle1();
                loadMediumRectangle2();
            }
        }
        return view;
    }


    /////     ADMOB MEDIUM RECTANGLES       ////////////////////////////////////////////////////


    public void loadMediumRectangle1() {
        Log.d(TAG, "loadMediumRectangle1");
        AdRequest request1 = new AdRequest.Builder().build();
        mediumRectangle1 = view.findViewById(R.id.adView1);
        mediumRectangle1.loadAd(request1);
        setAdListener1();
    }


    public void loadMediumRectangle2() {
        Log.d(TAG, "loadMediumRectangle2");
        mediumRectangle2 = view.findViewById(R.id.adView2);
        AdRequest request2 = new AdRequest.Builder().build();
        mediumRectangle2.loadAd(request2);
        setAdListener2();
    }


    private void setAdListener1() {
        mediumRectangle1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded1");
                // The ad view is made visible only after an ad actually arrives.
                mediumRectangle1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad1, errorCode: " + errorCode);
                // Reloads at once, with no delay or limit, for as long as loads keep failing.
                loadMediumRectangle1();
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened1");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication1");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed1");
            }
        });
    }


    private void setAdListener2() {
        mediumRectangle2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded2");
                mediumRectangle2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad2, errorCode: " + errorCode);
                loadMediumRectangle2();
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened2");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication2");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed2");
            }
        });
    }


    /**
     * Reads the strings through the application context, not the fragment's own context.
     */
    private void setDescriptions() {
        Context context = Application.getAppContext();
        txtHelpDescription1.setText(context.getString(R.string.helpDescription1));
        txtHelpDescription2.setText(context.getString(R.string.helpDescription2));
        txtHelpDescription3.setText(context.getString(R.string.helpDescription3));
        txtHelpDescription4.setText(context.getString(R.string.helpDescription4));
    }


    /**
     * The click handlers are attached by HelpFragment_ViewBinding, which forwards debounced clicks
     * here.
     */
    @OnClick(R.id.btn_open_play_store_settings)
    public void onClickBtnOpenPlayStore(View view) {
        openPlayStoreSettings();
    }


    @OnClick(R.id.btn_open_application_manager)
    public void onClickBtnApplicationManager(View view) {
        openApplicationManager();
    }


    @OnClick(R.id.btn_open_account_settings)
    public void onClickBtnOpenAccount(View view) {
        openAccountSettings();
    }


    @OnClick(R.id.btn_open_play_services_settings)
    public void onClickBtnOpenPlayServices(View view) {
        openPlayServicesSettings();
    }


    @OnClick(R.id.btn_show_video1)
    public void onClickBtnShowVideo1(View view) {
        playVideo(VIDEO1);
    }


    @OnClick(R.id.btn_show_video2)
    public void onClickBtnShowVideo2(View view) {
        playVideo(VIDEO2);
    }


    @OnClick(R.id.btn_show_video3)
    public void onClickBtnShowVideo3(View view) {
        playVideo(VIDEO3);
    }


    /**
     * Inflates the video layout at full-window size, wraps it in a new AlertDialog with a scale
     * animation, and shows it. Each call replaces the dialog field.
     */
    private void showDialog() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogLayout = layoutInflater.inflate(R.layout.view_video, null);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogLayout.setLayoutParams(new ViewGroup.LayoutParams(wmlp));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        dialog = builder.create();
        dialog.setView(dialogLayout);
        if (dialog.getWindow().getAttributes() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.ScaleUpAnimation;
        }
        dialog.show();
    }


    /**
     * The order matters: the dialog must exist before getVideoUri, which may cancel it, and it
     * must have been shown before findViewById can reach the VideoView inside its content.
     * Playback does not start here; it waits for onPrepared.
     */
    private void playVideo(String videoId) {
        Log.d(TAG, "playVideo");
        showDialog();
        Uri video = getVideoUri(videoId);
        videoView = dialog.findViewById(R.id.video_view);
        videoView.setVideoURI(video);
        videoView.setZOrderOnTop(true);
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        // A single MediaController is reused for every video. It is built with the context of the
        // first dialog.
        if (mediaControls == null) {
            mediaControls = new MediaController(dialog.getContext());
        }
        videoView.setMediaController(mediaControls);
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared");
        videoView.start();
    }


    /**
     * Opens the app details page for the Play services package. If no activity handles that, it
     * falls back to the list of installed apps. Other exceptions are only logged. An exception
     * thrown by the fallback launch is not caught by the next catch clause.
     */
    public void openPlayServicesSettings() {
        try {
            Intent playServicesIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            playServicesIntent.addCategory(Intent.CATEGORY_DEFAULT);
            playServicesIntent.setData(Uri.parse("package:com.google.android.gms"));
            startActivity(playServicesIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent applicationsIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            applicationsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(applicationsIntent);
        } catch (Exception e) {
            Log.e(TAG, "openPlayServicesSettings");
        }
    }


    /**
     * Opens the sync settings, or the list of installed apps if no activity handles sync settings.
     */
    public void openAccountSettings() {
        try {
            Intent accountIntent = new Intent("android.settings.SYNC_SETTINGS");
            startActivity(accountIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent applicationsIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            applicationsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(applicationsIntent);
        } catch (Exception e) {
            Log.e(TAG, "openAccountSettings");
        }
    }


    /**
     * Has no try block, so an ActivityNotFoundException reaches the caller. Passing null options
     * behaves like a plain startActivity.
     */
    public void openApplicationManager() {
        Intent applicationManagerIntent = new Intent("android.settings.APPLICATION_SETTINGS");
        startActivity(applicationManagerIntent, null);
    }


    /**
     * Same pattern as openPlayServicesSettings, aimed at the Play Store package.
     */
    public void openPlayStoreSettings() {
        try {
            Intent playStoreIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            playStoreIntent.addCategory(Intent.CATEGORY_DEFAULT);
            playStoreIntent.setData(Uri.parse("package:com.android.vending"));
            startActivity(playStoreIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent applicationsIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            applicationsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(applicationsIntent);
        } catch (Exception e) {
            Log.e(TAG, "openPlayStoreSettings");
        }
    }


    ///############################################################
    /// LIFECYCLE METHODS OF ADS
    ///############################################################


    @Override
    public void onPause() {
        super.onPause();
        // Only the ad views that were actually created are paused; both are still null when no ads
        // were requested.
        if (mediumRectangle1 != null) {
            mediumRectangle1.pause();
        }
        if (mediumRectangle2 != null) {
            mediumRectangle2.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediumRectangle1 != null) {
            mediumRectangle1.resume();
        }
        if (mediumRectangle2 != null) {
            mediumRectangle2.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad views when the fragment is destroyed; the null checks cover the case
        // where no ads were requested.
        if (mediumRectangle1 != null) {
            mediumRectangle1.destroy();
        }
        if (mediumRectangle2 != null) {
            mediumRectangle2.destroy();
        }
    }
}
