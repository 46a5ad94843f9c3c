package com.dormetia.process.gapps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Handling the OnClickListeners for DownloadFragment
 */
public class DownloadFragment_ViewBinding implements Unbinder {
    private DownloadFragment target;

    private View viewApkMirror;
    private View viewApkMonk;
    private View viewApkPure;
    private View viewGooglePlayStore;

    @UiThread
    public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_apk_mirror, "method 'onClickBtnApkMirror'");
        viewApkMirror = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnApkMirror(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_apk_monk, "method 'onClickBtnApkMonk'");
        viewApkMonk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnApkMonk(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_apk_pure, "method 'onClickBtnApkPure'");
        viewApkPure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnApkPure(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_google_play_store, "method 'onClickBtnGooglePlayStore'");
        viewGooglePlayStore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnGooglePlayStore(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        viewApkMirror.setOnClickListener(null);
        viewApkMirror = null;
        viewApkMonk.setOnClickListener(null);
        viewApkMonk = null;
        viewApkPure.setOnClickListener(null);
        viewApkPure = null;
        viewGooglePlayStore.setOnClickListener(null);
        viewGooglePlayStore = null;
    }
}
