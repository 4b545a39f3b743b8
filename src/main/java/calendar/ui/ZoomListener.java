package calendar.ui;

/**
 * Passed to CustomRecyclerView.setupZoomListener; a non-null listener turns pinch zoom on.
 */
public interface ZoomListener {
}
