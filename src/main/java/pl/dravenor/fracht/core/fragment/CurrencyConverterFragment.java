/*
 * Converts an amount between two currencies picked in two converter widgets, filling the target
 * widget with the source amount times a held rate. The source widget (type 0) and target widget
 * (type 1) report new selections through getCurrencyExchange and amount edits through
 * calculateExchange. The currency list is fetched once per fragment instance by a background task
 * and handed to both widgets. Rates are requested for the chosen pair in both directions, merged
 * into a cache keyed by source currency, and read from that cache when the device is offline. The
 * showErrorAlert flag lets the offline dialog appear once per attempt until a success or a new
 * retry re-arms it.
 */
package pl.dravenor.fracht.core.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.CurrencyDetails;
import pl.dravenor.fracht.core.model.ExchangeModel;
import pl.dravenor.fracht.core.task.CurrenciesLoaderTask;
import pl.dravenor.fracht.core.task.ExchangeLoaderTask;
import pl.dravenor.fracht.core.widget.CurrencyConverterWidget;

public class CurrencyConverterFragment extends BaseFragment implements ExchangeLoader {

    public static final String TAG = CurrencyConverterFragment.class.getSimpleName();
    @BindView(R.id.convert_result)
    View mConvertResultView;
    @BindView(R.id.convert_source)
    View mConvertSourceView;
    @BindView(R.id.convertion_switcher)
    View mSwitcher;
    @BindView(R.id.exchange_rate)
    TextView mExchangeRate;
    @BindView(R.id.progress)
    View progress;
    /**
     * Gates the offline dialog in checkInternet: cleared after the dialog is shown, set again
     * after a successful load or when a retry starts, so several offline checks within one attempt
     * show a single dialog.
     */
    private boolean showErrorAlert = true;

    /**
     * Target currency view converter
     */
    private CurrencyConverterWidget mTargetConverterWidget;

    /**
     * Source currency converter widget
     */
    private CurrencyConverterWidget mSourceConverterWidget;

    /**
     * Units of target currency per unit of source currency. It is 1 when both sides are the same
     * currency and 0 when offline with no cached rate.
     */
    private double mExchangeRateValue;

    private AsyncTask mExchangeLoaderTask;

    /**
     * Outer key is the source currency id and inner key the target id. Filled by cacheResult from
     * each rate response and read when the device is offline.
     */
    private Map<String, Map<String, Double>> mCurrencyExchangeCache;

    /**
     * Set by the first successful currency load; while it is non-null, loadCurrencies reuses it
     * instead of fetching again.
     */
    private List<CurrencyDetails> mCurrencies;

