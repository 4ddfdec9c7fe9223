package pl.dravenor.fracht.core.model;

/**
 * One entry of the currencies API's "results", filled by Gson.
 */
public class CurrencyModel {
    private String id;
    private String currencyName;
    private String currencySymbol;

    public String getId() {
        return id;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
