/*
 * Splash screen for this app, using CoreSplash behaviour unchanged.
 */
package pl.dravenor.fracht.worldtimezoneconverter.activity;

import pl.dravenor.fracht.core.activity.CoreSplash;

public class SplashActivity extends CoreSplash {

}
