/*
 * Walks the app from SplashActivity through every activity it launches and saves an image of each
 * one. Each screen is built with its launching intent, drawn and saved. The test then polls until
 * the screen starts another activity, and stops when about five seconds pass without one.
 */
package mobi.ixtevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.CloudServer;
import standin.Host;

/**
 * The start (README: mvn -B -Pstart test): does the host's part and no more. Registers the host
 * stand-ins, starts the replacement server at the address the app reads, starts SplashActivity as
 * Android does, follows the activities it opens, and saves a PNG of each screen under
 * target/screens/. Not a test: surefire's default run leaves it out (its name has no Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.install();
        // The server is stopped in `finally`, so a failing screen does not leave its port open.
        CloudServer server = CloudServer.start(CloudServer.DEFAULT_PORT);
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // `n` numbers the files in visit order, for example `1-SplashActivity.png`, then `2-`
            // for the next screen.
            for (int n = 1; screen != null; n++) {
                save(screen, n);
                Intent next = null;
                // a screen that opens nothing within five seconds is where the user takes over
                for (int i = 0; i < 500 && next == null; i++) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper();
                    next = shadowOf(screen).getNextStartedActivity();
                }
                // The next activity is built from the class named in the intent and is given the
                // intent itself, so its extras reach it.
                screen = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Idles the main looper first, so pending layout and posted updates land before drawing. It
     * then draws the decor view into a bitmap of the view's measured size and writes it as a PNG.
     * The `screens.dir` system property overrides the output folder, and parent folders are
     * created as needed.
     */
    static void save(Activity screen, int n) throws Exception {
        ShadowLooper.idleMainLooper();
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"),
                n + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + " -> " + file);
    }
}
