package pl.dravenor.fracht.core.model;

/**
 * A location of the locations screens of other Fracht apps; this app has none.
 */
public class LocationItem {
}
