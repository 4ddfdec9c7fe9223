/*
 * Drives the currency converter screen of the real main activity under Robolectric and checks what
 * it shows after picks, typing, swapping, rotation and loss of network, with a local TestApi
 * answering the currency list and conversion requests. Each test starts from openScreen, which
 * builds the activity, lets the main looper settle and opens the converter from the drawer; close
 * shuts the API afterwards. The helpers share the activity field: side finds a view inside one of
 * the two currency widgets, pick chooses a currency through the picker dialog, and text reads a
 * TextView. The field must therefore be reassigned whenever the activity is recreated.
 */
package pl.dravenor.fracht.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pl.dravenor.fracht.TestApi;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.fragmentdialog.CurrencyDialog;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterFragmentTest {

    /**
     * Three currencies keyed by id; pick looks for picker rows labelled "ID - name", e.g. "EUR -
     * Euro", built from these fields.
     */
    private static final String CURRENCIES = "{\"results\":{"
            + "\"PLN\":{\"id\":\"PLN\",\"currencyName\":\"Polish Zloty\",\"currencySymbol\":\"zł\"},"
            + "\"GBP\":{\"id\":\"GBP\",\"currencyName\":\"British Pound\",\"currencySymbol\":\"£\"},"
            + "\"EUR\":{\"id\":\"EUR\",\"currencyName\":\"Euro\",\"currencySymbol\":\"€\"}}}";

    private TestApi api;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openScreen() throws Exception {
        // Either direction's request is answered with both rates.
        api = new TestApi().answer("/api/v7/currencies", CURRENCIES)
                .answer("/api/v7/convert", "{\"EUR_PLN\": 4.27, \"PLN_EUR\": 0.2342}");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the drawer is touched.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The home screen settles (its delayed setup runs) before the drawer is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(12, 0);
        // Running the main looper dry commits the fragment transaction started by the drawer item,
        // so the converter's views can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // The API belongs to one test and is closed after it even when the test fails.
        api.close();
    }

    /**
     * The rate 4.27 turns 100 EUR into 427 PLN before the rotation; recreate() builds a new
     * activity instance, so the field is reassigned or the helpers would keep reading the old
     * one's views.
     */
    @Test
    public void rotationKeepsTheAmountsConsistentWithTheRate() {
        convertEurToPln();
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen starts over as on a first start: no rate shown, so no amount claimed.
        assertNotEquals("427", text(side(R.id.convert_source, R.id.currency_widget_value)));
        assertEquals("", text(activity.findViewById(R.id.exchange_rate)));
        assertEquals("", text(side(R.id.convert_result, R.id.currency_widget_value)));
    }

    @Test
    public void swapConvertsTheSameAmountTheOtherWay() {
        convertEurToPln();
        // The switcher swaps the two sides, and the wait covers the new rate for PLN to EUR.
        activity.findViewById(R.id.convertion_switcher).performClick();
        TestApi.waitUntil(() -> "1 PLN = 0.2342 EUR".equals(text(activity.findViewById(R.id.exchange_rate))));
        assertEquals("PLN - Polish Zloty", text(side(R.id.convert_source, R.id.currency_widget_name)));
        // The amount 100 stays on the source side, now in PLN, and 100 × 0.2342 gives 23.42.
        assertEquals("100", text(side(R.id.convert_source, R.id.currency_widget_value)));
        assertEquals("23.42", text(side(R.id.convert_result, R.id.currency_widget_value)));
    }

    /**
     * Going offline clears the shadow ConnectivityManager's active network, and the original
     * NetworkInfo is kept to restore it. Without a cached rate the plain offline dialog shows and
     * the result is 0. After an online refresh, going offline again shows the cache variant of the
     * dialog, 0 for EUR to GBP with no cached rate, and 427 again for the cached EUR to PLN pair.
     */
    @Test
    public void offlineTheCachedRateIsUsedElseZeroWithADialog() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The source is picked while still online, so only the second pick meets the offline path.
        pick(R.id.convert_source, "EUR - Euro");
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(R.id.convert_result, "PLN - Polish Zloty");
        assertEquals(activity.getString(R.string.no_internet_connection_currency_converter), alertMessage());
        typeAmount("100");
        assertEquals("0", text(side(R.id.convert_result, R.id.currency_widget_value)));

        // Online again, the refresh item loads the rate and caches it.
        shadowOf(cm).setActiveNetworkInfo(network);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh, 0);
        TestApi.waitUntil(() -> "427".equals(text(side(R.id.convert_result, R.id.currency_widget_value))));

        shadowOf(cm).setActiveNetworkInfo(null);
        pick(R.id.convert_result, "GBP - British Pound");
        assertEquals(activity.getString(R.string.no_internet_connection_currency_converter_with_cache), alertMessage());
        assertEquals("0", text(side(R.id.convert_result, R.id.currency_widget_value)));
        pick(R.id.convert_result, "PLN - Polish Zloty");
        assertEquals("427", text(side(R.id.convert_result, R.id.currency_widget_value)));
    }

    /**
     * Common opening for two tests: picks EUR then PLN and waits for the 4.27 rate line, then
     * types 100 and checks 100 × 4.27 = 427.
     */
    private void convertEurToPln() {
        pick(R.id.convert_source, "EUR - Euro");
        pick(R.id.convert_result, "PLN - Polish Zloty");
        TestApi.waitUntil(() -> "1 EUR = 4.27 PLN".equals(text(activity.findViewById(R.id.exchange_rate))));
        typeAmount("100");
        assertEquals("427", text(side(R.id.convert_result, R.id.currency_widget_value)));
    }

    /**
     * Both widgets contain views with the same ids, so the lookup starts from the widget to tell
     * the source side from the result side.
     */
    private View side(int widget, int view) {
        return activity.findViewById(widget).findViewById(view);
    }

    /**
     * The assertions that follow rely on the result updating from this setText alone.
     */
    private void typeAmount(String amount) {
        ((TextView) side(R.id.convert_source, R.id.currency_widget_value)).setText(amount);
    }

    /** Taps the widget's currency label, closing the picker while the list is still loading, then the row. */
    private void pick(int widget, String label) {
        // One-element array, because the lambda can capture only effectively final locals but must
        // hand the found row out.
        View[] row = new View[1];
        // Written to be tried more than once: each attempt opens the picker afresh, and when the
        // label is not in its list yet the picker is dismissed, so the next attempt starts from a
        // closed picker.
        TestApi.waitUntil(() -> {
            side(widget, R.id.currency_widget_name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CurrencyDialog.TAG);
            row[0] = find(picker.getDialog().getWindow().getDecorView(), label);
            if (row[0] == null) {
                picker.dismiss();
            }
            return row[0] != null;
        });
        ((View) row[0].getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(label, text(side(widget, R.id.currency_widget_name)));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals label,
     * or null when none does; for a view that is not a ViewGroup the loop condition ends the loop
     * at once.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(text(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String alertMessage() {
        // Reads the most recent dialog Robolectric recorded, so the check depends on the expected
        // alert being the last one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return text(dialog.findViewById(android.R.id.message));
    }

    private static String text(View view) {
        // Casts the view, so a view that is not a TextView throws ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
