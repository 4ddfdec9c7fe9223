/*
 * Attaches the converter fragment's fields to views found by id in the inflated layout and routes
 * switcher clicks to onSwitch through a debouncing listener. unbind clears every field and the
 * click listener, and a second unbind throws IllegalStateException.
 */
package pl.dravenor.fracht.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.dravenor.fracht.core.R;

public class CurrencyConverterFragment_ViewBinding<T extends CurrencyConverterFragment> implements Unbinder {
    protected T target;

    private View switcherView;

    @UiThread
    public CurrencyConverterFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, naming the field in its message.
        target.mConvertSourceView = Utils.findRequiredView(source, R.id.convert_source, "field 'mConvertSourceView'");
        target.mConvertResultView = Utils.findRequiredView(source, R.id.convert_result, "field 'mConvertResultView'");
        View view = Utils.findRequiredView(source, R.id.convertion_switcher, "field 'mSwitcher' and method 'onSwitch'");
        target.mSwitcher = view;
        switcherView = view;
        // The debouncing listener drops a rapid repeat tap, which adds to the 750 ms disable in
        // onSwitch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSwitch();
            }
        });

        target.mExchangeRate = Utils.findRequiredViewAsType(source, R.id.exchange_rate, "field 'mExchangeRate'", TextView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");


        target.mConvertSourceView = null;
        target.mConvertResultView = null;
        target.mSwitcher = null;
        target.mExchangeRate = null;
        target.progress = null;

        // Removing the listener stops the switcher view from keeping a reference to the fragment.
        switcherView.setOnClickListener(null);
        switcherView = null;

        this.target = null;
    }
}
