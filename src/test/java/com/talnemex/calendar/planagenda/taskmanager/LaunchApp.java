/*
 * Launches the app under Robolectric, optionally after marking onboarding done, and reports what
 * appears: the launcher activity named in the manifest, the activity left on top, every visible
 * non-empty text in its window, and a PNG of that window. Nothing is asserted, so the run only
 * prints output and writes the image file.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): runs the app from its launcher activity as a launcher would, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a JVM system property, so running with -Donboarded=true skips
        // the first-start screens before launching.
        if (Boolean.getBoolean("onboarded")) TestHost.onboarded(app);
        Activity top = TestHost.launch(app);
        System.out.println("Launcher activity: " + app.getPackageManager().resolveActivity(new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0).activityInfo.name);
        System.out.println("On top: " + top.getClass().getName());
        printTexts(top.getWindow().getDecorView(), "  ");
        View root = top.getWindow().getDecorView();
        // A never-laid-out decor view can measure 0 by 0, and Bitmap.createBitmap rejects a zero
        // width or height, so each side is kept at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/launch.png");
        // The target directory may not exist yet, and FileOutputStream does not create parent
        // directories.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }


    static void printTexts(View view, String indent) {
        // A view that is GONE or INVISIBLE ends the walk for its whole subtree, so hidden children
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The same indent is passed to every level, so the output is a flat list in
            // depth-first order rather than a tree.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
