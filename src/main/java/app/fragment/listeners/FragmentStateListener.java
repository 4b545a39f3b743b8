/*
 * Callback pair that receives an n0_2 on start and on stop.
 */
package app.fragment.listeners;

import androidx.fragment.app.n0_2;

public interface FragmentStateListener {
    void onFragmentStarted(n0_2 listener);
    void onFragmentStopped(n0_2 listener);
}
