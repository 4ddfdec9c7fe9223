/*
 * Activity base with a keyboard-hiding helper and a way to make touching a view dismiss the
 * keyboard.
 */
package pl.dravenor.fracht.core.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CoreBaseActivity extends AppCompatActivity {

    /**
     * Does nothing for a null activity or when no view has focus, since the window token comes
     * from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View focused = activity == null ? null : activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Touching the view hides the keyboard; the view still gets the touch.
     */
    public void setupUI(View view) {
        view.setOnTouchListener((v, event) -> {
            hideKeyboard(this);
            // Returning false leaves the touch unconsumed, so clicks and scrolling still work.
            return false;
        });
    }
}
