/*
 * Implemented by a host that can show and hide progress.
 */
package pl.dravenor.fracht.core.fragment;

public interface ProgressIndicator {
    void showProgressIndicator();

    void hideProgressIndicator();
}
