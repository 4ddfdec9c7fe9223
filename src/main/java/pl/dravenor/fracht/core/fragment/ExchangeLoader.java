package pl.dravenor.fracht.core.fragment;

/**
 * What a currency converter widget asks of its screen: convert an amount, load a new rate.
 */
public interface ExchangeLoader {
    void calculateExchange(double value);

    void getCurrencyExchange(String currency, int converterType);
}
