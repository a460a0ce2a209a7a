/*
 * Runs the demo once for a person to look at, not to check: MainActivity is built and set up, the
 * init button and then the login button are clicked, and the main looper is drained. Only after
 * that is the window drawn to a file and the log view read, so both show what the callbacks did.
 */
package com.veltevio.demo.guopan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The demo's start (not a test): MainActivity with the SDK stand-in, its init and login buttons
 * clicked; saves its screen as target/demo.png and prints its log view.
 * Run with: mvn -q test -Dtest=DemoStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(com.huawei.ads.R.layout.eltator_view_login_phone).performClick();
        activity.findViewById(com.huawei.ads.R.layout.eltator_web_recharge).performClick();
        // Clicks can post work to the main thread. Idling runs it now, so the screenshot and the
        // printed log include the init and login results.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // The decor view has a size only because setup() laid the window out. NATIVE graphics mode
        // makes draw() paint real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // This path is relative, so the file lands under target in the working directory. That
        // folder must already exist, or the stream's constructor throws.
        File png = new File("target/demo.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getAbsolutePath());
        System.out.println(((TextView) activity.findViewById(R.layout.ml_fragment_main_activity)).getText());
    }
}
