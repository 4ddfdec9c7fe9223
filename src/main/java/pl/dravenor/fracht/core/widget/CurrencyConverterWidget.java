package pl.dravenor.fracht.core.widget;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.fragment.ExchangeLoader;
import pl.dravenor.fracht.core.fragmentdialog.CurrencyDialog;
import pl.dravenor.fracht.core.model.CurrencyDetails;

/**
 * One side of the currency converter: the chosen currency (flag and "EUR - Euro", a tap opens the
 * currency picker) and its amount. Type 0 is the source, whose typed amount is converted; type 1
 * is the target, which only shows the result.
 */
public class CurrencyConverterWidget {

    private final int converterType;
    private final ExchangeLoader exchangeLoader;
    private final ImageView flagView;
    private final TextView nameView;
    private final EditText valueView;

    private ConversionModel conversionModel = new ConversionModel();
    private List<CurrencyDetails> currencies = Collections.emptyList();

    /**
     * While set, changes of the amount field are not reported.
     */
    private boolean locked;

    public CurrencyConverterWidget(View root, int converterType, ExchangeLoader exchangeLoader) {
        this.converterType = converterType;
        this.exchangeLoader = exchangeLoader;
        flagView = root.findViewById(R.id.currency_widget_flag);
        nameView = root.findViewById(R.id.currency_widget_name);
        valueView = root.findViewById(R.id.currency_widget_value);

        nameView.setOnClickListener(v -> CurrencyDialog.create(currencies, this::chooseCurrency)
                .show(((FragmentActivity) root.getContext()).getSupportFragmentManager(), CurrencyDialog.TAG));

        // The target amount is a result, not typed.
        valueView.setFocusable(converterType == 0);
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!locked) {
                    double value = parseValue(s.toString());
                    conversionModel.setCurrencyValue(value);
                    if (converterType == 0) {
                        exchangeLoader.calculateExchange(value);
                    }
                }
            }
        });
    }

    /**
     * Never null; its id is null until a currency is chosen.
     */
    public ConversionModel getCurrentConvertion() {
        return conversionModel;
    }

    /**
     * Takes the model without showing it; refresh shows it.
     */
    public void setConvertion(ConversionModel conversionModel) {
        this.conversionModel = conversionModel;
    }

    public double getValue() {
        return conversionModel.getCurrencyValue();
    }

    /**
     * Shows the amount without reporting it.
     */
    public void setValue(double value) {
        conversionModel.setCurrencyValue(value);
        showValue();
    }

    public void setCurrencies(List<CurrencyDetails> currencies) {
        this.currencies = currencies;
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    /**
     * Shows the model again and, once it holds a currency, asks for its rate as a choice does, so
     * after a swap the rate follows the new direction.
     */
    public void refresh() {
        showCurrency();
        showValue();
        if (conversionModel.getId() != null) {
            exchangeLoader.getCurrencyExchange(conversionModel.getId(), converterType);
        }
    }

    private void chooseCurrency(CurrencyDetails currencyDetails) {
        conversionModel.currencyDetails = currencyDetails;
        showCurrency();
        exchangeLoader.getCurrencyExchange(currencyDetails.getId(), converterType);
    }

    private void showCurrency() {
        CurrencyDetails currencyDetails = conversionModel.currencyDetails;
        if (currencyDetails == null) {
            flagView.setImageDrawable(null);
            nameView.setText(R.string.currency_choose);
        } else {
            // Flag id 0 means no flag.
            flagView.setImageDrawable(currencyDetails.getFlagId() != 0 ? ContextCompat.getDrawable(flagView.getContext(), currencyDetails.getFlagId()) : null);
            nameView.setText(currencyDetails.getId() + " - " + currencyDetails.getCurrencyLongName());
        }
    }

    /**
     * Up to two decimals, with a dot whatever the locale: 427.0 gives "427", 23.4216 "23.42".
     */
    private void showValue() {
        boolean wasLocked = locked;
        locked = true;
        valueView.setText(new DecimalFormat("#.##").format(conversionModel.getCurrencyValue()).replace(",", "."));
        valueView.setSelection(valueView.length());
        locked = wasLocked;
    }

    /**
     * An empty or unfinished amount (".") counts as 0.
     */
    private static double parseValue(String text) {
        try {
            return Double.parseDouble(text.replace(",", "."));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The chosen currency and the amount of one side.
     */
    public static class ConversionModel {
        private CurrencyDetails currencyDetails;
        private double currencyValue;

        public String getId() {
            return currencyDetails == null ? null : currencyDetails.getId();
        }

        public double getCurrencyValue() {
            return currencyValue;
        }

        public void setCurrencyValue(double currencyValue) {
            this.currencyValue = currencyValue;
        }
    }
}
