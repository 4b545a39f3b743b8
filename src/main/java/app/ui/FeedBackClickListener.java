/*
 * Handles taps on the feedback screen. The int `type` given at construction picks a single action
 * for each listener instance. Types 1 to 6 flip one of six boolean tag flags on the activity, swap
 * that tag view's background between the selected and plain drawables, and call `updateTags`. Any
 * other type reads those same flags, the description text and device data, builds a plain-text
 * e-mail body, and passes it to an e-mail app through a SEND intent. The activity fields act as
 * shared state: the send path reads whatever the toggle paths last wrote.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.FeedBackActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.datepicker.AppInfo;
import app.res.ResourceHelper;
import app.text.ShareUtils;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public final class FeedBackClickListener implements View.OnClickListener
{
    /**
     * Fixed for each instance; every value outside 0 to 6, negatives included, falls through to
     * the send branch.
     */
    public final int type;
    public final FeedBackActivity activity;

    public FeedBackClickListener(FeedBackActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }


    // 0 goes back, 1-6 toggle a feedback tag, anything else sends the feedback e-mail
    public final void onClick(View view)
    {
        FeedBackActivity feedBackActivity = this.activity;
        // Drawable shown for a selected tag; deselecting restores `bg_edittext`, so the view's
        // look always mirrors its flag.
        int selectedBackground = R.drawable.bg_tag_selected;
        switch (this.type) {
            case 0:
                feedBackActivity.onBackPressed();
                return;
            case 1:
                // Each tag case follows the same three steps: flip the flag, set the matching
                // background, then call `updateTags` so the activity sees the new selection.
                if (!feedBackActivity.bugSelected) {
                    feedBackActivity.bugSelected = true;
                    feedBackActivity.bugView.setBackground(feedBackActivity.getDrawable(selectedBackground));
                } else {
                    feedBackActivity.bugSelected = false;
                    feedBackActivity.bugView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 2:
                if (!feedBackActivity.suggestionsSelected) {
                    feedBackActivity.suggestionsSelected = true;
                    feedBackActivity.suggestionsView.setBackground(feedBackActivity.getDrawable(selectedBackground));
                } else {
                    feedBackActivity.suggestionsSelected = false;
                    feedBackActivity.suggestionsView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 3:
                if (!feedBackActivity.adsSelected) {
                    feedBackActivity.adsSelected = true;
                    feedBackActivity.adsView.setBackground(feedBackActivity.getDrawable(selectedBackground));
                } else {
                    feedBackActivity.adsSelected = false;
                    feedBackActivity.adsView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 4:
                if (!feedBackActivity.crashSelected) {
                    feedBackActivity.crashSelected = true;
                    feedBackActivity.crashView.setBackground(feedBackActivity.getDrawable(selectedBackground));
                } else {
                    feedBackActivity.crashSelected = false;
                    feedBackActivity.crashView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 5:
                if (!feedBackActivity.issuesSelected) {
                    feedBackActivity.issuesSelected = true;
                    feedBackActivity.issuesView.setBackground(feedBackActivity.getDrawable(selectedBackground));
                } else {
                    feedBackActivity.issuesSelected = false;
                    feedBackActivity.issuesView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 6:
                if (!feedBackActivity.othersSelected) {
                    feedBackActivity.othersSelected = true;
                    feedBackActivity.othersView.setBackground(feedBackActivity.getDrawable(selectedBackground));
                } else {
                    feedBackActivity.othersSelected = false;
                    feedBackActivity.othersView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;

            default:
                // The EMAIL extra is given as a String array, which is the form that extra takes
                // for a list of addresses.
                String[] recipients = {"recipient@example.com"};
                String subject = feedBackActivity.getString(R.string.app_name) + " FeedBack";
                String description = feedBackActivity.descriptionEdit.getText().toString();
                String model = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) feedBackActivity.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                int densityDpi = displayMetrics.densityDpi;
                ActivityManager activityManager = (ActivityManager) feedBackActivity.getSystemService("activity");
                long totalMemory;
                // -1 marks an unknown amount when the ActivityManager service lookup returns null;
                // `totalMemory` gets the same marker in the else branch.
                long availableMemory = -1;
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    totalMemory = memoryInfo.totalMem;
                } else {
                    totalMemory = -1;
                }
                // Bytes become gigabytes by dividing by 1073741824 (2^30), and "#.#" keeps at most
                // one decimal. For example, 4294967296 bytes gives "4", and about 2.54 GB gives
                // "2.5". An unknown value of -1 rounds to zero.
                double totalBytes = (double) totalMemory;
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                String totalGb = decimalFormat.format(totalBytes / 1.073741824E9);
                // Separate lookup for available memory; if the service is null, `availableMemory`
                // keeps its -1 marker.
                ActivityManager activityManager2 = (ActivityManager) feedBackActivity.getSystemService("activity");
                if (activityManager2 != null) {
                    ActivityManager.MemoryInfo memoryInfo2 = new ActivityManager.MemoryInfo();
                    activityManager2.getMemoryInfo(memoryInfo2);
                    availableMemory = memoryInfo2.availMem;
                }
                double availableBytes = (double) availableMemory;
                String availableGb = decimalFormat.format(availableBytes / 1.073741824E9);
                Locale locale = Locale.getDefault();
                // Language and country codes joined by an underscore, for example "en_US". A
                // locale with no country gives "en_".
                String localeName = locale.getLanguage() + "_" + locale.getCountry();
                // Long display name of the default time zone, in the default locale.
                String timeZone = TimeZone.getDefault().getDisplayName();
                // Each selected tag is written as '#' plus its localized name and a space, in
                // fixed order. The last tag, others, gets no trailing space. With bug and ads
                // selected the line reads "Tags: #<bug> #<ads> ". With none selected it is just
                // "Tags: ".
                StringBuilder sb = new StringBuilder("Tags: ");
                if (feedBackActivity.bugSelected) {
                    sb.append("#");
                    sb.append(ResourceHelper.getString(feedBackActivity, R.string.strBug));
                    sb.append(" ");
                }
                if (feedBackActivity.suggestionsSelected) {
                    sb.append("#");
                    sb.append(ResourceHelper.getString(feedBackActivity, R.string.strSuggestions));
                    sb.append(" ");
                }
                if (feedBackActivity.adsSelected) {
                    sb.append("#");
                    sb.append(ResourceHelper.getString(feedBackActivity, R.string.strAds));
                    sb.append(" ");
                }
                if (feedBackActivity.crashSelected) {
                    sb.append("#");
                    sb.append(ResourceHelper.getString(feedBackActivity, R.string.strCrash));
                    sb.append(" ");
                }
                if (feedBackActivity.issuesSelected) {
                    sb.append("#");
                    sb.append(ResourceHelper.getString(feedBackActivity, R.string.strIssues));
                    sb.append(" ");
                }
                if (feedBackActivity.othersSelected) {
                    sb.append("#");
                    sb.append(ResourceHelper.getString(feedBackActivity, R.string.strOthers));
                }
                // A blank line separates the tags from the user's text, and another separates that
                // text from the system info line.
                sb.append("\n\n");
                sb.append(description);
                // Builds one line such as "(App v<version>, Model <model>, OS v<release>, Screen
                // 1080x2400, 420dpi, RAM 2.5/4GB, en_US, <zone>)". RAM is shown as available over
                // total.
                sb.append("\n\nSystem info (App v");
                sb.append(AppInfo.getAppVersionName(feedBackActivity));
                sb.append(", Model ");
                ShareUtils.appendAll(sb, model, ", OS v", osVersion, ", Screen ");
                sb.append(widthPixels);
                sb.append("x");
                sb.append(heightPixels);
                sb.append(", ");
                sb.append(densityDpi);
                sb.append("dpi, RAM ");
                sb.append(availableGb);
                sb.append("/");
                ShareUtils.appendAll(sb, totalGb, "GB, ", localeName, ", ");
                sb.append(timeZone);
                sb.append(")");
                // The message/rfc822 type asks the system for apps that handle e-mail messages.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", recipients);
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                // Walks the activities able to handle the intent and stops at the first whose
                // package name equals the given string. On a match, the intent is aimed at that
                // package; with no match, a chooser is shown instead.
                Iterator<ResolveInfo> it = feedBackActivity.getPackageManager().queryIntentActivities(intent, 0).iterator();
                String gmailPackage = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ResolveInfo next = it.next();
                    if (next.activityInfo.packageName.equals("com.google.android.gm.ComposeActivityGmail")) {
                        gmailPackage = next.activityInfo.packageName;
                        break;
                    }
                }
                // `startActivity` throws ActivityNotFoundException when nothing can handle the
                // intent. In that case a toast is shown and `finish()` is skipped, so the user
                // stays on the feedback screen with the text intact.
                try {
                    if (gmailPackage != null) {
                        intent.setPackage(gmailPackage);
                    } else {
                        intent = Intent.createChooser(intent, "Send email...");
                    }
                    feedBackActivity.startActivity(intent);
                    feedBackActivity.finish();
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(feedBackActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
