package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.FeedBackActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoSearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TimeZoneActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.calendar.ui.CalendarAccountAdapter;
import app.calendar.ui.MultiTypeAdapter;
import app.model.CalendarEvent;
import app.model.MemoEntity;
import app.model.TaskItem;
import app.model.TimeZoneItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class SearchTextWatcher implements TextWatcher
{
    public final int type;
    public final BaseActivity activity;

    public SearchTextWatcher(BaseActivity baseActivity, int i)
    {
        this.type = i;
        this.activity = baseActivity;
    }


    public final void afterTextChanged(Editable editable) {
    }


    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }


    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {
        switch (this.type) {
            case 0:
                ((FeedBackActivity) this.activity).updateTags();
                return;
            case 1:
                String lowerCase = charSequence.toString().toLowerCase();
                ArrayList arrayList = new ArrayList();
                if (!lowerCase.isEmpty()) {
                    Iterator<MemoEntity> it = ((MemoSearchActivity) this.activity).memos.iterator();
                    while (it.hasNext()) {
                        MemoEntity next = it.next();
                        String str = next.title;
                        if (str.toLowerCase().contains(lowerCase)) {
                            arrayList.add(next);
                        }
                    }
                    CalendarAccountAdapter calendarAccountAdapter = ((MemoSearchActivity) this.activity).adapter;
                    calendarAccountAdapter.itemList = arrayList;
                    calendarAccountAdapter.notifyDataSetChanged();
                    String str2 = !arrayList.isEmpty() ? arrayList.size() + " " + ((MemoSearchActivity) this.activity).getString(R.string.strResultFound) : ((MemoSearchActivity) this.activity).getString(R.string.strNoResultFound);

                    ((MemoSearchActivity) this.activity).resultText.setText(str2);
                    return;
                }
                CalendarAccountAdapter calendarAccountAdapter2 = ((MemoSearchActivity) this.activity).adapter;
                calendarAccountAdapter2.itemList = arrayList;
                calendarAccountAdapter2.notifyDataSetChanged();
                ((MemoSearchActivity) this.activity).resultText.setText(((MemoSearchActivity) this.activity).getString(R.string.strSearchDes));
                return;
            case 2:
                // matching events and tasks, grouped by the start of their day
                Map hashMap = new HashMap();
                String lowerCase2 = charSequence.toString().toLowerCase();
                if (charSequence.length() > 0) {
                    for (Object dayitem : ((SearchActivity) this.activity).items) {
                        if (dayitem instanceof CalendarEvent) {
                            CalendarEvent calendarEvent = (CalendarEvent) dayitem;
                            String str3 = calendarEvent.title;
                            if (str3.toLowerCase().contains(lowerCase2)) {
                                Calendar instance = Calendar.getInstance();
                                instance.setTimeInMillis(calendarEvent.startTime);
                                instance.set(11, 0);
                                instance.set(12, 0);
                                instance.set(13, 0);
                                instance.set(14, 0);
                                if (!hashMap.containsKey(Long.valueOf(instance.getTimeInMillis()))) {
                                    hashMap.put(Long.valueOf(instance.getTimeInMillis()), new ArrayList());
                                }
                                List list = (List) hashMap.get(Long.valueOf(instance.getTimeInMillis()));
                                Objects.requireNonNull(list);
                                list.add(dayitem);
                            }
                        }
                        if (dayitem instanceof TaskItem) {
                            TaskItem taskItem = (TaskItem) dayitem;
                            String str4 = taskItem.title;
                            if (str4.toLowerCase().contains(lowerCase2)) {
                                Calendar instance2 = Calendar.getInstance();
                                instance2.setTimeInMillis(taskItem.startDate);
                                instance2.set(11, 0);
                                instance2.set(12, 0);
                                instance2.set(13, 0);
                                instance2.set(14, 0);
                                if (!hashMap.containsKey(Long.valueOf(instance2.getTimeInMillis()))) {
                                    hashMap.put(Long.valueOf(instance2.getTimeInMillis()), new ArrayList());
                                }
                                List list2 = (List) hashMap.get(Long.valueOf(instance2.getTimeInMillis()));
                                Objects.requireNonNull(list2);
                                list2.add(dayitem);
                            }
                        }
                    }
                    Map treeMap = new TreeMap(hashMap);
                    ((SearchActivity) this.activity).adapter.setItems((java.util.AbstractMap) treeMap);
                    int found = 0;
                    for (Object dayItems : treeMap.values()) {
                        found += ((List) dayItems).size();
                    }
                    String str5 = !treeMap.isEmpty() ? found + " " + ((SearchActivity) this.activity).getString(R.string.strResultFound) : ((SearchActivity) this.activity).getString(R.string.strNoResultFound);

                    ((SearchActivity) this.activity).searchDescription.setText(str5);
                    return;
                }
                ((SearchActivity) this.activity).adapter.setItems((java.util.AbstractMap) hashMap);
                ((SearchActivity) this.activity).searchDescription.setText(((SearchActivity) this.activity).getString(R.string.strSearchDes));
                return;
            default:
                TimeZoneActivity timeZoneActivity = (TimeZoneActivity) this.activity;
                String charSequence2 = charSequence.toString();
                timeZoneActivity.filteredTimeZones.clear();
                if (charSequence2.isEmpty()) {
                    timeZoneActivity.filteredTimeZones.addAll(timeZoneActivity.timeZones);
                } else {
                    String lowerCase3 = charSequence2.toLowerCase(Locale.getDefault());
                    Iterator<TimeZoneItem> it2 = timeZoneActivity.timeZones.iterator();
                    while (it2.hasNext()) {
                        TimeZoneItem next2 = it2.next();
                        String str6 = next2.value;
                        if (str6.toLowerCase(Locale.getDefault()).contains(lowerCase3) || next2.key.toLowerCase(Locale.getDefault()).contains(lowerCase3)) {
                            timeZoneActivity.filteredTimeZones.add(next2);
                        }
                    }
                }
                MultiTypeAdapter multiTypeAdapter = timeZoneActivity.timeZoneAdapter;
                multiTypeAdapter.items = timeZoneActivity.filteredTimeZones;
                multiTypeAdapter.notifyDataSetChanged();
                return;
        }
    }
}
