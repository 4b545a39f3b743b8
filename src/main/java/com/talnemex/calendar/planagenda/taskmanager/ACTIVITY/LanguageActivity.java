/*
 * Shows the language picker. It applies the saved color theme, builds a fixed list of eight
 * name-and-flag entries, and hands that list and the saved selection to an OptionAdapter on the
 * RecyclerView. The done button stays disabled until a language has been saved. The back and done
 * buttons share LanguageClickListener, told apart by the integer 0 or 1.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.OptionAdapter;
import com.talnemex.calendar.planagenda.taskmanager.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.components.ColorSelectCallback;
import app.datepicker.DateFormats;
import app.model.StickerItem;
import app.ui.LanguageClickListener;

import java.util.ArrayList;

import app.util.AppUtils;

public class LanguageActivity extends AppCompatActivity {
    public RecyclerView languageList;
    public OptionAdapter languageAdapter;
    public ImageView backButton, doneButton;
    public int selectedLanguage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved "ColorsTheme" value, 0 if unset, indexes DateFormats.themeStyles, so it must
        // stay within that array's length. The theme is set before setContentView so inflated
        // views use it, and before the bgColor lookup below so the status bar takes the new
        // theme's color.
        setTheme(DateFormats.themeStyles[AppUtils.getInt(this,0,"ColorsTheme")]);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int surfaceColor = typedValue.data;
        getWindow().setStatusBarColor(surfaceColor);

        setContentView(R.layout.activity_language);

        backButton = findViewById(R.id.backLanguages);
        doneButton = findViewById(R.id.doneLanguages);
        languageList = findViewById(R.id.rvLanguage);

        ArrayList<StickerItem> languages = new ArrayList<>();
        languages.add(new StickerItem("English", ContextCompat.getDrawable(this, R.drawable.flag_en)));
        languages.add(new StickerItem("Hindi", ContextCompat.getDrawable(this, R.drawable.flag_in)));
        languages.add(new StickerItem("Spanish", ContextCompat.getDrawable(this, R.drawable.flag_sp)));
        languages.add(new StickerItem("Portuguese", ContextCompat.getDrawable(this, R.drawable.flag_po)));
        languages.add(new StickerItem("Indonesian", ContextCompat.getDrawable(this, R.drawable.flag_id)));
        languages.add(new StickerItem("Filipino", ContextCompat.getDrawable(this, R.drawable.flag_fi)));
        languages.add(new StickerItem("French", ContextCompat.getDrawable(this, R.drawable.flag_fr)));
        languages.add(new StickerItem("Bengali", ContextCompat.getDrawable(this, R.drawable.flag_bn)));


        // -1 means no language was ever saved, and then done is disabled and drawn at half
        // opacity; any other value enables it fully. The same value goes to the adapter as the row
        // to preselect.
        selectedLanguage = AppUtils.getInt(this, -1,"SelectedLanguage");
        if (selectedLanguage == -1){
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.5f);
        } else {
            doneButton.setEnabled(true);
            doneButton.setAlpha(1f);
        }

        languageAdapter = new OptionAdapter(languages, this, selectedLanguage, new ColorSelectCallback(this, 21));

        languageList.setAdapter(languageAdapter);


        backButton.setOnClickListener(new LanguageClickListener(this, 0));
        doneButton.setOnClickListener(new LanguageClickListener(this, 1));
    }


}
