/*
 * Callback interface that receives an n0_2 on add and an EventCallback on back-stack change.
 */
package app.fragment.listeners;

import androidx.fragment.app.n0_2;

import callback.EventCallback;

public interface FragmentTransitionListener {
    void onFragmentAdded(n0_2 listener);
    void onBackStackChanged(EventCallback callback);
}
