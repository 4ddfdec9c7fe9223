/*
 * Shows the current time as text, in a chosen zone and pattern, optionally followed by extra text.
 * One TimerManager is shared by all instances. Attaching to a window registers this view's tick
 * callback, and detaching removes it, so only attached views refresh every 100 ms. Changes from
 * the setters appear on the next refresh.
 */
package pl.dravenor.fracht.core.widget.timer;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimerView extends AppCompatTextView {

    private static final TimerManager timerManager = new TimerManager();

    private String format = "HH:mm:ss";

    private DateTimeZone dateTimeZone = DateTimeZone.UTC;

    private DateTime currentDate;

    private String additionalTextAfterTime;

    /**
     * A single stored instance is needed because unregistering removes by equality, and lambdas
     * compare by identity, so a new lambda each time would never match.
     */
    private final Runnable onTick = () -> {
        calculate();
    };

    public TimerView(Context context) {
        super(context);
        init();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDateTimeZone(DateTimeZone dateTimeZone) {
        this.dateTimeZone = dateTimeZone;
    }

    public void setDateTimeZone(String timeZoneId) {
        this.dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZoneId));
    }

    public void setAdditionalTextAfterTime(String additionalTextAfterTime) {
        this.additionalTextAfterTime = additionalTextAfterTime;
    }

    public DateTime getCurrentDate() {
        return currentDate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timerManager.registerForTimer(onTick);
        calculate();
    }

    @Override
    protected void onDetachedFromWindow() {
        timerManager.unregisterFromTimer(onTick);
        super.onDetachedFromWindow();
    }

    private void calculate() {
        try {
            Calendar calendar = Calendar.getInstance();
            currentDate = new DateTime(calendar.getTime(), dateTimeZone);
            // For example, with pattern HH:mm:ss and extra text "UTC", this shows something like
            // "14:05:09 UTC". A null or empty extra adds nothing, not even the space.
            setText(currentDate.toString(format, Locale.ENGLISH) + (!TextUtils.isEmpty(additionalTextAfterTime) ? " " + additionalTextAfterTime : ""));
        } catch (Exception e) {
        }
    }

    private void init() {
        calculate();
    }
}
