/*
 * Holds one step row of an instruction list: its image, step number text and step description
 * text, each found in the row view once when the holder is constructed.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class StepHolder extends RecyclerView.ViewHolder {
    public final ImageView stepImage;
    public final TextView stepNumber;
    public final TextView stepDescription;

    public StepHolder(View v) {
        super(v);
        this.stepImage = v.findViewById(R.id.StepImageview);
        this.stepNumber = v.findViewById(R.id.txtStepNo);
        this.stepDescription = v.findViewById(R.id.StepDec);
    }
}
