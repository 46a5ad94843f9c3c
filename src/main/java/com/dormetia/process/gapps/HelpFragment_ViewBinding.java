/*
 * Connects HelpFragment's annotated fields and click methods to its layout. The constructor looks
 * up each required view in the source layout, casts the buttons into the fragment's fields, and
 * keeps each clickable view so its listener can be removed later. Each click goes through a
 * debouncing listener that forwards to the matching fragment method. unbind clears the fragment's
 * fields and listeners and may run only once.
 */
package com.dormetia.process.gapps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binding ViewFields and Handling the OnClickListeners for HelpFragment
 */
public class HelpFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this null is what makes a second unbind throw.
     */
    private HelpFragment target;

    /**
     * The clickable views whose listeners unbind must remove, used by these field names as they
     * stand.
     */
    private View view2131230769;
    private View view2131230768;
    private View view2131230770;
    private View view2131230767;
    private View view2131230772;
    private View view2131230773;
    private View view2131230774;

    /**
     * Must run on the UI thread. If a required id is absent from the layout, the lookup fails, and
     * the description string names the field or method involved.
     */
    @UiThread
    public HelpFragment_ViewBinding(final HelpFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_open_play_services_settings, "field 'btnOpenPlayServicesSettings' and method 'onClickBtnOpenPlayServices'");
        // castView checks that the found view is a Button before assigning it to the fragment's
        // field.
        target.btnOpenPlayServicesSettings = Utils.castView(view, R.id.btn_open_play_services_settings, "field 'btnOpenPlayServicesSettings'", Button.class);
        view2131230769 = view;
        // The anonymous listener captures the final target, so it holds a reference to the
        // fragment until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnOpenPlayServices(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_application_manager, "field 'btnOpenApplicationManager' and method 'onClickBtnApplicationManager'");
        target.btnOpenApplicationManager = Utils.castView(view, R.id.btn_open_application_manager, "field 'btnOpenApplicationManager'", Button.class);
        view2131230768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnApplicationManager(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_play_store_settings, "field 'btnOpenPlayStoreSettings' and method 'onClickBtnOpenPlayStore'");
        target.btnOpenPlayStoreSettings = Utils.castView(view, R.id.btn_open_play_store_settings, "field 'btnOpenPlayStoreSettings'", Button.class);
        view2131230770 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnOpenPlayStore(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_account_settings, "field 'btnOpenAccountSettings' and method 'onClickBtnOpenAccount'");
        target.btnOpenAccountSettings = Utils.castView(view, R.id.btn_open_account_settings, "field 'btnOpenAccountSettings'", Button.class);
        view2131230767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnOpenAccount(p0);
            }
        });
        // The text views only need a typed lookup. They have no listener, so no view field is kept
        // for them.
        target.txtHelpDescription1 = Utils.findRequiredViewAsType(source, R.id.txt_help_description1, "field 'txtHelpDescription1'", TextView.class);
        target.txtHelpDescription2 = Utils.findRequiredViewAsType(source, R.id.txt_help_description2, "field 'txtHelpDescription2'", TextView.class);
        target.txtHelpDescription3 = Utils.findRequiredViewAsType(source, R.id.txt_help_description3, "field 'txtHelpDescription3'", TextView.class);
        target.txtHelpDescription4 = Utils.findRequiredViewAsType(source, R.id.txt_help_description4, "field 'txtHelpDescription4'", TextView.class);
        // The video buttons are bound only for their clicks; the fragment has no field for them.
        view = Utils.findRequiredView(source, R.id.btn_show_video1, "method 'onClickBtnShowVideo1'");
        view2131230772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnShowVideo1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_video2, "method 'onClickBtnShowVideo2'");
        view2131230773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnShowVideo2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_video3, "method 'onClickBtnShowVideo3'");
        view2131230774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnShowVideo3(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so any later call fails fast with IllegalStateException.
        HelpFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnOpenPlayServicesSettings = null;
        target.btnOpenApplicationManager = null;
        target.btnOpenPlayStoreSettings = null;
        target.btnOpenAccountSettings = null;
        target.txtHelpDescription1 = null;
        target.txtHelpDescription2 = null;
        target.txtHelpDescription3 = null;
        target.txtHelpDescription4 = null;
        // Removing each listener drops the views' references to the fragment held through the
        // anonymous listeners.
        view2131230769.setOnClickListener(null);
        view2131230769 = null;
        view2131230768.setOnClickListener(null);
        view2131230768 = null;
        view2131230770.setOnClickListener(null);
        view2131230770 = null;
        view2131230767.setOnClickListener(null);
        view2131230767 = null;
        view2131230772.setOnClickListener(null);
        view2131230772 = null;
        view2131230773.setOnClickListener(null);
        view2131230773 = null;
        view2131230774.setOnClickListener(null);
        view2131230774 = null;
    }
}
