/*
 * Shows one teacher's timetable for a chosen day and lets the user open related screens for a
 * class entry. onCreate reads the teacher id from the launching intent and sets the date label to
 * today. If a network is available it shows a loading dialog and calls loadTimetable, which parses
 * the response into timetableEntries and then calls showWeekStrip for selectedDate. showWeekStrip
 * builds a seven-day horizontal strip for that week and calls filterByDay, which fills the
 * vertical list with that weekday's entries sorted by start time. The date picker and strip taps
 * both rewrite the date label, recompute isToday from it and redraw the strip. The screens opened
 * from the options dialog receive extras built from the tapped entry, the label text, isToday and
 * teacherId.
 */
package com.tormenix.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.AdapterHorizontalList;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.TimetableAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.DayItem;
import com.tormenix.model.MenuItemData;
import com.tormenix.model.TimeTableEntry;
import com.tormenix.dialog.TeacherTimetableDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;
import com.tormenix.ui.widget.ActionPickerDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TimeTableActivity extends BaseActivity {
    @BindView(R.id.recyclerClasses)
    RecyclerView mRecyclerView;
    @BindView(R.id.date)
    TextView mTxtDate;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerViewTime;
    /**
     * Every entry from the last successful response, for all days of the week. It stays null until
     * a response arrives, and filterByDay copies one day's entries out of it into the adapter.
     */
    private ArrayList<TimeTableEntry> timetableEntries;
    /**
     * Written into the DATE extra of the launched screens. It is true when the date in the label
     * is today or earlier and false for a future date. Opening attendance as user type 1 also
     * forces it to true.
     */
    boolean isToday = false;
    private TimetableAdapter timetableAdapter;
    /**
     * Read from the intent extras in onCreate, and 0 when that extra is absent. The request sends
     * it as TeacherId only for user type 1; it is also passed to several target screens.
     */
    int teacherId;
    /**
     * Today's date as "MMM dd, yyyy" text, set once in onCreate.
     */
    String todayText;
    /**
     * Holds the last date chosen in the date picker, and the picker opens at this date.
     * showWeekStrip declares its own local calendar, which hides this field inside that method.
     */
    private Calendar calendar = Calendar.getInstance();
    private LoadingDialog progressDialog;

    /**
     * Parsed from the label in onCreate and assigned nowhere else, so every strip drawn after a
     * load centres on the week of the first day shown.
     */
    private Date selectedDate;
    /**
     * Parsed from the same "MMM dd, yyyy" text format as the label, so the equals and after checks
     * compare values built the same way.
     */
    Date todayDate = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    /**
     * Shows TeacherTimetableDialog with the entry's own menu options. The listener maps option
     * numbers 1 to 8 to a target screen and its extras. The date label and isToday are read when
     * an option is picked, not when the dialog opens.
     */
    private void showOptionsDialog(final TimeTableEntry entry) {
        final TeacherTimetableDialog optionsDialog = new TeacherTimetableDialog(this, entry.getMenuOptions(),
                new TeacherTimetableDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        Intent intent = null;
                        Bundle bundle = new Bundle();
                        switch (option) {
                            case 1: {
                                intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putString("TormeNix.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                // This writes the field itself, so for user type 1 isToday stays
                                // true for later launches until a date change recomputes it.
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1)
                                    isToday = true;
                                bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                // The flag is false for user type 1 and true for every other user
                                // type.
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1)
                                    bundle.putBoolean("extra_activity_from", false);
                                else
                                    bundle.putBoolean("extra_activity_from", true);
                                bundle.putString("TormeNix.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            }
                            case 2: {
                                intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                break;
                            }
                            case 3: {
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("TormeNix.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                bundle.putString("TormeNix.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                bundle.putBoolean(AppUtils.EXTRA_ISTEACHERCLASS, entry.isTeacherClass());
                                bundle.putString("extra_activity_from", "AdminTeacher");
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                break;
                            }
                            case 4: {
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                                // The class and subject names are joined with a dash, for example
                                // "8A" and "Maths" give "8A-Maths".
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                break;
                            }
                            case 5: {
                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                break;
                            }
                            case 6: {
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                // Options 6 and 7 put their extras straight on the intent and
                                // leave the bundle empty, so the final putExtras adds nothing.
                                // Option 6 sends card type "W" and option 7 sends "A"; the other
                                // extras are the same.
                                intent.putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId);
                                intent.putExtra("TormeNix.intent.extra.SUBID", entry.getSubjectId());
                                intent.putExtra("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                intent.putExtra("TormeNix.intent.extra.card_type", "W");
                                // The is_admin extra is true only for user type 1.
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1)
                                    intent.putExtra("TormeNix.intent.extra.is_admin", true);
                                else
                                    intent.putExtra("TormeNix.intent.extra.is_admin", false);
                                break;
                            }
                            case 7: {
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId);
                                intent.putExtra("TormeNix.intent.extra.SUBID", entry.getSubjectId());
                                intent.putExtra("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                intent.putExtra("TormeNix.intent.extra.card_type", "A");
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1)
                                    intent.putExtra("TormeNix.intent.extra.is_admin", true);
                                else
                                    intent.putExtra("TormeNix.intent.extra.is_admin", false);
                                break;
                            }
                            case 8: {
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                bundle.putString("TormeNix.intent.extra.SUBJECT", entry.getSubjectName());
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                // Class and subject ids go to this screen as strings, while the
                                // attendance and notice screens get the class id as an int.
                                bundle.putString("TormeNix.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                bundle.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                bundle.putString("extra_activity_from", "teacherPerformance");
                                break;
                            }
                            default:
                                break;
                        }

                        // An option number outside 1 to 8 leaves intent null, so nothing starts.
                        if (intent != null)
                            startActivity(intent.putExtras(bundle));
                    }
                });

        // The dialog is added with an empty fragment tag.
        optionsDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Empties the list adapter, then keeps the entries whose day name, cut to its first three
     * letters, equals day ignoring case. For example "Monday" becomes "Mon" and matches "mon". A
     * day name shorter than three letters is kept whole, so "Mo" never matches a three-letter day.
     * When no timetable is loaded yet, only the clear runs and the empty text is shown.
     */
    private void filterByDay(String day) {
        ArrayList<TimeTableEntry> entries = new ArrayList<>();
        // filterByDay can be reached before onCreate assigns the adapter, hence the null check.
        if (timetableAdapter != null) {
            timetableAdapter.clear();
            timetableAdapter.refresh();
        }
        if (timetableEntries != null && timetableEntries.size() > 0) {
            for (int i = 0; i < timetableEntries.size(); i++) {
                final String entryDay = timetableEntries.get(i).getDay();
                // Each entry must have a non-null day name, because substring is called on it. The
                // prefix of each entry is logged at error level.
                Log.e("TimetableActivity", "" + entryDay.substring(0, Math.min(entryDay.length(), 3)));
                // Entries are matched on the first three letters of their day name
                if (entryDay.substring(0, Math.min(entryDay.length(), 3)).equalsIgnoreCase(day)) {
                    entries.add(timetableEntries.get(i));
                }
            }

            // Orders the day's entries by comparing their start-time values. When either entry has
            // no end time, the pair counts as equal, and Collections.sort is stable, so such pairs
            // keep their response order.
            Collections.sort(entries, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareEntries((TimeTableEntry) o1, (TimeTableEntry) o2);
                }

                public int compareEntries(TimeTableEntry first,
                                          TimeTableEntry second) {
                    if (first.getEndTime() != null && second.getEndTime() != null)
                        return first.getStartTime().compareTo(second.getStartTime());
                    else
                        return 0;
                }
            });

            // The adapter receives the new filtered list, and refresh redraws it.
            timetableAdapter.setItems(entries);
            timetableAdapter.refresh();
            // The empty text is hidden here and shown again just below when no entry matched. So a
            // loaded timetable with no classes that day still shows the empty view.
            mTxtEmpty.setVisibility(View.GONE);
        }
        if (entries.size() == 0)
            mTxtEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * Posts DbCon and TeacherId with the auth token and handles the reply asynchronously; Retrofit
     * on Android runs these callbacks on the main thread. Only a successful HTTP response with
     * Status "Success" and a non-null TimeTableData array replaces timetableEntries and draws the
     * strip. Every path through both callbacks ends by dismissing the loading dialog shown in
     * onCreate.
     */
    private void loadTimetable() {
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        // User type 1 asks for the teacher id passed in the intent; every other user type asks for
        // the teacher id kept in preferences.
        if (PrefUtils.getUserType(this) == 1)
            params.addProperty("TeacherId", teacherId);
        else
            params.addProperty("TeacherId", PrefUtils.getTeacherId(this));
        ApiClient.getInstance(this)
                .getApiService()
                .getTeacherTimeTable(AppUtils.getAuthToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Status is compared ignoring case. Any other status shows the
                            // server's Message field as a toast and changes nothing on screen.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // When TimeTableData is JSON null, neither the list nor the empty
                                // text is updated, and timetableEntries keeps whatever it held
                                // before.
                                if (!response.body().get("TimeTableData").isJsonNull()) {
                                    assert response.body() != null;
                                    final JsonArray timetableData = response.body().getAsJsonArray("TimeTableData");
                                    // serializeNulls affects only writing JSON. The registered
                                    // adapter handles the primitive boolean fields when each array
                                    // element is read into a TimeTableEntry.
                                    final Gson gson =
                                            new GsonBuilder()
                                                    .serializeNulls()
                                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                                    .create();
                                    // A fresh list is made on every response, so entries from an
                                    // earlier load are dropped.
                                    timetableEntries = new ArrayList<>();
                                    if (timetableData.size() > 0) {
                                        for (int i = 0; i < timetableData.size(); i++) {
                                            TimeTableEntry entry = gson.fromJson(timetableData.get(i).getAsJsonObject(), TimeTableEntry.class);
                                            timetableEntries.add(entry);
                                        }

                                        // The strip, and through it the filtered list, is drawn
                                        // only when the array has at least one entry.
                                        showWeekStrip(TimeTableActivity.this, selectedDate);
                                    } else {
                                        // An empty array shows only the empty text, and no week
                                        // strip is built.
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                Toast.makeText(TimeTableActivity.this,
                                        response.body().get("Message").getAsString(),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            // For an HTTP error, the toast shows the response's status message.
                            Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // The dismiss runs after every branch above, whether or not anything was
                        // shown.
                        if (progressDialog != null) {
                            progressDialog.dismiss(TimeTableActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A transport failure only shows a toast; the list keeps its previous
                        // contents.
                        Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(TimeTableActivity.this);
                        }
                    }

                });

    }

    /**
     * In one transaction, removes any existing "date_dialog" fragment and adds the transaction to
     * the back stack, then opens the picker at the date held in calendar. A picked date is applied
     * only when AppUtils.isInSession accepts it.
     */
    private void showDatePicker() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null)
            fragmentTransaction.remove(prev);
        fragmentTransaction.addToBackStack(null);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datepickerdialog, int year, int month, int day) {
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.set(Calendar.YEAR, year);
                        calendar1.set(Calendar.MONTH, month);
                        calendar1.set(Calendar.DAY_OF_MONTH, day);
                        // The shared calendar is updated before the session check, so the next
                        // picker opens at the picked date even if it was rejected.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        // The date is formatted and parsed back, so d holds the same value the
                        // label will show and can be compared with todayDate.
                        String date = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
                        Date d = DateUtils.parseDate("MMM dd, yyyy", date);
                        boolean inSession = AppUtils.isInSession(d, TimeTableActivity.this);
                        if (inSession) {
                            mTxtDate.setText(date);
                            // The parsed-date comparison on the next line sets the final value:
                            // true when the picked date is today or earlier.
                            isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                            isToday = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                                    || todayDate.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                            // Redraws the strip for the week of the picked date, which also
                            // filters the list to that weekday.
                            showWeekStrip(TimeTableActivity.this, d);
                        } else {
                            // Out of session, the label, list and strip stay as they were.
                            Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // The picker is shown through the prepared transaction, and AppUtils.setupDatePicker is
        // applied to it after show.
        datePickerDialog.show(fragmentTransaction, "date_dialog");
        AppUtils.setupDatePicker(this, datePickerDialog);
    }

    /**
     * Builds seven DayItems, starting at the locale's first day of the week that contains
     * selectedDate. It then filters the list to selectedDate's weekday and puts a new strip
     * adapter on mRecyclerViewTime. The parameter selectedDate hides the field of the same name,
     * so callers choose which week is drawn.
     */
    public void showWeekStrip(final Context context, Date selectedDate) {
        List<DayItem> currentDateList = new ArrayList<>();

        // Build the seven days of the week that contains the selected date
        for (int i = 0; i <= 6; i++) {
            // Each pass starts again from selectedDate, moves back to the first day of its week
            // and adds i days. For a Wednesday with Sunday as the first day, i = 0 gives the
            // Sunday before and i = 6 gives the Saturday after.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.add(Calendar.DAY_OF_YEAR, i);
            Date date = calendar.getTime();
            // The "EEE" name depends on the device locale, and filterByDay matches it against the
            // entries' day names.
            String day = (String) DateFormat.format("EEE", date);
            String dayNumber = (String) DateFormat.format("dd", date);
            // The selected date's day of the month is stored in every item, next to that item's
            // own day number.
            String selectedDay = (String) DateFormat.format("dd", selectedDate);
            currentDateList.add(new DayItem(day, dayNumber, selectedDay, calendar.getTimeInMillis()));
        }

        // The list shows the weekday of selectedDate, not a day tapped earlier.
        String day = (String) DateFormat.format("EEE", selectedDate);
        filterByDay(day);

        // A tap sets the label to the tapped day and recomputes isToday from it. It then colours
        // the tapped cell, filters the list and rebuilds the whole strip around the tapped date.
        AdapterHorizontalList dayAdapter = new AdapterHorizontalList(context, mRecyclerViewTime,
                new AdapterHorizontalList.OnDayClickListener() {

                    @Override
                    public void onDayClick(View view, DayItem obj, int position) {
                        mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", obj.timeInMillis));
                        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                        // The final isToday is true when the tapped day is today or earlier.
                        isToday = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                                || todayDate.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                        // The colours are set directly on the tapped cell's date view before the
                        // strip gets a new adapter on the next lines.
                        TextView txtRequest = view.findViewById(R.id.txtDate);
                        txtRequest.setTextColor(AppUtils.getColor(context, android.R.color.white));
                        txtRequest.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                        // showWeekStrip below filters again by the same weekday, so the list ends
                        // up the same either way.
                        filterByDay(obj.day);
                        showWeekStrip(getApplicationContext(),new Date(obj.timeInMillis));
                    }
                });
        dayAdapter.setItems(currentDateList);
        // Every call replaces the strip's adapter, so nothing from the previous strip's items
        // carries over.
        mRecyclerViewTime.setAdapter(dayAdapter);

    }

    /**
     * The order here matters. Views are bound before any is touched. The list adapter exists
     * before it is attached. todayText and todayDate are set before any click handler can read
     * them. The loading dialog is created before loadTimetable, whose callbacks dismiss it.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The toolbar gets an up arrow, which onOptionsItemSelected handles as android.R.id.home.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);
        // The week strip scrolls horizontally; the class list gets its vertical layout after the
        // extras are read.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // The row buttons only prepare the extras; the activities are opened through the menu dialog
        timetableAdapter =
                new TimetableAdapter(
                        new TimetableAdapter.OnEntryClickListener() {
                            @Override
                            public void onEntryClick(final View view, final TimeTableEntry entry, int position) {
                                Intent intent = null;
                                Bundle bundle = new Bundle();
                                // The action depends on which view inside the row was clicked.
                                switch (view.getId()) {
                                    // Attendance extras match option 1 of the options dialog,
                                    // including forcing isToday for user type 1.
                                    case R.id.btn_attendance: {
                                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putString("TormeNix.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                        bundle.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1)
                                            isToday = true;
                                        bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1)
                                            bundle.putBoolean("extra_activity_from", false);
                                        else
                                            bundle.putBoolean("extra_activity_from", true);
                                        bundle.putString("TormeNix.intent.extra.CALL_FROM", "Dashboard");
                                        break;
                                    }
                                    case R.id.btn_homework: {
                                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                        bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);

                                        break;
                                    }
                                    case R.id.btn_notice: {
                                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                        bundle.putString("TormeNix.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                        bundle.putString("TormeNix.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                        bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                        break;
                                    }
                                    case R.id.btn_syllabus: {
                                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                        bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                        bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                        break;
                                    }
                                    // Here the target depends on the position value: 1, 2, 3, 5, 6
                                    // and 7 are handled, and any other value picks nothing.
                                    case R.id.img_dot: {
                                        switch (position) {
                                            case 1:
                                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                                bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                                bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                                break;
                                            case 2:
                                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                                bundle.putString("TormeNix.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                                bundle.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                                bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                                bundle.putString("TormeNix.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                                bundle.putBoolean(AppUtils.EXTRA_ISTEACHERCLASS, entry.isTeacherClass());
                                                bundle.putString("extra_activity_from", "AdminTeacher");
                                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                                bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);
                                                break;
                                            case 3:
                                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                                bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                                break;
                                            case 5:
                                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                                intent.putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId);
                                                intent.putExtra("TormeNix.intent.extra.card_type", "W");
                                                break;
                                            case 7:
                                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                                intent.putExtra("TormeNix.intent.extra.TEACHER_ID", teacherId);
                                                intent.putExtra("TormeNix.intent.extra.card_type", "A");
                                                break;
                                            case 6:
                                                Bundle bundle1 = new Bundle();
                                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                                bundle1.putString("TormeNix.intent.extra.SUBJECT", entry.getSubjectName());
                                                bundle1.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                                bundle1.putString("TormeNix.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                                bundle1.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                                bundle1.putString("extra_activity_from", "teacherPerformance");
                                                break;
                                        }
                                        break;

                                    }
                                    // The menu icon is the only row view that opens the options
                                    // dialog. It returns at once, so no row extras are prepared.
                                    case R.id.img_menu: {
                                        showOptionsDialog(entry);
                                        return;
                                    }

                                }
                            }
                        });

        // With no extras, teacherId stays 0 and the title is not set here.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("TormeNix.intent.extra.TEACHER_ID");
            // The title is "Time Table - " followed by the passed name, or just "Time Table"
            // without one.
            if (getIntent().getExtras().containsKey("TormeNix.intent.extra.name"))
                getSupportActionBar().setTitle("Time Table - " + getIntent().getExtras().getString("TormeNix.intent.extra.name"));
            else
                getSupportActionBar().setTitle("Time Table");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(timetableAdapter);
        // The label and todayText come from the same current-date text, so the first screen always
        // shows today.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText = DateUtils.getCurrentDate("MMM dd, yyyy");
        todayDate = DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));
        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        // On first load isToday is true, because the label holds today's date.
        isToday = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy")));
        // The first strip after loading is drawn for this date, which is today.
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Without a network only a toast is shown. No request is made, so the list stays empty and
        // the empty text is not shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            loadTimetable();

        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true still asks for the options menu to be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed when the activity is destroyed, in case a request is
        // still pending.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Item id 1 opens an ActionPickerDialog with two items, Attendance and Work, each with an
        // icon and colour. The home item finishes this activity.
        switch (id) {
            case 1: {
                FragmentManager fm = getSupportFragmentManager();
                ArrayList<MenuItemData> menuItems = new ArrayList<>();
                menuItems.add(new MenuItemData(R.drawable.attendance, "Attendance", "#FA8072"));
                menuItems.add(new MenuItemData(R.drawable.homework, "Work", "#aa6eab"));
                ActionPickerDialog optionsDialog = new ActionPickerDialog(this, menuItems);
                optionsDialog.show(fm, "");
                break;
            }
            case android.R.id.home: {
                finish();
                break;
            }

        }
        // Every item, handled or not, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

}
