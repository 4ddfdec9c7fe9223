package pl.dravenor.fracht.core.model;

/**
 * A currency as the app shows it: id ("EUR"), flag drawable (0 for none), symbol and long name.
 */
public class CurrencyDetails {
    private final String id;
    private int flagId;
    private final String symbol;
    private final String longName;

    public CurrencyDetails(String id, int flagId, String symbol, String longName) {
        this.id = id;
        this.flagId = flagId;
        this.symbol = symbol;
        this.longName = longName;
    }

    public String getId() {
        return id;
    }

    public int getFlagId() {
        return flagId;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }

    public String getCurrencyLongName() {
        return longName;
    }
}
