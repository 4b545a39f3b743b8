/*
 * Routes clicks for several unrelated screens through one listener, with the int mode picking the
 * action and the single target cast to what that action needs. The actions close a bottom sheet,
 * open the system settings for this app, go back from the question screen, open the app's store
 * listing, expand or collapse a holder's sub-list, start the memo editor, or show the time-period
 * dropdown on the statistics screen. The target's type must match the mode, because each cast
 * happens only when a click arrives; modes outside 0 to 6 do nothing.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.PopupOptionAdapter;
import app.calendar.ui.ExpandableViewHolder;
import app.calendar.ui.PopupDismissListener;
import app.calendar.ui.PopupItemListener;
import app.components.ColorSelectCallback;
import app.calendar.MemoFragment;
import app.calendar.StatsFragment;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.QuestionAnswerActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.VersionActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

public final class GeneralClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public GeneralClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: // Close Dialog
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) target;
                dialog.dismiss();
                break;
            case 1:
                Context context = (Context) target;
                Intent intent = new Intent();
                // From Android O the intent opens this app's own details page, addressed by a
                // package URI built from the running package name; older releases get the general
                // application settings list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                }
                context.startActivity(intent);
                break;
            case 2:  // question
                QuestionAnswerActivity questionAnswerActivity = (QuestionAnswerActivity) target;
                questionAnswerActivity.onBackPressed();
                break;
            case 3:  // version
                VersionActivity version = (VersionActivity) target;
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // The listing is addressed through the market scheme with the running package name
                // as its id, so it follows whatever package this build is installed under.
                marketIntent.setData(Uri.parse("market://details?id=" + version.getPackageName()));
                version.startActivity(marketIntent);
                break;
            case 4:
                ExpandableViewHolder expandableViewHolder = (ExpandableViewHolder) target;
                // Toggles on the sub-list's current visibility and switches the arrow with it:
                // down when collapsed, up when expanded.
                if (expandableViewHolder.subItemRecyclerView.getVisibility() == View.VISIBLE) {
                    expandableViewHolder.subItemRecyclerView.setVisibility(View.GONE);
                    expandableViewHolder.icon.setImageResource(R.drawable.ic_down_menu);
                } else {
                    expandableViewHolder.subItemRecyclerView.setVisibility(View.VISIBLE);
                    expandableViewHolder.icon.setImageResource(R.drawable.ic_up_menu);
                }
                break;
            case 5:
                MemoFragment memoFragment = (MemoFragment) target;
                // The intent is built from the hosting activity because a fragment is not a
                // Context; the fragment itself then starts it.
                Intent intentToAdd = new Intent(memoFragment.requireActivity(), MemoAddActivity.class);
                memoFragment.startActivity(intentToAdd);
                break;
            case 6:
                StatsFragment statsFragment = (StatsFragment) target;
                // The label currently in timeText is looked up in periodOptions to find the row to
                // highlight; a label not in the list gives -1.
                int selectedPosition = statsFragment.periodOptions.indexOf(statsFragment.timeText.getText().toString());
                View anchorView = statsFragment.timePeriodLayout;
                // Width and height come from scalable sdp dimensions, so the dropdown keeps its
                // proportions across screen densities.
                int popupWidth = statsFragment.requireContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._100sdp);
                int popupHeight = statsFragment.requireContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._115sdp);
                ColorSelectCallback colorSelectCallback = new ColorSelectCallback(statsFragment, 24);
                PopupWindow popupWindow = new PopupWindow(anchorView.getContext());
                View popupView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.popup_every_day, null);
                popupWindow.setContentView(popupView);
                // Focusable, with a transparent background drawable, so the window takes input and
                // can close on an outside touch while drawing only its own layout.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setElevation(0);

                RecyclerView recyclerView = popupView.findViewById(R.id.popup_rv);
                LinearLayout layout = popupView.findViewById(R.id.layout);
                // Set the adapter for the RecyclerView
                PopupOptionAdapter popupOptionAdapter = new PopupOptionAdapter(anchorView.getContext(), statsFragment.periodOptions, new PopupItemListener(colorSelectCallback, popupWindow, 1));
                recyclerView.setAdapter(popupOptionAdapter);
                // Selection and width are set after the adapter is attached, so
                // notifyDataSetChanged is needed to rebind the rows with them.
                popupOptionAdapter.selectedPosition = selectedPosition;
                popupOptionAdapter.itemWidth = popupWidth;
                popupOptionAdapter.notifyDataSetChanged();
                // Scrolls only for positions above 0: row 0 is already in view, and -1 means no
                // match.
                if (selectedPosition > 0) {
                    recyclerView.scrollToPosition(selectedPosition);
                }
                // The inner layout and the window get the same height, so the list fills the popup
                // exactly.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);
                layout.setLayoutParams(layoutParams);
                popupWindow.setHeight(popupHeight);
                // Drops the popup 5 pixels below the anchor's bottom edge, aligned with its left
                // edge.
                popupWindow.showAsDropDown(anchorView, 0, 5);
                popupWindow.setOnDismissListener(new PopupDismissListener(popupWindow, 4));
                break;
        }
    }
}
