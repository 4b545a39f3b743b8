/*
 * Routes gesture callbacks from a GestureDetector to one of three calendar views, chosen by the
 * mode given at construction: mode 0 casts the view to a month grid, mode 1 to a week strip of day
 * cells, and mode 2 to a time-grid week view. Callbacks that a mode does not handle fall back to
 * the SimpleOnGestureListener defaults. The listener keeps no mutable state of its own. Every
 * callback reads and writes fields on the wrapped view, and the view's drawing code then uses the
 * selection, scroll offsets and click flags left behind. In each gesture onDown must run before
 * onScroll and onFling, because it resets the week-strip direction and records the week-view
 * origin that those callbacks measure from. Taps and long presses open dialogs or start the
 * event-adding activity for the day or time under the finger.
 */
package calendar.ui;

import app.calendar.TaskFragment;
import app.calendar.WeekViewFragment;
import app.calendar.ui2.EventInfoFragment;
import app.calendar.ui2.EventShowDialog;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.TaskView;
import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;

import enums.EnumOrdinals;

import java.util.Calendar;
import java.util.Map;

import weekrects.EventRect;
import weekrects.TaskRect;

public final class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Each mode casts this view to a specific class, so the view must match the mode or the cast
     * throws ClassCastException.
     */
    public final View view;
    public final int mode;

    public CalendarGestureListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * Returns true for modes 0 and 1 even when the tap misses every day, so the tap counts as
     * consumed.
     */
    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent event) {
        switch (mode) {
            case 0: {
                // Calculate day
                MonthView_for_Month dayView = (MonthView_for_Month) view;
                float x = event.getX(), y = event.getY();
                // The grid is seven columns by six rows; integer division leaves a few spare
                // pixels, so a tap at the far right or bottom edge can give column 7 or row 6.
                final int dayWidth = dayView.getWidth() / 7;
                final int maxHeight = dayView.getHeight();

                final int dayHeight = maxHeight / 6;
                final int column = (int) (x / dayWidth);
                final int row = (int) (y / dayHeight);

                // The cell at index weekStartOffset holds day 1; for example, offset 3 and a tap
                // at row 1, column 2 give 1*7+2-3+1 = 6, the 6th.
                final int i = row * 7 + column - dayView.weekStartOffset + 1;

                // Leading cells before day 1 and trailing cells after the month's last day are
                // ignored, but the tap is still reported as handled.
                if (i <= 0 || i > dayView.calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    return true;
                }

                // Stores the selected cell and restarts the selection animation counter before the
                // redraw.
                dayView.selectedColumn = column;
                dayView.selectedRow = row;
                dayView.animationFrames = 0;
                dayView.invalidate();
                dayView.performClick();

                // This changes the view's own calendar to the tapped day, so the view stays on
                // that day after the dialog is built from it.
                dayView.calendar.set(Calendar.DAY_OF_MONTH, i);
                EventShowDialog showEvent = new EventShowDialog(dayView.calendar);
                showEvent.show(dayView.calendarFragment.requireActivity().getSupportFragmentManager(), "Event_Show_DialogFragment");
                break;
            }
            case 1: {
                // Select the day whose bounds contain the tap
                TaskView view = (TaskView) this.view;
                // Edges are exclusive, so a tap exactly on a border selects nothing; each cell
                // that contains the point is processed in list order.
                if (!view.dayRects.isEmpty()) {
                    for (DayBounds dayBounds : view.dayRects) {
                        if (dayBounds.bounds != null) {
                            if (event.getX() > dayBounds.bounds.left &&
                                    event.getX() < dayBounds.bounds.right &&
                                    event.getY() > dayBounds.bounds.top &&
                                    event.getY() < dayBounds.bounds.bottom) {
                                // A new RectF is built, so the selection keeps its own coordinates
                                // apart from the cell's rect.
                                view.selectedRect = new RectF(dayBounds.bounds.left, dayBounds.bounds.top, dayBounds.bounds.right, dayBounds.bounds.bottom);
                                view.hasSelection = true;
                                view.pendingOffset = 0;
                                view.handler.post(view.scrollCallback);
                                view.playSoundEffect(SoundEffectConstants.CLICK);
                                long timeInMillis = dayBounds.date.getTimeInMillis();
                                // Moves the strip's current day to the tapped date, keeping the
                                // exact time stored in the cell's calendar.
                                view.today.setTimeInMillis(timeInMillis);
                                if (view.weekListChangeListener != null) {

                                    // indexOf uses Calendar.equals, which compares both the
                                    // instant and the calendar settings, so it gives -1 unless an
                                    // entry matches exactly; the listener must be a TaskFragment
                                    // for the cast below.
                                    int indexOf = view.weekDays.indexOf(view.today);

                                    ((TaskFragment) view.weekListChangeListener).updateWeeks(indexOf, null);
                                }
                                view.invalidate();
                            }
                        }
                    }
                }
                break;
            }
            default:
                return super.onSingleTapUp(event);
        }

        return true;
    }

    /**
     * distanceX is the previous x minus the current x, so it is positive when the finger moves
     * left.
     */
    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        switch (mode) {
            case 1: {
                // Week change direction: 1 none, 2 next week, 3 previous week
                TaskView view = (TaskView) this.view;
                // True for a horizontal movement in either direction, when |distanceX| exceeds
                // |distanceY|.
                boolean scrollingRight = Math.abs(distanceX) > Math.abs(distanceY);

                if (view.weekChangeDirection == 0) throw null;
                // Only the first horizontal step after onDown (direction 1) picks a week;
                // afterWeek and beforeWeek are the same objects as weekEnd and weekStart, so the
                // add shifts those fields too.
                if (view.weekChangeDirection == 1 && scrollingRight) {
                    if (distanceX > 0) {
                        view.weekChangeDirection = 2;
                        Calendar afterWeek = view.weekEnd;
                        afterWeek.add(Calendar.DATE, 1);
                        view.today.setTimeInMillis(afterWeek.getTimeInMillis());
                    } else {
                        view.weekChangeDirection = 3;
                        Calendar beforeWeek = view.weekStart;
                        beforeWeek.add(Calendar.DATE, -1);
                        view.today.setTimeInMillis(beforeWeek.getTimeInMillis());
                    }
                }

                if (view.weekChangeDirection == 2 ||
                        view.weekChangeDirection == 3) {

                    // Clones are used so weekStart itself is not moved; inWeek needs today
                    // strictly after the start and strictly before start plus six days.
                    Calendar weekStart = (Calendar) view.weekStart.clone();
                    weekStart.add(Calendar.DATE, 0);
                    Calendar weekEnd = (Calendar) weekStart.clone();
                    weekEnd.add(Calendar.DATE, 6);
                    boolean inWeek = view.today.after(weekStart) && view.today.before(weekEnd);
                    // Outside the shown week the scroll jumps a whole week at once, e.g. a
                    // cellWidth of 100 moves 700 px, and updateWeek rebuilds the week; inside it
                    // the strip follows the finger.
                    if (view.weekChangeDirection == 2 && !inWeek) {
                        view.scrollPoint.x -= view.cellWidth * 7;
                        view.updateWeek();
                    } else if (view.weekChangeDirection == 3 && !inWeek) {
                        view.scrollPoint.x += view.cellWidth * 7;
                        view.updateWeek();
                    } else if (view.weekChangeDirection == 3) {
                        if (inWeek) {
                            view.scrollPoint.x -= distanceX;
                        } else {
                            return true;
                        }
                    } else {
                        if (inWeek) {
                            view.scrollPoint.x -= distanceX;
                        } else {
                            return true;
                        }
                    }
                    // Schedules the redraw for the next animation frame instead of drawing at
                    // once.
                    view.postInvalidateOnAnimation();
                }
                break;
            }
            case 2: {
                WeekView view = (WeekView) this.view;
                // While scrolling is locked, x stays pinned to the origin recorded in onDown, and
                // no redraw is posted.
                if (view.scrollLocked) {
                    view.currentOrigin.x = view.downOriginX;
                } else {
                    boolean scrollingRight = Math.abs(distanceX) > Math.abs(distanceY);
                    // In the starting state (ordinal 0) the first movement fixes the axis; a
                    // horizontal scroll turns around only after distanceX passes touchSlop the
                    // other way, e.g. a touchSlop of 8 and distanceX -10 switch to RIGHT.
                    switch (EnumOrdinals.ordinal(view.scrollDirection)) {
                        case 0: {
                            if (!scrollingRight) {
                                view.scrollDirection = 4;
                            } else if (distanceX > 0) view.scrollDirection = WeekView.LEFT;
                            else view.scrollDirection = WeekView.RIGHT;
                            break;
                        }
                        case 1: {
                            if (scrollingRight && distanceX < -view.touchSlop) view.scrollDirection = WeekView.RIGHT;
                            break;
                        }
                        case 2: {
                            if (scrollingRight && distanceX > view.touchSlop) view.scrollDirection = WeekView.LEFT;
                            break;
                        }
                    }

                    // Ordinals 1 and 2 move x scaled by xScrollSpeed, and 3 moves y by the raw
                    // distance; any other state returns without a redraw.
                    switch (EnumOrdinals.ordinal(view.scrollDirection)) {
                        case 1:
                        case 2: {
                            view.currentOrigin.x -= distanceX * view.xScrollSpeed;
                            break;
                        }
                        case 3: {
                            view.currentOrigin.y -= distanceY;
                            break;
                        }
                        default:
                            return true;
                    }
                    view.postInvalidateOnAnimation();
                }
                break;
            }
            default:
                return super.onScroll(event, event2, distanceX, distanceY);
        }
        return true;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent event) {
        switch (mode) {
            case 1: {
                // Touch down on the view. Record your start position.
                TaskView view = (TaskView) this.view;
                // Direction 1 lets the next onScroll choose a week direction.
                view.weekChangeDirection = 1;
                view.scrollOffset = view.scrollPoint.x;
                // Snaps to the nearest whole cell, e.g. cellWidth 100 and x -230 give snapTo -2
                // and finalOffsetX -30, so the scroller animates +30 px to -200, with a duration
                // that grows with the share of a cell left to travel.
                double snapTo = Math.round((double) (view.scrollOffset / view.cellWidth));
                int finalOffsetX = (int) (view.scrollPoint.x - (snapTo * view.cellWidth));
                // An aligned position skips the animation; otherwise any running scroll is stopped
                // first so the two don't overlap.
                if (finalOffsetX != 0) {
                    view.scroller.forceFinished(true);
                    view.scroller.startScroll(
                            (int) view.scrollPoint.x,
                            (int) view.scrollPoint.y,
                            -finalOffsetX,
                            0, (int) ((Math.abs(finalOffsetX) / view.cellWidth) * view.snapDuration));
                    view.postInvalidateOnAnimation();
                }
                return true;
            }
            case 2: {
                WeekView view = (WeekView) this.view;
                // onScroll restores this origin while locked, and onFling pages relative to it.
                view.downOriginX = view.currentOrigin.x;
                WeekView.handleTouchDown(view);
                return true;
            }
            default:
                return super.onDown(event);
        }
    }

    @Override
    public boolean onFling(MotionEvent event1, @NonNull MotionEvent event2, float velocityX, float velocityY) {
        if (mode == 2) {
            WeekView view = (WeekView) this.view;
            if (!view.scrollLocked) {
                // Stops any scroll animation, then acts on the direction that onScroll settled on.
                view.scroller.forceFinished(true);
                view.flingDirection = view.scrollDirection;
                switch (EnumOrdinals.ordinal(view.flingDirection)) {
                    case 0:
                        break;
                    case 1: {
                        // Pages one screen from the touch-down origin, e.g. a dayWidth of 150 and
                        // 7 visible days move 1050 px; ordinal 2 below pages the opposite way.
                        view.currentOrigin.x = view.downOriginX - (view.dayWidth * view.getNumberOfVisibleDays());
                        view.postInvalidateOnAnimation();
                        break;
                    }
                    case 2: {
                        view.currentOrigin.x = ((view.dayWidth * view.getNumberOfVisibleDays()) + view.downOriginX);
                        view.postInvalidateOnAnimation();
                        break;
                    }
                    case 3: {
                        // A vertical fling with no x velocity; y is bounded between 0 and minus
                        // the height by which the 24 hours of rows plus the header exceed the
                        // view.
                        view.scroller.fling((int) view.currentOrigin.x, (int) view.currentOrigin.y, 0, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, (int) (-((view.timeTextHeight / 2.0f) + (view.hourHeight * 24 + view.headerTextHeight + view.headerPadding * 3 + view.headerMarginBottom) - view.getHeight())), 0);
                        view.postInvalidateOnAnimation();
                        break;
                    }
                }
                // After 100 ms both directions go back to NONE, so the next gesture starts with no
                // direction, and the scroller is advanced once.
                new Handler().postDelayed(() -> {
                    view.scrollDirection = WeekView.NONE;
                    view.flingDirection = WeekView.NONE;
                    view.scroller.computeScrollOffset();
                }, 100L);
            }
            return true;
        }
        return super.onFling(event1, event2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
        switch (mode) {
            case 2: {
                WeekView view = (WeekView) this.view;
                // With more than one day visible, a tap on a day header switches to a one-day view
                // on that date; break stops at the first matching header.
                if (view.getNumberOfVisibleDays() != 1) {
                    for (Map.Entry<RectF, Calendar> entry : view.headerDayRects.entrySet()) {
                        if (entry.getKey().contains(event.getX(), event.getY())) {
                            view.setNumberOfVisibleDays(1);

                            view.goToDate(entry.getValue());
                            break;
                        }
                    }
                }

                // Exclusive-edge hit test; when rects overlap, the last match in list order wins
                // because later matches overwrite the clicked fields.
                if (view.eventRects != null && view.eventClickListener != null) {
                    for (EventRect eventRect : view.eventRects) {
                        if (eventRect.rect != null) {
                            if (event.getX() > eventRect.rect.left &&
                                    event.getX() < eventRect.rect.right &&
                                    event.getY() > eventRect.rect.top &&
                                    event.getY() < eventRect.rect.bottom) {
                                view.eventClicked = true;
                                view.clickedEvent = eventRect.event;
                                view.clickedEventRect = eventRect.rect;
                            }
                        }
                    }
                }
                if (view.taskRects != null && view.eventClickListener != null) {
                    for (TaskRect taskRect : view.taskRects) {
                        if (taskRect.rect != null) {
                            if (event.getX() > taskRect.rect.left &&
                                    event.getX() < taskRect.rect.right &&
                                    event.getY() > taskRect.rect.top &&
                                    event.getY() < taskRect.rect.bottom) {
                                view.taskClicked = true;
                                view.clickedTask = taskRect.task;
                                view.clickedTaskRect = taskRect.rect;
                            }
                        }
                    }
                }

                // A tap that hits both an event and a task opens the task.
                if (view.eventClicked && view.taskClicked) {
                    view.selectedRect = new RectF(view.clickedTaskRect.left, view.clickedTaskRect.top, view.clickedTaskRect.right, view.clickedTaskRect.bottom);
                    view.taskSelected = true;
                    view.pendingOffset = 0;
                    view.handler.post(view.scrollCallback);
                    // The click listener must be a WeekViewFragment, whose activity supplies the
                    // fragment manager for the dialog.
                    Fragment fragment = (WeekViewFragment) view.eventClickListener;
                    new EventInfoFragment(view.clickedTask).show(fragment.requireActivity().getSupportFragmentManager(), "Event_Info_DialogFragment");
                } else if (view.eventClicked) {
                    view.selectedRect = new RectF(view.clickedEventRect.left, view.clickedEventRect.top, view.clickedEventRect.right, view.clickedEventRect.bottom);
                    view.eventSelected = true;
                    view.pendingOffset = 0;
                    view.handler.post(view.scrollCallback);
                    Fragment fragment = (WeekViewFragment) view.eventClickListener;
                    new EventInfoFragment(view.clickedEvent).show(fragment.requireActivity().getSupportFragmentManager(), "Event_Info_DialogFragment");
                } else if (view.taskClicked) {
                    view.selectedRect = new RectF(view.clickedTaskRect.left, view.clickedTaskRect.top, view.clickedTaskRect.right, view.clickedTaskRect.bottom);
                    view.taskSelected = true;
                    view.pendingOffset = 0;
                    view.handler.post(view.scrollCallback);
                    Fragment fragment = (WeekViewFragment) view.eventClickListener;
                    new EventInfoFragment(view.clickedTask).show(fragment.requireActivity().getSupportFragmentManager(), "Event_Info_DialogFragment");
                } else {
                    // A tap on the empty grid, right of the time column and below the header, only
                    // plays a click when it maps to a time, then returns the default result.
                    if (view.emptyClickListener != null) {
                        if (event.getX() > view.timeColumnWidth && event.getY() > (view.headerTextHeight + (view.headerPadding * 3) + view.headerMarginBottom)) {
                            Calendar time = WeekView.timeAtPoint(view, event.getX(), event.getY());
                            if (time != null) {
                                view.playSoundEffect(SoundEffectConstants.CLICK);
                            }
                        }
                    }
                    return super.onSingleTapConfirmed(event);
                }
                // Clears the click state so the next tap starts fresh; this runs only after an
                // event or task was hit.
                view.taskClicked = false;
                view.eventClicked = false;
                view.clickedEventRect = null;
                view.clickedTaskRect = null;
                view.clickedEvent = null;
                view.clickedTask = null;
                view.playSoundEffect(SoundEffectConstants.CLICK);
                break;
            }
        }

        // Returns the default result for modes other than 2 and after a hit.
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public void onLongPress(@NonNull MotionEvent event) {
        switch (mode) {
            case 0: {
                // Calculate day
                MonthView_for_Month dayView = (MonthView_for_Month) view;
                float x = event.getX(), y = event.getY();
                final int dayWidth = dayView.getWidth() / 7;
                final int maxHeight = dayView.getHeight();

                final int dayHeight = maxHeight / 6;
                final int column = (int) (x / dayWidth);
                final int row = (int) (y / dayHeight);

                // Same cell-to-day mapping as in onSingleTapUp.
                final int i = row * 7 + column - dayView.weekStartOffset + 1;

                // Out-of-month cells stop here before any selection or navigation.
                if (i <= 0 || i > dayView.calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    break;

                dayView.selectedColumn = column;
                dayView.selectedRow = row;
                dayView.animationFrames = 0;
                dayView.invalidate();
                dayView.performLongClick();


                dayView.calendar.set(Calendar.DAY_OF_MONTH, i);
                // set(year, month, day) leaves the hour and minute fields alone, so the new
                // Calendar keeps the current time of day on the tapped date.
                Calendar time = Calendar.getInstance();
                time.set(dayView.calendar.get(Calendar.YEAR), dayView.calendar.get(Calendar.MONTH), dayView.calendar.get(Calendar.DAY_OF_MONTH));
                Intent intent = new Intent(dayView.context, EventAddActivity.class);
                // Calendar is Serializable, so the activity receives it as a serializable extra
                // under "Cal".
                intent.putExtra("Cal", time);
                dayView.context.startActivity(intent);
                break;
            }
            case 2: {
                super.onLongPress(event);
                WeekView view = (WeekView) this.view;
                if (view.emptyLongPressListener != null) {
                    // Same empty-grid area check as a single tap; only a press that maps to a time
                    // gives haptic feedback and opens the add screen for that time.
                    if (event.getX() > view.timeColumnWidth && event.getY() > (view.headerTextHeight + (view.headerPadding * 3) + view.headerMarginBottom)) {
                        Calendar time = WeekView.timeAtPoint(view, event.getX(), event.getY());
                        if (time != null) {
                            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            Fragment fragment = (WeekViewFragment) view.emptyLongPressListener;
                            Intent intent = new Intent(fragment.requireActivity(), EventAddActivity.class);
                            intent.putExtra("Cal", time);
                            fragment.requireContext().startActivity(intent);
                        }
                    }
                }
                break;
            }
            default:
                super.onLongPress(event);
                break;
        }
    }
}
