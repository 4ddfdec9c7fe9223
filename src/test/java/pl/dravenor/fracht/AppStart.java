/*
 * Drives the app's launch in Robolectric on a 360x640dp screen: builds SplashActivity, takes the
 * intent it started and builds MainActivity from it, lets the main looper run, then prints the
 * toolbar title and each drawer menu item and writes a PNG of the window.
 */
package pl.dravenor.fracht;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pl.dravenor.fracht.worldtimezoneconverter.R;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;
import pl.dravenor.fracht.worldtimezoneconverter.activity.SplashActivity;

/**
 * The app's start in Robolectric, its host here (README's start command; not one of the tests):
 * launches SplashActivity, follows it to MainActivity, prints the toolbar title and the drawer's
 * entries and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Prints the api.url property as the JVM holds it, "null" when it is unset.
        System.out.println("api.url = " + System.getProperty("api.url"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records started intents instead of launching them, so the next activity is
        // built here from that intent, keeping its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Advances the main looper by one second of simulated time, running the posted and delayed
        // tasks due in it before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer entry " + menu.getItem(i).getItemId() + ": " + menu.getItem(i).getTitle());
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the configured qualifiers; NATIVE graphics mode makes
        // draw produce real pixels in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The screenshot property overrides the path; a relative path resolves against the working
        // directory.
        File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
