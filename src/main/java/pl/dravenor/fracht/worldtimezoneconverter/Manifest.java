/*
 * Constant holding the full name of the INTERACT_ACROSS_USERS_FULL permission.
 */
package pl.dravenor.fracht.worldtimezoneconverter;

public final class Manifest {

  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
