/*
 * Builds the memo screen: memos from the Room table Memo shown in a RecyclerView laid out as a
 * two-column grid or a single vertical list. The starting layout comes from the saved preference
 * IsGrid. The rows arrive through LiveData that Room's invalidation tracker re-runs whenever the
 * Memo table changes, so the list refreshes without further calls here. The add, search and mode
 * buttons pass their clicks to listener objects that receive this fragment and an integer code.
 */
package app.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.calendar.ui.CalendarAccountAdapter;
import app.compat.ClickDispatcher;
import app.data.QueryCallable;
import app.data.MemoDao;
import app.datepicker.DateFormats;
import app.ui.GeneralClickListener;
import app.ui.WidgetClickListener;
import app.util.AppUtils;
import calendar.ui.ListChangeObserver;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MemoFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    public List memos = new ArrayList<>();
    public CalendarAccountAdapter memoAdapter;
    public LinearLayoutManager listLayoutManager;
    public GridLayoutManager gridLayoutManager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_memo, container, false);
        ImageView ivAdd = view.findViewById(R.id.iv_add);
        RecyclerView rvMemo = view.findViewById(R.id.rv_memo);
        ImageView ivMode = view.findViewById(R.id.iv_mode);
        ImageView ivSearch = view.findViewById(R.id.iv_Search);

        ivAdd.setOnClickListener(new GeneralClickListener(MemoFragment.this, 5));
        ivSearch.setOnClickListener(new ClickDispatcher(this, 11));

        // Both layout managers are created up front and kept in public fields, so either one can
        // be assigned to rvMemo.
        listLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(requireContext(), 2);

        memoAdapter = new CalendarAccountAdapter(requireContext(), 3);
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // Grid is the default when the preference was never saved. The icon always shows the other
        // mode: the list icon in grid mode and the grid icon in list mode.
        if (AppUtils.getBooleanPref(requireContext(), "IsGrid", true)) {
            rvMemo.setLayoutManager(gridLayoutManager);
            ivMode.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_list));
        } else {
            rvMemo.setLayoutManager(listLayoutManager);
            ivMode.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_grid));
        }
        rvMemo.setAdapter(memoAdapter);

        // The DAO's database handle is cast to RoomDatabase to reach its invalidation tracker. The
        // LiveData built from it watches only the Memo table, and the observer is bound to this
        // view's lifecycle, so it is removed when the view is destroyed.
        DataBase db = DataBase.getInstance(requireContext());
        MemoDao memoDao = db.memoDao();

        // Pinned memos first, then by last update (or creation) time
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Memo ORDER BY isPin DESC, CASE WHEN updateTime != 0 THEN updateTime ELSE createTime END DESC",
                0);
        ((RoomDatabase) memoDao.db).getInvalidationTracker()
                .createLiveData(new String[]{"Memo"}, false, new QueryCallable(memoDao, query, 0))
                .observe(getViewLifecycleOwner(), new ListChangeObserver(this, 2));

        // The mode listener gets both the RecyclerView and the icon, because the layout and the
        // icon shown are chosen together above.
        ivMode.setOnClickListener(new WidgetClickListener(this, rvMemo, ivMode, 5));

        return view;
    }
}
