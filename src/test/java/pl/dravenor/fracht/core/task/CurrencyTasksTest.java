package pl.dravenor.fracht.core.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.CurrencyDetails;
import pl.dravenor.fracht.core.model.ExchangeModel;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTasksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void currenciesAreSortedByIdWithoutXdrAndWithTheirFlags() {
        List<CurrencyDetails> currencies = new CurrenciesLoaderTask(context).parseResult("{\"results\":{"
                + "\"USD\":{\"id\":\"USD\",\"currencyName\":\"United States Dollar\",\"currencySymbol\":\"$\"},"
                + "\"XDR\":{\"id\":\"XDR\",\"currencyName\":\"Special Drawing Rights\"},"
                + "\"HUF\":{\"id\":\"HUF\",\"currencyName\":\"Hungarian Forint\",\"currencySymbol\":\"Ft\"},"
                + "\"EUR\":{\"id\":\"EUR\",\"currencyName\":\"Euro\",\"currencySymbol\":\"€\"}}}");

        assertEquals(3, currencies.size());
        assertEquals("EUR", currencies.get(0).getId());
        assertEquals("Euro", currencies.get(0).getCurrencyLongName());
        assertEquals(R.drawable.currency_flag_eur, currencies.get(0).getFlagId());
        // No flag in the map: 0.
        assertEquals("HUF", currencies.get(1).getId());
        assertEquals(0, currencies.get(1).getFlagId());
        assertEquals("USD", currencies.get(2).getId());
        assertEquals(R.drawable.currency_flag_usd, currencies.get(2).getFlagId());
    }

    @Test
    public void ratesOfBothDirectionsAreKeyedByTargetWithTheFirstBase() {
        ExchangeModel exchange = new ExchangeLoaderTask(context).parseResult("{\"EUR_PLN\": 4.27, \"PLN_EUR\": 0.2342}");

        Map<String, Double> rates = new HashMap<>();
        rates.put("PLN", 4.27);
        rates.put("EUR", 0.2342);
        assertEquals("EUR", exchange.getBase());
        assertEquals(rates, exchange.getRates());
    }
}
