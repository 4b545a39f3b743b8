/*
 * Lets the user pick one of eleven color themes and preview it before applying. Three parallel
 * lists share one index: colorList holds color resource IDs, themeNames holds labels, and
 * updatePreviewImages maps the same index to two preview drawables, so 0 to 10 must mean the same
 * theme in all three. onCreate fills the lists, attaches the adapter and restores the index stored
 * under "ColorsTheme". onItemSelected repeats the same view updates for each selection the adapter
 * reports.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;

import app.ui.BaseActivity;
import app.ui.ThemeClickListener;
import app.util.AppUtils;

import app.calendar.ui.IntSelectionListener;
import app.calendar.ui.MonthPickerAdapter;

public class ThemeActivity extends BaseActivity implements IntSelectionListener {

    public RecyclerView recyclerView;
    public AppCompatButton applyButton;
    public MonthPickerAdapter themeAdapter;

    public TextView themeNameText;
    public ImageView backIcon, previewImage1, previewImage2;

    /**
     * Holds color resource IDs, not resolved colors; getColor turns an entry into an ARGB int only
     * when the button is tinted.
     */
    public final ArrayList<Integer> colorList = new ArrayList<>();
    public final ArrayList<String> themeNames = new ArrayList<>();
    /**
     * Kept equal to themeAdapter.selectedPosition by both onCreate and onItemSelected.
     */
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        recyclerView = findViewById(R.id.rvTheme);
        themeNameText = findViewById(R.id.txtName);
        applyButton = findViewById(R.id.btnApply);
        
        previewImage1 = findViewById(R.id.img_1);
        previewImage2 = findViewById(R.id.img_2);
        backIcon = findViewById(R.id.ic_Back);

        // The order here fixes each theme's index: entry 0 pairs with the first name below and
        // with theme1img1/theme1img2, and entry 10 pairs with the last of each.
        colorList.add(R.color.Theme1ThemeColor);
        colorList.add(R.color.Theme2ThemeColor);
        colorList.add(R.color.Theme3ThemeColor);
        colorList.add(R.color.Theme4ThemeColor);
        colorList.add(R.color.Theme5ThemeColor);
        colorList.add(R.color.Theme6ThemeColor);
        colorList.add(R.color.Theme7ThemeColor);
        colorList.add(R.color.Theme8ThemeColor);
        colorList.add(R.color.Theme9ThemeColor);
        colorList.add(R.color.Theme10ThemeColor);
        colorList.add(R.color.Theme11ThemeColor);

        // Labels are resolved from string resources in the current language; this list must keep
        // the same length and order as colorList.
        themeNames.add(getString(R.string.strPurple));
        themeNames.add(getString(R.string.strRed));
        themeNames.add(getString(R.string.strGreen));
        themeNames.add(getString(R.string.strOrange));
        themeNames.add(getString(R.string.strSkyBlue));
        themeNames.add(getString(R.string.strPink));
        themeNames.add(getString(R.string.strRoyalBlue));
        themeNames.add(getString(R.string.strCognac));
        themeNames.add(getString(R.string.strViolet));
        themeNames.add(getString(R.string.strBurntOrange));
        themeNames.add(getString(R.string.strMagenta));


        // The adapter gets onItemSelected as its callback, so each selection arrives there as a
        // row position.
        themeAdapter = new MonthPickerAdapter(colorList, this, this::onItemSelected, recyclerView);

        // A view cache of 20 is larger than the eleven theme rows, so rows scrolled off screen are
        // kept in the cache instead of being rebound.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(true);

        recyclerView.setAdapter(themeAdapter);

       
        if(themeAdapter!=null){
            // The stored int, read with 0 passed alongside the key, is used directly as an index
            // into themeNames and colorList, so it must lie between 0 and 10 or get throws.
            int position=AppUtils.getInt(this, 0, "ColorsTheme");
            updatePreviewImages(position); 
            selectedIndex =  position;
            // Setting selectedPosition and then calling notifyDataSetChanged rebinds every row, so
            // the restored theme is the one shown as selected when the screen opens.
            themeAdapter.year = position;
            themeAdapter.notifyDataSetChanged();
            themeNameText.setText(themeNames.get(position));
            // ColorStateList.valueOf uses one color for every button state. For example, a stored
            // index of 2 shows the third name, Theme3ThemeColor on the button and the theme3
            // previews.
            ColorStateList colorStateList = ColorStateList.valueOf(getColor(colorList.get(position)));
            applyButton.setBackgroundTintList(colorStateList);
        }



        applyButton.setOnClickListener(new ThemeClickListener(this, 0));

        backIcon.setOnClickListener(v->{
            onBackPressed();
        });

    }

    /**
     * Runs the same steps as the restore in onCreate for the new position: highlight, previews,
     * name and button tint. position indexes both lists directly, so it must be 0 to 10.
     */
    @Override
    public void onItemSelected(int position) {
        themeAdapter.year = position;
        themeAdapter.notifyDataSetChanged();
        updatePreviewImages(position);

        selectedIndex = position;
        themeNameText.setText(themeNames.get(position));

        int selectedColor = colorList.get(position);
        ColorStateList colorStateList = ColorStateList.valueOf(getColor(selectedColor));
        applyButton.setBackgroundTintList(colorStateList);
    }

    /**
     * A position outside 0 to 10 matches no case and leaves the current previews unchanged.
     */
    public void updatePreviewImages(int position) {
        switch (position) {
            case 0:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme1img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme1img2));
                break;
            case 1:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme2img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme2img2));
                break;
            case 2:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme3img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme3img2));
                break;
            case 3:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme4img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme4img2));
                break;
            case 4:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme5img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme5img2));
                break;
            case 5:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme6img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme6img2));
                break;
            case 6:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme7img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme7img2));
                break;
            case 7:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme8img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme8img2));
                break;
            case 8:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme9img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme9img2));
                break;
            case 9:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme10img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme10img2));
                break;
            case 10:
                previewImage1.setImageDrawable(getDrawable(R.drawable.theme11img1));
                previewImage2.setImageDrawable(getDrawable(R.drawable.theme11img2));
                break;
        }
    }


}