    private Tracker tracker;
    /**
     * Created on the first swap and reused to re-enable the swap button after a delay.
     */
    private Handler mUnlockHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker comes from the application object; onStart skips analytics when it is null.
        tracker = ((FrachtApp) getActivity().getApplication()).getDefaultTracker();
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The numbers 0 and 1 are the converter types the widgets pass back to
        // getCurrencyExchange, which uses them to tell the source side from the target side.
        mSourceConverterWidget = new CurrencyConverterWidget(mConvertSourceView, 0, this);
        mTargetConverterWidget = new CurrencyConverterWidget(mConvertResultView, 1, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; after the first success it only re-applies the held list to the
        // widgets, with no network call.
        loadCurrencies();
        if (tracker != null) {
            tracker.setScreenName("Currency Converter");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.currency_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        int itemId = item.getItemId();

        if (itemId == R.id.refresh) {
            // A refresh reloads the rate only when both widgets have a selection; otherwise the
            // item is still consumed but does nothing.
            if (mSourceConverterWidget != null && mSourceConverterWidget.getCurrentConvertion() != null && mTargetConverterWidget != null && mTargetConverterWidget.getCurrentConvertion() != null) {
                loadExchange(mSourceConverterWidget.getCurrentConvertion().getId(), mTargetConverterWidget.getCurrentConvertion().getId());
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Formats the rate with at most four decimals and drops trailing zeros, so 3.0 shows as "3"
     * and 0.25 as "0.25". The comma replacement forces a dot in locales whose decimal separator is
     * a comma. Nothing is shown until the cache holds at least one response.
     */
    private void setCurrencyExchangeRate() {

        if (mCurrencyExchangeCache != null && !mCurrencyExchangeCache.isEmpty()) {
            DecimalFormat decimalFormat = new DecimalFormat("#.####");
            String rateValue = decimalFormat.format(mExchangeRateValue).replace(",", ".");
            String rate =
                    getString(R.string.exchange_rate_val, mSourceConverterWidget.getCurrentConvertion().getId(), rateValue, mTargetConverterWidget.getCurrentConvertion().getId());
            mExchangeRate.setText(rate);
        }
    }

    /**
     * The two ids only shape the request; the response is read using the widgets' current
     * selections. If either widget has no currency id, the currency list is taken as not loaded
     * and reloaded when online.
     */
    private void loadExchange(final String sourceCurrency, final String targetCurrency) {

        if (mTargetConverterWidget.getCurrentConvertion() != null && mSourceConverterWidget.getCurrentConvertion() != null && mSourceConverterWidget.getCurrentConvertion().getId() != null && mTargetConverterWidget
                .getCurrentConvertion().getId() != null) {
            try {
                mExchangeLoaderTask = new ExchangeLoaderTask(getActivity()) {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Offline, the task is cancelled before it runs, so onPostExecute does not
                        // run. The rate instead comes from cache[source][target], and any missing
                        // level sets the rate to 0, which makes the target amount 0.
                        if (!checkInternet()) {
                            cancel(true);
                            if (mCurrencyExchangeCache != null) {
                                Map<String, Double> currencyExchangeEntry = mCurrencyExchangeCache.get(mSourceConverterWidget.getCurrentConvertion().getId());

                                if (currencyExchangeEntry != null) {
                                    Double currencyExchange = currencyExchangeEntry.get(mTargetConverterWidget.getCurrentConvertion().getId());
                                    if (currencyExchange != null) {
                                        mExchangeRateValue = currencyExchange;
                                        calculateExchange(mSourceConverterWidget.getValue());
                                    } else {
                                        setZeroExchange();
                                    }
                                } else {
                                    setZeroExchange();
                                }
                            } else {
                                setZeroExchange();
                            }
                        } else {
                            // The progress view stays visible until onPostExecute hides it;
                            // getCurrencyExchange checks its visibility to see whether a request
                            // is in flight.
                            progress.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onPostExecute(ExchangeModel exchangeModel) {
                        super.onPostExecute(exchangeModel);

                        if (exchangeModel != null) {
                            Map<String, Double> currencyExchangeMap = exchangeModel.getRates();

                            // The same currency on both sides gives rate 1 without reading the
                            // map. When the map has no entry for the target id, the previous rate
                            // is kept.
                            if (mTargetConverterWidget.getCurrentConvertion().getId().equals(mSourceConverterWidget.getCurrentConvertion().getId())) {
                                mExchangeRateValue = 1D;
                            } else {
                                Double exchangeRateValue = currencyExchangeMap.get(mTargetConverterWidget.getCurrentConvertion().getId());

                                if (exchangeRateValue != null) {
                                    mExchangeRateValue = exchangeRateValue;
                                }
                            }

                            // The whole response map is stored before recalculating, so a later
                            // offline lookup for this source can use it.
                            cacheResult(currencyExchangeMap);

                            calculateExchange(mSourceConverterWidget.getValue());

                            setCurrencyExchangeRate();
                            // A success re-arms the offline dialog for the next failure.
                            showErrorAlert = true;
                        } else {
                            // A null model counts as a failed load; the snack is the only
                            // feedback, and the rate and cache stay unchanged.
                            mSnackBarManager.showSnack(R.string.data_loading_error);
                        }
                        // Hidden on both success and failure, which also lets getCurrencyExchange
                        // refresh the label again.
                        progress.setVisibility(View.GONE);
                    }
                }.execute(prepareCurrencyExchangeLoadUrl(sourceCurrency, targetCurrency));
            } catch (Exception e) {

            }

        } else {
            // Re-armed so the check below can show the dialog when offline. When online it is
            // cleared before the reload, so the reload's own network check stays silent.
            showErrorAlert = true;
            if (checkInternet()) {
                showErrorAlert = false;
                loadCurrencies();
            }
        }
    }

    /**
     * The entry is keyed by the source selection current when the response arrives. New rates are
     * merged into any existing map for that source, so rates fetched earlier for other targets are
     * kept.
     */
    private void cacheResult(Map<String, Double> currencyExchangeMap) {
        if (mCurrencyExchangeCache == null) {
            mCurrencyExchangeCache = new HashMap<>();
            showErrorAlert = true;
        }

        Map<String, Double> currencyMap = mCurrencyExchangeCache.get(mSourceConverterWidget.getCurrentConvertion().getId());
        if (currencyMap == null) {
            currencyMap = new HashMap<>();
        }

        currencyMap.putAll(currencyExchangeMap);

        mCurrencyExchangeCache.put(mSourceConverterWidget.getCurrentConvertion().getId(), currencyMap);
    }

    private void loadCurrencies() {
        // The fetch only happens when no list is held. The task is cancelled before running when
        // offline, and a null result shows an error snack and leaves mCurrencies null, so the next
        // call tries again.
        if (mCurrencies == null) {
            new CurrenciesLoaderTask(getActivity()) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (!checkInternet()) {
                        cancel(true);
                    }
                }

                @Override
                protected void onPostExecute(List<CurrencyDetails> currencies) {
                    super.onPostExecute(currencies);
                    if (currencies != null) {
                        mCurrencies = currencies;
                        setCurrencies(currencies);
                        showErrorAlert = true;
                    } else {
                        mSnackBarManager.showSnack(R.string.data_loading_error);
                    }
                }
            }.execute("https://api.currconv.com/api/v7/currencies?apiKey=YOUR_API_KEY");
        } else {
            setCurrencies(mCurrencies);
        }
    }

    /**
     * A zero rate makes every target amount zero until a real rate is known.
     */
    private void setZeroExchange() {
        mExchangeRateValue = 0.0d;
        calculateExchange(mSourceConverterWidget.getValue());
    }

    private boolean checkInternet() {
        // The online state comes from the host activity. The dialog is shown only when offline and
        // armed, and its message depends on whether any cached rates exist.
        boolean hasNetwork = getCoreNavigationActivity().isOnline();

        if (!hasNetwork && showErrorAlert) {
            AlertDialog alertDialog =
                    new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme).setTitle(R.string.error).setPositiveButton(R.string.ok, (dialogInterface, which) -> dialogInterface.cancel()).create();
            if (mCurrencyExchangeCache != null && !mCurrencyExchangeCache.isEmpty()) {
                alertDialog.setMessage(getString(R.string.no_internet_connection_currency_converter_with_cache));
            } else {
                alertDialog.setMessage(getString(R.string.no_internet_connection_currency_converter));
            }
            alertDialog.show();
            showErrorAlert = false;
        }

        return hasNetwork;
    }

    private void setCurrencies(List<CurrencyDetails> currencies) {
        mSourceConverterWidget.setCurrencies(currencies);
        mTargetConverterWidget.setCurrencies(currencies);
    }

    private String prepareCurrencyExchangeLoadUrl(String sourceCurrency, String targetCurrency) {
        // Asks for both directions in one request; for example, source EUR and target PLN give the
        // query "EUR_PLN,PLN_EUR".
        String query = sourceCurrency + "_" + targetCurrency + "," + targetCurrency + "_" + sourceCurrency;

        return String.format("https://api.currconv.com/api/v7/convert?q=%s&compact=ultra&apiKey=YOUR_API_KEY", query);
    }

    /**
     * If the changed widget now matches the other widget, the rate becomes 1 with no request.
     * Otherwise a rate is loaded between the new currency and the other widget's currency.
     */
    private void updateTargetCurrency(String currency, CurrencyConverterWidget changedWidget, CurrencyConverterWidget otherWidget) {
        if (changedWidget.getCurrentConvertion().getId().equals(otherWidget.getCurrentConvertion().getId())) {
            mExchangeRateValue = 1D;
            calculateExchange(mSourceConverterWidget.getValue());
        } else {
            loadExchange(currency, otherWidget.getCurrentConvertion().getId());
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.nav_currency_converter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_currency_converter;
    }

    /**
     * Swaps the two selections. The old target model receives the source amount, so the amount the
     * user typed stays on the source side after the swap, and lock and unlock bracket the exchange
     * and refresh. The button stays disabled for 750 ms to block repeated taps.
     */
    @OnClick(R.id.convertion_switcher)
    void onSwitch() {

        if (mTargetConverterWidget.getCurrentConvertion() != null && mSourceConverterWidget.getCurrentConvertion() != null && mSourceConverterWidget.getCurrentConvertion().getId() != null && mTargetConverterWidget
                .getCurrentConvertion().getId() != null) {
            if (mSourceConverterWidget != null && mSourceConverterWidget.getCurrentConvertion() != null && mTargetConverterWidget != null && mTargetConverterWidget.getCurrentConvertion() != null) {
                mSwitcher.setEnabled(false);
                CurrencyConverterWidget.ConversionModel sourceModel = mSourceConverterWidget.getCurrentConvertion();
                CurrencyConverterWidget.ConversionModel targetModel = mTargetConverterWidget.getCurrentConvertion();


                mSourceConverterWidget.lock();
                mTargetConverterWidget.lock();

                targetModel.setCurrencyValue(sourceModel.getCurrencyValue());

                mSourceConverterWidget.setConvertion(targetModel);
                mTargetConverterWidget.setConvertion(sourceModel);

                mSourceConverterWidget.refresh();
                mTargetConverterWidget.refresh();

                mSourceConverterWidget.unlock();
                mTargetConverterWidget.unlock();

                if (mUnlockHandler == null) {
                    mUnlockHandler = new Handler();
                }
                // Posted on the handler created on the main thread, so the button is re-enabled
                // there 750 ms after the swap.
                mUnlockHandler.postDelayed(() -> mSwitcher.setEnabled(true), 750);
            }
        } else {
            // With no selections, this follows the same retry path as loadExchange: show the
            // dialog if offline, otherwise reload the currency list.
            showErrorAlert = true;
            if (checkInternet()) {
                showErrorAlert = false;
                loadCurrencies();
            }
        }
    }

    @Override
    public void calculateExchange(double value) {
        mTargetConverterWidget.setValue(mExchangeRateValue * value);
    }

    @Override
    public void getCurrencyExchange(String currency, int converterType) {
        // Converter type 0 is the source widget. Any other value is treated as the target widget
        // and passed to updateTargetCurrency with the roles swapped.
        if (mSourceConverterWidget.getCurrentConvertion().getId() != null && mTargetConverterWidget.getCurrentConvertion().getId() != null) {
            if (converterType == 0) {
                updateTargetCurrency(currency, mSourceConverterWidget, mTargetConverterWidget);
            } else {
                updateTargetCurrency(currency, mTargetConverterWidget, mSourceConverterWidget);
            }
            // While a rate is loading the label keeps the last pair; the answer updates it.
            if (progress.getVisibility() != View.VISIBLE)
                setCurrencyExchangeRate();
        }
    }
}
