/*
 * Draws up to three slots across its width, the selected value centred with one neighbour on each
 * side, and maps taps and D-pad keys to a new index. Every change goes through setSelectedItem,
 * which redraws and, when asked, tells the listener. values and selectedItem are the state that
 * onDraw and the input handlers share; a slot whose index falls outside values is left blank.
 */
package pl.dravenor.fracht.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import pl.dravenor.fracht.core.R;

/**
 * A row of values with the selected one in the middle, drawn bold and underlined, and its
 * neighbours on either side. A tap on a neighbour or a D-pad left/right key moves the selection.
 */
public class HorizontalPicker extends View {

    public interface OnItemSelected {
        void onItemSelected(int index);
    }

    /**
     * Values shown on each side of the selected one.
     */
    private static final int SIDE_ITEMS = 1;

    private String[] values = new String[0];
    private int selectedItem = 0;
    private OnItemSelected onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = Color.GRAY;
    private final int selectedColor;
    private final float underline;
    private final int verticalPadding;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 20sp converted to pixels with the display metrics, so the text follows the font scale;
        // centre alignment lets onDraw pass each slot's midpoint as x.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        underline = 2 * density;
        // 2dp of underline thickness and 12dp of space above and below the text, in pixels; at
        // density 2 these are 4 and 24.
        verticalPadding = (int) (12 * density);
    }

    public void setValues(String[] values) {
        this.values = values;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Selects the value at index; with notify the listener hears of it.
     */
    public void setSelectedItem(int index, boolean notify) {
        selectedItem = index;
        invalidate();
        if (notify && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // event may be null: the arrow buttons call this directly
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (selectedItem > 0) {
                setSelectedItem(selectedItem - 1, true);
            }
            // The key is consumed even at either end, where the index stays put.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (selectedItem < values.length - 1) {
                setSelectedItem(selectedItem + 1, true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // the slot under the finger, counted from the selected one in the middle
            int slot = (int) ((event.getX() - getPaddingLeft()) / slotWidth()) - SIDE_ITEMS;
            int index = selectedItem + slot;
            if (index >= 0 && index < values.length) {
                setSelectedItem(index, true);
            }
            // Reached on every release, whether or not a value was hit, so click listeners and
            // accessibility see the tap.
            performClick();
        }
        // Claiming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One line of text plus 12dp above and below and the padding; resolveSize keeps this
        // height unless the parent's spec is exact or smaller.
        int height = (int) paint.getFontSpacing() + 2 * verticalPadding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float slotWidth() {
        // Content width split into 2*SIDE_ITEMS+1 = 3 equal slots; it is 0 before layout.
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / (2 * SIDE_ITEMS + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slotWidth = slotWidth();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // ascent is negative and descent positive, so their mean is the text's middle measured
        // from the baseline; with ascent -20 and descent 6 the baseline sits 7 below centerY.
        float baseline = centerY - (paint.ascent() + paint.descent()) / 2;
        for (int slot = -SIDE_ITEMS; slot <= SIDE_ITEMS; slot++) {
            int index = selectedItem + slot;
            if (index < 0 || index >= values.length) {
                continue;
            }
            // Slots -1, 0 and 1 are centred at a half, one and a half and two and a half slot
            // widths: 50, 150 and 250 for a width of 300.
            float centerX = getPaddingLeft() + slotWidth * (slot + SIDE_ITEMS) + slotWidth / 2;
            boolean selected = slot == 0;
            paint.setColor(selected ? selectedColor : textColor);
            paint.setFakeBoldText(selected);
            canvas.drawText(values[index], centerX, baseline, paint);
            if (selected) {
                float half = paint.measureText(values[index]) / 2;
                // The bar begins one underline thickness below the descent and is as wide as the
                // text, drawn in selectedColor, which is still set on the paint.
                float y = baseline + paint.descent() + underline;
                canvas.drawRect(centerX - half, y, centerX + half, y + underline, paint);
            }
        }
    }
}
