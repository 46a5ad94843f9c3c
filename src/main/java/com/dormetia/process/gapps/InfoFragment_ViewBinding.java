package com.dormetia.process.gapps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binding ViewFields for InfoFragment
 */
public class InfoFragment_ViewBinding implements Unbinder {
    private InfoFragment target;

    @UiThread
    public InfoFragment_ViewBinding(InfoFragment target, View source) {
        this.target = target;

        target.txtVersionName = Utils.findRequiredViewAsType(source, R.id.txt_version_name, "field 'txtVersionName'", TextView.class);
        target.txtInstallationDate = Utils.findRequiredViewAsType(source, R.id.txt_install_date, "field 'txtInstallationDate'", TextView.class);
        target.txtLastUpdate = Utils.findRequiredViewAsType(source, R.id.txt_last_update, "field 'txtLastUpdate'", TextView.class);
        target.btnSystemUIFix = Utils.findRequiredViewAsType(source, R.id.btn_systemui_fix, "field 'btnSystemUIFix'", Button.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
        target.btnStatusIcon = Utils.findRequiredViewAsType(source, R.id.btn_status_icon, "field 'btnStatusIcon'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.txtVersionName = null;
        target.txtInstallationDate = null;
        target.txtLastUpdate = null;
        target.btnSystemUIFix = null;
        target.txtStatus = null;
        target.btnStatusIcon = null;
    }
}
