/*
 * Main screen built on the shared base activity. It supplies the drawer header layout and picks
 * which navigation link types the drawer lists. The location, map and news navigation methods are
 * left empty, so those requests do nothing.
 */
package pl.dravenor.fracht.worldtimezoneconverter.activity;

import pl.dravenor.fracht.core.activity.BaseMainActivity;
import pl.dravenor.fracht.core.model.LocationItem;
import pl.dravenor.fracht.core.model.NewsItem;
import pl.dravenor.fracht.worldtimezoneconverter.R;

public class MainActivity extends BaseMainActivity {

    @Override
    protected int getDrawerHeaderResource() {
        return R.layout.drawer_header;
    }

    @Override
    protected boolean shouldShowInDrawer(int currentLinkType) {
        // navigation link types listed in the drawer
        switch (currentLinkType) {
            // Only these six link types are listed; any other value is hidden.
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 19:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showLocationsFragment() {

    }

    @Override
    public void showLocationDetailsFragment(LocationItem locationItem) {

    }

    @Override
    public void showBigMapFragment(LocationItem locationItem) {

    }

    @Override
    public void showNewsFragment() {

    }

    @Override
    public void showNewsDetailsFragment(NewsItem newsItem) {

    }
}
