/*
 * Serves the buttons of the location picker screen. Mode 0 asks the activity for the device
 * location. Mode 1 returns the shown address and selectedLatLng to the caller and finishes. Any
 * other mode opens a bottom sheet where the address is typed in parts, prefilled from the address
 * currently shown. The sheet's save button hands the fields to DialogActionListener mode 0, which
 * geocodes them and updates the map and selectedLatLng that mode 1 later returns.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LocationActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class LocationClickListener implements View.OnClickListener {
    public final int mode;
    public final LocationActivity activity;

    public LocationClickListener(LocationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.requestCurrentLocation();
                break;
            case 1:
                String address = activity.addressText.getText().toString();
                Intent resultIntent = new Intent();
                // The caller reads the address text under "location_url" and the coordinates under
                // "location_lat_long"; the text is whatever addressText shows, even if empty.
                resultIntent.putExtra("location_url", address);
                resultIntent.putExtra("location_lat_long", activity.selectedLatLng);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                break;
            default:
                // Open dialog to enter address
                BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogThemeNoFloating);
                dialog.setContentView(R.layout.dialog_enter_complete_address);
                // getWindow can return null, so the transparent background and black navigation
                // bar are applied only when a window exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    int systemBarColor = ContextCompat.getColor(activity, R.color.black);
                    dialog.getWindow().setNavigationBarColor(systemBarColor);
                }

                ImageView closeDialog = dialog.findViewById(R.id.closeDialog);
                EditText addArea  =  dialog.findViewById(R.id.addArea);
                EditText addLandmark =  dialog.findViewById(R.id.addLandmark);
                EditText addFlatNo  =  dialog.findViewById(R.id.addFlatNo);
                TextView saveAddress = dialog.findViewById(R.id.saveAddress);

                if (!TextUtils.isEmpty(activity.addressText.getText().toString())) {
                    // Splits on commas without trimming, so parts keep their leading spaces until
                    // the save handler trims them. For example, "4 Elm Court, Hill Road, Near,
                    // Town Hall" fills flat "4 Elm Court", area " Hill Road" and landmark " Town
                    // Hall"; a third part of "Nr" or "Near" is skipped in favour of the fourth.
                    String[] addressParts = activity.addressText.getText().toString().split(",");
                    if (addressParts.length > 0) {
                        if (addFlatNo != null) {
                            addFlatNo.setText(addressParts[0]);
                        }
                        if (addressParts.length > 1) {
                            if (addArea != null) {
                                addArea.setText(addressParts[1]);
                            }
                        }
                        if (addressParts.length > 2) {
                            if (addressParts[2].trim().equals("Nr") || addressParts[2].trim().equals("Near")) {
                                if (addressParts.length > 3) {
                                    if (addLandmark != null) {
                                        addLandmark.setText(addressParts[3]);
                                    }
                                }
                            } else {
                                if (addLandmark != null) {
                                    addLandmark.setText(addressParts[2]);
                                }
                            }
                        }
                    }
                }
                if (saveAddress != null) {
                    // Arguments follow DialogActionListener's slot casts for mode 0: landmark goes
                    // to view, flat number to secondary, area to extra and the sheet to callback.
                    saveAddress.setOnClickListener(new DialogActionListener(activity, addLandmark, addFlatNo, addArea, dialog, 0));
                }
                if (closeDialog != null) {
                    closeDialog.setOnClickListener(new GeneralClickListener(dialog, 0));
                }

                // Not shown once the activity is finishing, since a dialog cannot attach to a
                // window that is going away.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
                break;
        }
    }
}
