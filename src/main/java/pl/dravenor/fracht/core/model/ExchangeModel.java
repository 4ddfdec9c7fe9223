package pl.dravenor.fracht.core.model;

import java.util.Map;

/**
 * Rates from one base currency, keyed by target currency id.
 */
public class ExchangeModel {
    private String base;
    private Map<String, Double> rates;

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public Map<String, Double> getRates() {
        return rates;
    }

    public void setRates(Map<String, Double> rates) {
        this.rates = rates;
    }
}
