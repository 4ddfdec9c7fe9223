package pl.dravenor.fracht.worldtimezoneconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.dravenor.fracht.core.fragment.UnitsFragment;
import pl.dravenor.fracht.core.fragment.UsefulLinksFragment;
import pl.dravenor.fracht.core.fragment.WorldTimeZoneConverterFragment;
import pl.dravenor.fracht.worldtimezoneconverter.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void choose(MainActivity activity, int linkType) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(linkType, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashOpensMainActivityWithTheHomeScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(WorldTimeZoneConverterFragment.TAG));
        assertEquals(activity.getString(R.string.nav_world_time_zone_converter), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerOpensEachScreenBackReturnsHomeAndTheNextStartReopensTheChoice() {
        MainActivity activity = start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(6, menu.size());

        choose(activity, 13);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UnitsFragment.TAG));
        assertEquals(activity.getString(R.string.units_title), activity.getSupportActionBar().getTitle());
        assertTrue(menu.findItem(13).isChecked());

        assertEquals(UnitsFragment.TAG, start().getSupportFragmentManager().findFragmentById(R.id.content_frame).getTag());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(WorldTimeZoneConverterFragment.TAG));
        assertEquals(activity.getString(R.string.nav_world_time_zone_converter), activity.getSupportActionBar().getTitle());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUsefulLinkOpensTheBrowserOnItsAddress() {
        MainActivity activity = start();
        choose(activity, 19);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UsefulLinksFragment.TAG));

        activity.findViewById(R.id.useful_risk_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.carrier.example/en/riskmap/index.php"), browser.getData());
    }
}
