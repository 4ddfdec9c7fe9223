/*
 * Has no layout: the application names the main activity class, which is started, and finish then
 * removes this activity so back does not return to it.
 */
package pl.dravenor.fracht.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pl.dravenor.fracht.core.FrachtApp;

/**
 * Opens the app's main activity and closes itself.
 */
public class CoreSplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ((FrachtApp) getApplication()).getMainActivityClass()));
        finish();
    }
}
