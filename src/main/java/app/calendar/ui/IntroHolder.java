/*
 * Caches the image, header and sub-header views of an intro page row, all found in the row view at
 * construction, so an adapter can fill them per position without repeated lookups.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class IntroHolder extends RecyclerView.ViewHolder {
    public final ImageView introImage;
    public final TextView headerText;
    public final TextView subHeaderText;

    public IntroHolder(View v) {
        super(v);
        this.introImage = v.findViewById(R.id.ivIntroImage);
        this.headerText = v.findViewById(R.id.tvHeader);
        this.subHeaderText = v.findViewById(R.id.tvSubHeader);
    }
}
