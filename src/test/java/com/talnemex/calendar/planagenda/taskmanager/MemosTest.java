/*
 * Drives the memo tab of the main screen and the memo editor and search screens through their
 * views, then checks both what the UI shows and what Room stored. Memos are seeded by writing rows
 * straight through the DAO's insertion adapter and read back with a raw SELECT, so assertions do
 * not depend on the app's own queries. Room work is moved onto the main looper in setUp and back
 * in tearDown, so each test settles the app by idling that looper after a click. Stored memo
 * bodies are JSON objects with a "text" string and a "styles" array of ranges, which several tests
 * parse or build directly.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoSearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MemoEditText;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

import java.util.List;

import app.data.QueryCallable;
import app.datepicker.AppInfo;
import app.data.MemoDao;
import app.model.MemoEntity;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemosTest {
    /**
     * Set fresh in setUp for each test, along with main.
     */
    private Application app;
    private Activity main;

    /** Room's background work (LiveData queries, invalidation) runs on the main looper, so idling it settles the app. */
    @Before
    public void setUp() throws Exception {
        TestHost.roomOnMainLooper();
        app = RuntimeEnvironment.getApplication();
        main = TestHost.launch(app, null);
    }

    @After
    public void tearDown() {
        // Undoes setUp's switch, so Room runs in the background again for any test class that runs
        // after this one.
        TestHost.roomInBackground();
    }

    private MemoDao dao() {
        return DataBase.getInstance(app).memoDao();
    }

    /**
     * The body is built in the stored JSON form with an empty styles array, so it opens as the
     * plain text "body of" followed by the title.
     */
    private void insert(String title, long createTime, boolean pinned) {
        ((EntityInsertionAdapter) dao().insertionAdapter).insertAndReturnId(
                new MemoEntity(title, "{\"text\":\"body of " + title + "\",\"styles\":[]}", createTime, pinned, 0L));
    }

    /**
     * Rows come back ordered by id, so index 0 is always the earliest inserted memo, whatever
     * order the UI shows.
     */
    private List<MemoEntity> stored() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Memo ORDER BY id", 0);
        return new QueryCallable(dao(), query, 0).queryRows();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the memo tab from the bottom bar; returns its list, laid out. */
    private RecyclerView openMemoTab() {
        main.findViewById(R.id.ll_Memo).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_memo);
        layout(list);
        return list;
    }

    /**
     * RecyclerView creates view holders only for rows that fit after measure and layout, and
     * findViewHolderForAdapterPosition returns null for rows without one, so lists are laid out on
     * a fixed 1080 by 1920 frame before rows are read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTittle)).getText().toString();
    }

    /**
     * Clicks, then uses TestHost.follow on the main activity to get the activity that the click
     * led to.
     */
    private Activity follow(View clicked) throws Exception {
        clicked.performClick();
        return TestHost.follow(main);
    }

    /** Types one key at a time, as the keyboard does. */
    private static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            // Each character replaces the current selection, which is the caret when nothing is
            // selected, so the editor's change handling sees one-character edits, for example when
            // "\n" starts a new checklist line.
            edit.getText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void memoTabShowsPinnedFirstThenNewestAndRemembersGridOrList() throws Exception {
        // Creation times are chosen so that sorting by time alone would give new, old, pinned; the
        // expected order pinned, new, old shows that pinned memos come first and the rest are
        // sorted newest first.
        insert("old", 1000L, false);
        insert("pinned", 500L, true);
        insert("new", 2000L, false);
        RecyclerView list = openMemoTab();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("pinned", titleAt(list, 0));
        assertEquals("new", titleAt(list, 1));
        assertEquals("old", titleAt(list, 2));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pin).getVisibility());
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        // iv_mode switches the grid to a plain list; leaving for the calendar tab and coming back
        // must still give a list, so the choice is kept across tab changes.
        main.findViewById(R.id.iv_mode).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        main.findViewById(R.id.ll_Calender).performClick();
        idle();
        assertFalse(openMemoTab().getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void recreatedMemoViewKeepsOneObserver() throws Exception {
        openMemoTab();
        // Counts live Room queries before recreating the fragment's view; an equal count
        // afterwards means the new view did not add a second observer on the memo list.
        int queries = TestHost.activeQueries(app);
        TestHost.recreateView(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.layoutParent));
        idle();
        assertEquals(queries, TestHost.activeQueries(app));
    }

    @Test
    public void addMemoWithRichBodyStoresItAndTabShowsIt() throws Exception {
        RecyclerView list = openMemoTab();
        MemoAddActivity add = (MemoAddActivity) follow(main.findViewById(R.id.iv_add));
        MemoEditText editor = add.memoEditor;
        editor.titleEdit.setText("Shopping");
        // The check button turns the body into a checklist, which the stored text shows as a "☐ "
        // before each line.
        editor.checkButton.performClick();
        type(editor.subTitleEdit, "milk\n");
        type(editor.subTitleEdit, "eggs");
        // The format button opens a style popup; tapping bold there makes only the text typed
        // afterwards bold.
        editor.formatButton.performClick();
        PopupWindow styles = shadowOf(app).getLatestPopupWindow();
        styles.getContentView().findViewById(R.id.ivBold).performClick();
        type(editor.subTitleEdit, " big");
        add.saveButton.performClick();
        idle();

        assertTrue(add.isFinishing());
        MemoEntity memo = stored().get(0);
        assertEquals("Shopping", memo.title);
        JSONObject body = new JSONObject(memo.subTitle);
        assertEquals("☐ milk\n☐ eggs big", body.getString("text"));
        StringBuilder bold = new StringBuilder();
        // Every stored style must be bold, and the text covered by all ranges together must be
        // exactly "big", so the checklist lines and the space typed before it carry no style.
        for (int i = 0; i < body.getJSONArray("styles").length(); i++) {
            JSONObject style = body.getJSONArray("styles").getJSONObject(i);
            assertTrue(style.getBoolean("bold"));
            bold.append(body.getString("text"), style.getInt("start"), style.getInt("end"));
        }
        assertEquals("big", bold.toString());
        layout(list);
        assertEquals("Shopping", titleAt(list, 0));
    }

    @Test
    public void savingWithoutTitleIsRefused() throws Exception {
        MemoAddActivity add = (MemoAddActivity) follow(openMemoTabAnd(R.id.iv_add));
        type(add.memoEditor.subTitleEdit, "no title");
        add.saveButton.performClick();
        // The toast text is compared exactly as the app spells it.
        assertEquals("please Enter the Tittle", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(stored().isEmpty());
    }

    private View openMemoTabAnd(int id) {
        openMemoTab();
        return main.findViewById(id);
    }

    @Test
    public void pinBarCreateMemoOpensTheMemoEditor() throws Exception {
        // An intent with action CREATE_MEMO to MainActivity must forward straight to the memo
        // editor without a tap.
        Activity top = TestHost.follow(Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction("CREATE_MEMO")).setup().get());
        assertTrue(top instanceof MemoAddActivity);
    }

    @Test
    public void openMemoShowsItReadOnlyThenEditSavesChanges() throws Exception {
        insert("Plan", 1000L, false);
        RecyclerView list = openMemoTab();
        MemoAddActivity view = (MemoAddActivity) follow(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Plan", view.memoEditor.getMemoTittle());
        assertEquals("body of Plan", view.memoEditor.subTitleEdit.getText().toString());
        // An opened memo starts read-only: the save button is hidden and only the edit button
        // shows.
        assertEquals(View.GONE, view.saveButton.getVisibility());
        assertEquals(View.VISIBLE, view.editButton.getVisibility());
        // The header date is expected in this pattern in the app's own time zone from AppInfo, so
        // the check holds whatever zone the JVM has by default.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("EEE, dd MMM, yyyy, h:mm a", java.util.Locale.getDefault());
        format.setTimeZone(AppInfo.getTimeZone(app));
        assertEquals(format.format(1000L), ((TextView) view.findViewById(R.id.txt_Date)).getText().toString());

        view.editButton.performClick();
        assertEquals(View.VISIBLE, view.saveButton.getVisibility());
        assertEquals(View.VISIBLE, view.memoEditor.bottomStrip.getVisibility());
        view.memoEditor.titleEdit.setText("Plan B");
        // Saving must stamp updateTime with the current time, so it must be at least this value
        // taken just before the click.
        long before = System.currentTimeMillis();
        view.saveButton.performClick();
        idle();

        MemoEntity memo = stored().get(0);
        assertEquals("Plan B", memo.title);
        assertTrue(memo.updateTime >= before);
        layout(list);
        assertEquals("Plan B", titleAt(list, 0));
    }

    @Test
    public void focusingAFieldOfAnOpenedMemoSwitchesToEditing() throws Exception {
        insert("Plan", 1000L, false);
        MemoAddActivity view = (MemoAddActivity) follow(openMemoTab().findViewHolderForAdapterPosition(0).itemView);
        // Focusing the body alone switches to edit mode, with no tap on the edit button.
        view.memoEditor.subTitleEdit.requestFocus();
        assertEquals(View.VISIBLE, view.saveButton.getVisibility());
        assertEquals(View.GONE, view.editButton.getVisibility());
    }

    /** Long-presses the row and picks a label in its menu. */
    private void pick(RecyclerView list, int position, String label) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The long press opens a popup whose RecyclerView lists the actions; it is laid out so its
        // rows exist as children.
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_rv);
        layout(menu);
        // Only rows that were laid out as children are searched; a label that is not found fails
        // the test instead of being skipped.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = menu.getChildAt(i).findViewById(R.id.txtDay);
            if (item.getText().toString().equals(label)) {
                item.performClick();
                idle();
                // The tapped action can reorder or remove rows, so the memo list is laid out again
                // for the caller's next lookup.
                layout(list);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    @Test
    public void longPressMenuPinsUnpinsAndDeletes() throws Exception {
        insert("first", 1000L, false);
        insert("second", 2000L, false);
        RecyclerView list = openMemoTab();
        // Both are unpinned, so the newer "second" is at position 0 and "first" is at position 1.
        assertEquals("second", titleAt(list, 0));

        // Pinning "first" moves it above the newer memo; stored().get(0) is "first" because rows
        // are read by id.
        pick(list, 1, "Pin");
        assertEquals("first", titleAt(list, 0));
        assertTrue(stored().get(0).pinned);
        pick(list, 0, "Unpin");
        assertFalse(stored().get(0).pinned);

        // After unpinning, the newest-first order returns, so position 0 is "second" and deleting
        // it leaves "first" as the only row.
        pick(list, 0, "Delete");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, stored().size());
    }

    @Test
    public void searchFiltersMemosAndOpensAResult() throws Exception {
        insert("Groceries", 1000L, false);
        insert("Holiday plan", 2000L, false);
        MemoSearchActivity search = (MemoSearchActivity) follow(openMemoTabAnd(R.id.iv_Search));
        // "groc" in lower case matches "Groceries", so the search ignores case and matches part of
        // a title.
        search.searchInput.setText("groc");
        RecyclerView results = search.findViewById(R.id.rv_search_memo);
        layout(results);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Groceries", titleAt(results, 0));
        assertEquals("1 " + app.getString(R.string.strResultFound), search.resultText.getText().toString());

        // The result click's intent is taken from the shadow application and used to build the
        // editor directly, which checks that the intent alone carries the memo.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        MemoAddActivity view = Robolectric.buildActivity(MemoAddActivity.class, next).setup().get();
        assertEquals("Groceries", view.memoEditor.getMemoTittle());
    }

    @Test
    public void memoBodyStylesAreWrittenAndReadBack() throws Exception {
        MemoAddActivity add = Robolectric.buildActivity(MemoAddActivity.class).setup().get();
        EditText body = add.memoEditor.subTitleEdit;
        // Offsets in this text: "bold" is 7..11, "italic" is 12..18 and "under" is 19..24, with
        // end indexes exclusive.
        body.setText("☑ done\nbold italic under");
        Editable text = body.getText();
        text.setSpan(new StyleSpan(Typeface.BOLD), 7, 11, 0);
        text.setSpan(new StyleSpan(Typeface.ITALIC), 12, 18, 0);
        text.setSpan(new UnderlineSpan(), 19, 24, 0);
        // The spans are turned into the stored JSON body here and read back by a second, separate
        // editor, so nothing is carried over inside one view.
        String saved = add.memoEditor.getMemoSubTittle();

        MemoAddActivity other = Robolectric.buildActivity(MemoAddActivity.class).setup().get();
        other.memoEditor.setMemoSubTittle(saved);
        Spanned read = other.memoEditor.subTitleEdit.getText();
        assertEquals("☑ done\nbold italic under", read.toString());
        assertSpan(read, StyleSpan.class, 7, 11);
        assertSpan(read, StyleSpan.class, 12, 18);
        assertSpan(read, UnderlineSpan.class, 19, 24);
        // No strikethrough was set; reading "☑ done" back puts one over its first six characters,
        // which marks a checked line as done.
        assertSpan(read, StrikethroughSpan.class, 0, 6);
        assertEquals(Typeface.BOLD, read.getSpans(7, 11, StyleSpan.class)[0].getStyle());
        assertEquals(Typeface.ITALIC, read.getSpans(12, 18, StyleSpan.class)[0].getStyle());
    }

    private static void assertSpan(Spanned text, Class<?> type, int start, int end) {
        // Only a span of this type with exactly these bounds passes; one that overlaps or is
        // longer does not count.
        for (Object span : text.getSpans(0, text.length(), type)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                return;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " at " + start + ".." + end);
    }
}
