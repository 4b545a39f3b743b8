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
    public final int type;
    public final FeedBackActivity activity;

    public FeedBackClickListener(FeedBackActivity feedBackActivity, int i)
    {
        this.type = i;
        this.activity = feedBackActivity;
    }


    // 0 goes back, 1-6 toggle a feedback tag, anything else sends the feedback e-mail
    public final void onClick(View view)
    {
        FeedBackActivity feedBackActivity = this.activity;
        int i = this.type;
        int i2 = R.drawable.bg_tag_selected;
        switch (i) {
            case 0:
                feedBackActivity.onBackPressed();
                return;
            case 1:
                if (!feedBackActivity.bugSelected) {
                    feedBackActivity.bugSelected = true;
                    feedBackActivity.bugView.setBackground(feedBackActivity.getDrawable(i2));
                } else {
                    feedBackActivity.bugSelected = false;
                    feedBackActivity.bugView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 2:
                if (!feedBackActivity.suggestionsSelected) {
                    feedBackActivity.suggestionsSelected = true;
                    feedBackActivity.suggestionsView.setBackground(feedBackActivity.getDrawable(i2));
                } else {
                    feedBackActivity.suggestionsSelected = false;
                    feedBackActivity.suggestionsView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 3:
                if (!feedBackActivity.adsSelected) {
                    feedBackActivity.adsSelected = true;
                    feedBackActivity.adsView.setBackground(feedBackActivity.getDrawable(i2));
                } else {
                    feedBackActivity.adsSelected = false;
                    feedBackActivity.adsView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 4:
                if (!feedBackActivity.crashSelected) {
                    feedBackActivity.crashSelected = true;
                    feedBackActivity.crashView.setBackground(feedBackActivity.getDrawable(i2));
                } else {
                    feedBackActivity.crashSelected = false;
                    feedBackActivity.crashView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 5:
                if (!feedBackActivity.issuesSelected) {
                    feedBackActivity.issuesSelected = true;
                    feedBackActivity.issuesView.setBackground(feedBackActivity.getDrawable(i2));
                } else {
                    feedBackActivity.issuesSelected = false;
                    feedBackActivity.issuesView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;
            case 6:
                if (!feedBackActivity.othersSelected) {
                    feedBackActivity.othersSelected = true;
                    feedBackActivity.othersView.setBackground(feedBackActivity.getDrawable(i2));
                } else {
                    feedBackActivity.othersSelected = false;
                    feedBackActivity.othersView.setBackground(feedBackActivity.getDrawable(R.drawable.bg_edittext));
                }
                feedBackActivity.updateTags();
                return;

            default:
                String[] strArr = {"recipient@example.com"};
                String str = feedBackActivity.getString(R.string.app_name) + " FeedBack";
                String obj = feedBackActivity.descriptionEdit.getText().toString();
                String str2 = Build.MODEL;
                String str3 = Build.VERSION.RELEASE;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) feedBackActivity.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                int i3 = displayMetrics.widthPixels;
                int i4 = displayMetrics.heightPixels;
                int i5 = displayMetrics.densityDpi;
                ActivityManager activityManager = (ActivityManager) feedBackActivity.getSystemService("activity");
                long j;
                long j2 = -1;
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    j = memoryInfo.totalMem;
                } else {
                    j = -1;
                }
                double d = (double) j;
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                String format = decimalFormat.format(d / 1.073741824E9);
                ActivityManager activityManager2 = (ActivityManager) feedBackActivity.getSystemService("activity");
                if (activityManager2 != null) {
                    ActivityManager.MemoryInfo memoryInfo2 = new ActivityManager.MemoryInfo();
                    activityManager2.getMemoryInfo(memoryInfo2);
                    j2 = memoryInfo2.availMem;
                }
                double d2 = (double) j2;
                String format2 = decimalFormat.format(d2 / 1.073741824E9);
                Locale locale = Locale.getDefault();
                String str4 = locale.getLanguage() + "_" + locale.getCountry();
                String timeZone = TimeZone.getDefault().getDisplayName();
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
                sb.append("\n\n");
                sb.append(obj);
                sb.append("\n\nSystem info (App v");
                sb.append(AppInfo.getAppVersionName(feedBackActivity));
                sb.append(", Model ");
                ShareUtils.appendAll(sb, str2, ", OS v", str3, ", Screen ");
                sb.append(i3);
                sb.append("x");
                sb.append(i4);
                sb.append(", ");
                sb.append(i5);
                sb.append("dpi, RAM ");
                sb.append(format2);
                sb.append("/");
                ShareUtils.appendAll(sb, format, "GB, ", str4, ", ");
                sb.append(timeZone);
                sb.append(")");
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", strArr);
                intent.putExtra("android.intent.extra.SUBJECT", str);
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                Iterator<ResolveInfo> it = feedBackActivity.getPackageManager().queryIntentActivities(intent, 0).iterator();
                String str5 = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ResolveInfo next = it.next();
                    if (next.activityInfo.packageName.equals("com.google.android.gm.ComposeActivityGmail")) {
                        str5 = next.activityInfo.packageName;
                        break;
                    }
                }
                try {
                    if (str5 != null) {
                        intent.setPackage(str5);
                    } else {
                        intent = Intent.createChooser(intent, "Send email...");
                    }
                    feedBackActivity.startActivity(intent);
                    feedBackActivity.finish();
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(feedBackActivity, "There are no email clients installed.", 0).show();
                }
                return;
        }
    }
}
