/*
 * Keeps the views of one language row: the name text, flag image, background layout and radio
 * button. They are resolved once when the holder is created, and binding code sets text, image and
 * checked state on them.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class LanguageHolder extends RecyclerView.ViewHolder {
    public final TextView languageName;
    public final ImageView flagImage;
    public final RelativeLayout itemBackground;
    public final RadioButton selectRadio;

    public LanguageHolder(View v) {
        super(v);
        this.languageName = v.findViewById(R.id.languageName);
        this.flagImage = v.findViewById(R.id.flagImageView);
        this.itemBackground = v.findViewById(R.id.itemBg);
        this.selectRadio = v.findViewById(R.id.rbLanguage);
    }

}
