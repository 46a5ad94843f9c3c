package com.dormetia.process.gapps;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Appodeal ads for a user who is not ad-free, from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppodealControllerTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void interstitialShowsOnceThenBannerWithMargins() {
        Start.installBillingService(new BillingServiceStandIn());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());

        interstitial.dismiss();
        idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.getMainLayout().getLayoutParams();
        assertEquals(100, params.topMargin);
        assertEquals(100, params.bottomMargin);
        assertEquals("the banner beside the main layout", 2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
