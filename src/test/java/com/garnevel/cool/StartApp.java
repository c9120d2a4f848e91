/*
 * Launches the splash screen under Robolectric with native graphics after starting the local
 * PortalServer, then renders its window into a PNG so the first screen can be looked at by eye.
 * The decor view is drawn onto an ARGB bitmap. If a dialog is showing, the screen is dimmed, the
 * dialog's own decor view is drawn centred over it, and that dialog becomes the root whose texts
 * are printed. printTexts walks the view tree depth first and prints each visible, non-empty
 * TextView.
 */
package com.garnevel.cool;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnevel.cool.modules.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone opens it, in Robolectric as its host, with the portal stand-in as its
 * server: writes target/screen.png of what the screen shows and prints the texts on it.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startPortal();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View screen = splash.getWindow().getDecorView();
        // setupActivity has already taken the activity through resume and layout, so the decor
        // view has a real size here; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Dims everything drawn so far with black at alpha 0x99 (153 of 255) before the dialog
            // goes on top.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 1080-wide screen and an 800-wide dialog shift it right by
            // (1080 - 800) / 2 = 140 pixels.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            // From here on only the dialog's texts are printed, since the screen behind it is
            // covered.
            screen = dialogView;
        }
        // A relative path, resolved against the directory the run starts in.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView is treated as a leaf, and Buttons and EditTexts extend TextView, so they
        // print the same way; an empty TextView prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
