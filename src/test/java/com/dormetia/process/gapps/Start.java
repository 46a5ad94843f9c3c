/*
 * Starts the app once for a manual look rather than as a check. The helper installBillingService
 * is shared with HelpFragmentTest, so both set up billing the same way, always before an activity
 * is created. After start-up and idling, the view tree of the window, and of a dialog if one is
 * still showing, is walked for text and then drawn into an image. GraphicsMode NATIVE makes
 * Robolectric draw real pixels, so the PNG holds the actual layout rather than a blank image.
 */
package com.dormetia.process.gapps;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Starts the app on Robolectric's phone (mvn -q test -Dtest=Start; not one of the tests): puts
 * the Play Store's billing stand-in in place, runs MainActivity, prints what the screen shows and
 * writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Ties the Play Store billing bind intent to this service, so Robolectric's shadow application
     * returns its binder to any bindService call with an equal intent.
     */
    static void installBillingService(BillingServiceStandIn service) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    @Test
    public void start() throws Exception {
        installBillingService(new BillingServiceStandIn());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling lets posted work finish before the screen is read, such as the Appodeal stub's
        // load callbacks and the billing setup.
        idleMainLooper();

        System.out.println("== " + activity.getTitle());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // getLatestDialog may return a dialog that was already dismissed, so only one still
        // showing is printed.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== on top:");
            printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }

        // The bitmap takes the decor view's laid-out size. The quality argument of 100 has no
        // effect, since PNG compression is lossless and ignores it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/screen.png");
    }

    /**
     * Walks the tree depth first. An invisible or gone view skips its whole subtree, and any
     * TextView with text, buttons included, prints one line.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
