/*
 * Base of the app's screens. Before the screen builds its views it takes the colour theme saved
 * under "ColorsTheme" (an index into DateFormats.themeStyles), and it runs in the language saved
 * under "SelectedLanguage" (the row picked on the language screen, see languageCodes).
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.datepicker.DateFormats;
import app.util.AppUtils;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * Language codes in the order of LanguageActivity's list: English, Hindi, Spanish, Portuguese,
     * Indonesian, Filipino, French, Bengali.
     */
    public static final String[] languageCodes = new String[]{"en", "hi", "es", "pt", "in", "fil", "fr", "bn"};

    /**
     * The context with the saved language applied, or the context itself when none was saved.
     */
    public static Context applyLanguage(Context context) {
        int selected = AppUtils.getInt(context, -1, "SelectedLanguage");
        if (selected < 0 || selected >= languageCodes.length) {
            return context;
        }
        Locale locale = new Locale(languageCodes[selected]);
        Locale.setDefault(locale);
        // DateFormats' shared formats were made with the locale of the app's start: give them the names of this one
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        DateFormats.dateFormat.setDateFormatSymbols(symbols);
        DateFormats.dayFormat.setDateFormatSymbols(symbols);
        DateFormats.timeFormat.setDateFormatSymbols(symbols);
        DateFormats.weekMonthFormat.setDateFormatSymbols(symbols);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(applyLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(DateFormats.themeStyles[AppUtils.getInt(this, 0, "ColorsTheme")]);
        super.onCreate(savedInstanceState);
    }
}
