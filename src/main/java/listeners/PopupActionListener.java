/*
 * Serves several UI callbacks from one object: kind decides which interface a caller uses, and
 * each method casts owner to the type it expects. setDate buffers the picked day and confirm folds
 * it into the task's start time, while setText acts on the memo under a long-pressed row. The
 * static helpers extract a memo's plain text, lay text out for a page width and open a share
 * chooser for a content URI.
 */
package listeners;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import app.calendar.ui.CalendarAccountAdapter;
import app.calendar.ui.MemoLongClickListener;
import app.data.MemoDao;
import app.datepicker.AppInfo;
import app.datepicker.DatePickerCallbacks;
import app.datepicker.TextSink;
import app.model.MemoEntity;
import interpreter.DateTimeInterpreter;

/**
 * Several small listeners in one class; kind picks the job and owner is what it works on.
 * 22: date picker of TaskAddActivity (the picked day replaces the day of the task's start).
 * 23: memo long-press menu (owner MemoLongClickListener): Pin/Unpin, Share as Text/PNG/PDF, Delete.
 * 24: day labels of TaskView; 25: day and hour labels of the WeekView of WeekViewFragment.
 */
public final class PopupActionListener implements DateTimeInterpreter, TextSink, DatePickerCallbacks {
    /**
     * A cast to the wrong type throws ClassCastException, so a caller uses only the methods
     * matching its kind: TaskAddActivity for the date picker, MemoLongClickListener for setText.
     */
    public final Object owner;
    public final int kind;
    /**
     * Filled by setDate and read by confirm; month is zero-based, as Calendar.set expects.
     */
    public int year;
    public int month;
    public int day;

    public PopupActionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String getDayName(Calendar date) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(date.getTime());
    }

    @Override
    public String getDateText(Calendar date) {
        return String.valueOf(date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public String getTimeText(int hour) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        return new SimpleDateFormat("h a", Locale.getDefault()).format(time.getTime());
    }

    @Override
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void confirm() {
        TaskAddActivity activity = (TaskAddActivity) owner;
        // startTime is read in the app's time zone, so the hour and minute kept below are those of
        // that zone.
        Calendar calendar = Calendar.getInstance(AppInfo.getTimeZone(activity));
        calendar.setTimeInMillis(activity.startTime);
        // Sets only the date fields, so the earlier time of day stays. Example: a 14:30 start on 3
        // March with 10 May picked becomes 14:30 on 10 May.
        calendar.set(year, month, day);
        activity.startTime = calendar.getTimeInMillis();
        activity.showDateTime();
        activity.dialog.dismiss();
    }

    @Override
    public void cancel() {
        ((TaskAddActivity) owner).dialog.dismiss();
    }

    /**
     * The label of the chosen memo menu entry.
     */
    @Override
    public void setText(String text) {
        MemoLongClickListener listener = (MemoLongClickListener) owner;
        CalendarAccountAdapter adapter = listener.adapter;
        // An unbound or removed row reports NO_POSITION (-1); the action is then dropped rather
        // than reading another memo.
        int position = listener.holder.getBindingAdapterPosition();
        if (position < 0) {
            return;
        }
        MemoEntity memo = (MemoEntity) adapter.itemList.get(position);
        MemoDao memoDao = (MemoDao) adapter.callback;
        Context context = adapter.context;
        String body = memoText(memo);
        switch (text) {
            case "Pin":
            case "Unpin":
                // "Pin" and "Unpin" share this branch because the new state is the negation of
                // memo.pinned, not taken from the label; the update time becomes the current
                // millis.
                memoDao.updatePin(System.currentTimeMillis(), memo.id, !memo.pinned);
                break;
            case "Share as Text": {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, memo.title + "\n\n" + body);
                context.startActivity(Intent.createChooser(intent, "Share using"));
                break;
            }
            case "Share as PNG": {
                // At 1080 px wide the text is 36 px (1080 / 30) and wraps at 1000 px; the bitmap
                // is 80 px taller than the text, so the 40 px top offset leaves an equal bottom
                // margin.
                StaticLayout layout = memoLayout(memo.title + "\n\n" + body, 1080);
                Bitmap bitmap = Bitmap.createBitmap(1080, layout.getHeight() + 80, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.translate(40, 40);
                layout.draw(canvas);
                String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, memo.title, null);
                share(context, Uri.parse(uri), "image/*");
                break;
            }
            case "Share as PDF": {
                // Text is about 19.8 (595 / 30) and wraps at 515; the page height is max(842, text
                // height + 80), so the whole memo fits on one page however long it is.
                StaticLayout layout = memoLayout(memo.title + "\n\n" + body, 595);
                PdfDocument document = new PdfDocument();
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, Math.max(842, layout.getHeight() + 80), 1).create());
                page.getCanvas().translate(40, 40);
                layout.draw(page.getCanvas());
                document.finishPage(page);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "Memo_" + System.currentTimeMillis() + ".pdf");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream out = context.getContentResolver().openOutputStream(uri);
                    document.writeTo(out);
                    out.close();
                    share(context, uri, "application/pdf");
                } catch (Exception e) {
                    // Failures while opening or writing are only logged and no chooser opens; the
                    // finally block still closes the document.
                    e.printStackTrace();
                } finally {
                    document.close();
                }
                break;
            }
            // Any label other than the four above deletes the memo, inside an explicit transaction
            // that commits only if handle returns without throwing.
            default: {
                RoomDatabase database = (RoomDatabase) memoDao.db;
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) memoDao.deletionAdapter).handle(memo);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }
        }
    }

    /**
     * The plain text of a memo body (stored as JSON by MemoEditText).
     */
    public static String memoText(MemoEntity memo) {
        // A body saved as JSON yields its "text" field; plain text, JSON without a "text" key, or
        // null makes this throw, and the body is returned as stored, with null becoming an empty
        // string.
        try {
            return new JSONObject(memo.subTitle).getString("text");
        } catch (Exception e) {
            return memo.subTitle == null ? "" : memo.subTitle;
        }
    }

    public static StaticLayout memoLayout(String text, int width) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(width / 30f);
        // The wrap width leaves 80 px, 40 on each side, matching the 40 px translate the callers
        // apply before drawing.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width - 80)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
    }

    public static void share(Context context, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share using"));
    }
}
