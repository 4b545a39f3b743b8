/*
 * Handles the save buttons of three dialogs, picking the behaviour from the mode fixed at
 * construction and reading its inputs from five untyped slots whose meaning depends on that mode.
 * Mode 0 geocodes a typed address, moves the location screen's marker there and closes the bottom
 * sheet. Mode 1 stores a picked colour for a calendar account and refreshes two adapters. Any
 * other mode turns a number and a unit choice into a reminder string such as "15 Minutes before"
 * for a callback. A branch that stops on a validation toast leaves its dialog open for correction.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.calendar.ui.CalendarAccountAdapter;
import app.datepicker.StringCallback;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LocationActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 and 1 have their own cases and every other value falls through
     * to the time-offset case.
     */
    public final int mode;
    /**
     * The Object slots are cast in onClick to the types each mode expects, so a caller's argument
     * order must match those casts; a mismatch surfaces only at click time as a
     * ClassCastException.
     */
    public final Object target;
    public final View view;
    public final Object secondary;
    public final Object extra;
    public final Object callback;

    // Constructor for modes 0 and 1
    public DialogActionListener(Object target, View view, Object secondary, Object extra, Dialog callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.secondary = secondary;
        this.extra = extra;
        this.callback = callback;
    }

    // Constructor for mode 2
    public DialogActionListener(Dialog target, RadioGroup secondary, EditText view, Context extra, StringCallback callback) {
        // Mode 2 matches neither case 0 nor case 1, so this constructor always leads to the
        // default time-offset branch.
        this.mode = 2;
        this.target = target;
        this.secondary = secondary;
        this.view = view;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: // Save address inside dialog
                LocationActivity activity = (LocationActivity) target;
                EditText addLandmark = (EditText) view;
                EditText addFlatNo = (EditText) secondary;
                EditText addArea = (EditText) extra;
                BottomSheetDialog dialog = (BottomSheetDialog) callback;

                // If the layout lacks any of the three fields, the click does nothing and the
                // sheet stays open.
                if (addLandmark != null && addFlatNo != null && addArea != null) {
                    String enteredFlatNo = addFlatNo.getText().toString().trim();
                    String enteredArea = addArea.getText().toString().trim();
                    String enteredLandmark = addLandmark.getText().toString().trim();

                    // All three parts are required after trimming and are joined as flat, area,
                    // landmark; for example "12B", "Park Street" and "City Mall" become "12B, Park
                    // Street, City Mall".
                    if (!enteredFlatNo.isEmpty() && !enteredArea.isEmpty() && !enteredLandmark.isEmpty()) {
                        String completeAddress = enteredFlatNo + ", " + enteredArea + ", " + enteredLandmark;

                        // Geocode the full address
                        Geocoder geocoder = new Geocoder(activity);
                        try {
                            // Asks for at most one match. The lookup is blocking and throws
                            // IOException when the geocoding service cannot be reached, which the
                            // catch below turns into a toast.
                            List<Address> addresses = geocoder.getFromLocationName(completeAddress, 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                Address location = addresses.get(0);
                                // selectedLatLng is stored before showAddress reads it and before
                                // the sheet closes, so the location screen's confirm button later
                                // returns these coordinates.
                                activity.selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                activity.map.clear();
                                MarkerOptions markerOptions = new MarkerOptions()
                                        .position(activity.selectedLatLng)
                                        .title("Selected Address");
                                activity.map.addMarker(markerOptions);
                                activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.selectedLatLng, 12));
                                activity.showAddress(activity.selectedLatLng.latitude, activity.selectedLatLng.longitude);
                                // The sheet closes only after a match is found; both failure paths
                                // keep it open with the typed text intact.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, "Unable to find location. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.getStackTrace();
                            Toast.makeText(activity, "Error fetching location. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Please enter complete address", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 1:  // Save the picked color
                CalendarAccountAdapter adapter = (CalendarAccountAdapter)target;
                ImageView tickIcon = (ImageView)view;
                String accountKey = (String)secondary;
                int[] selectedColor = (int[])extra;
                Dialog colorDialog = (Dialog)callback;
                // Writes only when the tick icon is not visible; with the tick shown, the stored
                // value is left unchanged, but the refresh and dismissal below still run.
                if (tickIcon.getVisibility() != View.VISIBLE) {
                    // Only element 0 is read, and only at click time, so any change made to the
                    // shared array after construction is what gets saved.
                    int colorSelected = (selectedColor[0]);

                    // The colour is keyed by the account string in the private "ColorPrefs"
                    // preferences file.
                    SharedPreferences.Editor editor =adapter.context.getSharedPreferences("ColorPrefs",  Context.MODE_PRIVATE).edit();
                    editor.putInt(accountKey, colorSelected);
                    editor.apply();
                }
                adapter.notifyDataSetChanged();
                ((CalendarAccountAdapter)adapter.callback).notifyDataSetChanged();
                colorDialog.dismiss();
                break;

            default:  // Time offset dialog
                Dialog offsetDialog = (Dialog)target;
                RadioGroup radioGroup = (RadioGroup)secondary;
                EditText timeValueEdit = (EditText)view;
                Context context = (Context)extra;
                StringCallback resultCallback = (StringCallback)callback;
                // Reads the label of the checked radio button to compare against the localized
                // unit strings below; the checked id must belong to a RadioButton inside
                // offsetDialog for this cast and getText to succeed.
                String selectedOption = ((RadioButton)offsetDialog.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
                int timeValue;
                try {
                    // A blank, non-numeric or out-of-int-range entry throws here; the toast and
                    // early return keep the dialog open.
                    timeValue = Integer.parseInt(timeValueEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Please enter a number", Toast.LENGTH_SHORT).show();
                    return;
                }
                String finalString;
                if (selectedOption.equals(context.getResources().getString(R.string.strMinutes))) {
                    // The unit is plural only above 1: 1 with Hours gives "1 Hour before" and 30
                    // with Minutes gives "30 Minutes before", while any value of 1 or less stays
                    // singular.
                    finalString = "Minute" + (timeValue > 1 ? "s" : "");
                } else if (selectedOption.equals(context.getResources().getString(R.string.strHours))) {
                    finalString = "Hour" + (timeValue > 1 ? "s" : "");
                } else if (selectedOption.equals(context.getResources().getString(R.string.strDays))) {
                    finalString = "Day" + (timeValue > 1 ? "s" : "");
                } else if (selectedOption.equals(context.getResources().getString(R.string.strWeeks))) {
                    finalString = "Week" + (timeValue > 1 ? "s" : "");
                } else {
                    finalString = null;
                }
                // With no callback, no string is delivered, but the dialog is still dismissed
                // below.
                if (resultCallback != null) {
                    String result = timeValue + " " + finalString + " before";
                    resultCallback.accept(result);
                }
                offsetDialog.dismiss();
                break;
        }
    }
}
