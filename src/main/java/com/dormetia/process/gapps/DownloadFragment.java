package com.dormetia.process.gapps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Fragment for "Download" view with Buttons opening the download pages of Google Play services
 */
public class DownloadFragment extends Fragment {

    private static final String TAG = "DownloadFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick(R.id.btn_apk_mirror)
    public void onClickBtnApkMirror(View view) {
        openUrl(Constants.URL_APK_MIRROR);
    }


    @OnClick(R.id.btn_apk_monk)
    public void onClickBtnApkMonk(View view) {
        openUrl(Constants.URL_APK_MONK);
    }


    @OnClick(R.id.btn_apk_pure)
    public void onClickBtnApkPure(View view) {
        openUrl(Constants.URL_APK_PURE);
    }


    @OnClick(R.id.btn_google_play_store)
    public void onClickBtnGooglePlayStore(View view) {
        openUrl(Constants.URL_GOOGLE_PLAY_STORE);
    }


    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
