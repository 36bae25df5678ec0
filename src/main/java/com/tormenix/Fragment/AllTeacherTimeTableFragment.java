/*
 * Shows one class's timetable for the week around a chosen date and lets the user open related
 * screens from any period. On creation it requests every period of classId, from the teacher or
 * the student endpoint, and also the class list used by the floating button. The periods are kept
 * whole in timeTableEntries; loadWeek builds a seven-day strip for the week of selectedDate, and
 * filterByDay fills the single list adapter with that weekday's periods sorted by start time. A
 * day tap, a picked date or a new class from the floating button changes selectedDate or classId
 * and runs that path again. Period taps open screens through bundles carrying the entry's ids, the
 * shown date label and isToday, and the context field (set in onAttach, cleared in onDetach) makes
 * network replies that arrive late do nothing.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.utils.NetworkUtils;
import base.ui.fragment.BackHandlingFragment;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tormenix.R;
import com.tormenix.adapter.AdapterHorizontalList;
import com.tormenix.adapter.AdminTecherTimeTableAdapter;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.DayItem;
import com.tormenix.model.ClassInfo;
import com.tormenix.model.MenuItemData;
import com.tormenix.model.TimeTableEntry;
import com.tormenix.dialog.ClassSelectDialog;
import com.tormenix.dialog.ClassTimetableDialog;
import com.tormenix.ui.AllTeacherTimeTableActivity;
import com.tormenix.ui.AttendanceActivity;
import com.tormenix.ui.DiaryActivity;
import com.tormenix.ui.GalleryActivity;
import com.tormenix.ui.HomeworkTabActivity;
import com.tormenix.ui.LeaveApplicationsActivity;
import com.tormenix.ui.NoticeTabActivity;
import com.tormenix.ui.PerformanceTabActivity;
import com.tormenix.ui.StudentWarningCardListActivity;
import com.tormenix.ui.SyllabusCoveredNextScreen;
import com.tormenix.ui.TeacherProfileActivity;
import com.tormenix.ui.widget.ActionPickerDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the timetable screen and receives the picked date from the date picker dialog through
 * onDateSet.
 */
public class AllTeacherTimeTableFragment extends BackHandlingFragment implements
        DatePickerDialog.OnDateSetListener {

    public static String TAG = "AllTeacherTimeTableFragment";
    RecyclerView dayRecycler, previousWorkRecycler;
    TextView emptyView, dateView;
    FloatingActionButton fab;
    String todayLabel;
    private Context context;
    /**
     * Holds the last date picked in the dialog. Only onDateSet writes it; the strip and the list
     * read selectedDate instead.
     */
    private final Calendar calendar = Calendar.getInstance();

    private LoadingDialog loadingDialog;
    /**
     * Day whose week the strip shows and whose weekday is listed. Starts as now and is replaced by
     * a day tap or by onDateSet.
     */
    private Date selectedDate;
    /**
     * True when the shown date label equals today's label. Both use the "MMM dd, yyyy" form, so
     * whole days are compared. Sent as the DATE extra to the homework, notice and attendance
     * screens.
     */
    boolean isToday = false;
    /**
     * Every period of the class for all days, as last fetched. Null until the first reply with
     * timetable data; filterByDay only reads it.
     */
    private ArrayList<TimeTableEntry> timeTableEntries;
    /**
     * Single list adapter created in setupRecyclers. filterByDay clears and refills it instead of
     * replacing it.
     */
    private AdminTecherTimeTableAdapter adapter;
    /**
     * Set from the CLASS_ID argument and replaced when another class is picked through the
     * floating button.
     */
    private int classId;
    /**
     * Filled by loadClasses and left null until a Success reply arrives. While it is null or empty
     * the floating button does nothing.
     */
    private ArrayList<ClassInfo> classes;
    /**
     * Chooses between the teacher and the student timetable endpoints. It becomes false whenever
     * the arguments hold the USER_TYPE key, whatever its value.
     */
    private boolean isTeacher = true;

    /**
     * Opens the date picker when the date label is tapped.
     */
    @OnClick(R.id.date)
    void onClick() {
        showDatePicker();
    }

    /**
     * Builds the view and starts loading. onAttach has already run by now, so context is set for
     * the loading dialog and the requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        bindViews(view);
        fab = view.findViewById(R.id.fab);
        dateView = view.findViewById(R.id.date);
        emptyView = view.findViewById(android.R.id.empty);
        dayRecycler = view.findViewById(R.id.recyclerTime);
        previousWorkRecycler = view.findViewById(R.id.recyclerPreviousWork);

        loadingDialog = new LoadingDialog(context, "Please wait...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getInt("TormeNix.intent.extra.CLASS_ID");
            // Only the key's presence matters here. Any USER_TYPE value switches to the student
            // endpoint and adds StudentId to the request.
            if (bundle.containsKey("TormeNix.intent.extra.USER_TYPE"))
                isTeacher = false;
        }

        // User type 2 never sees the class switcher; every other type does.
        fab.setVisibility(PrefUtils.getUserType(AllTeacherTimeTableFragment.this.getActivity()) == 2
                ? View.GONE : View.VISIBLE);
        dateView.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayLabel = DateUtils.getCurrentDate("MMM dd, yyyy");

        // Both strings come from the same call and format, so isToday starts true. It changes only
        // once a different day is chosen.
        isToday = todayLabel.equalsIgnoreCase(dateView.getText().toString());
        selectedDate = new Date();
        // Must come after selectedDate is set. It starts the timetable request, and that request's
        // success path calls loadWeek with selectedDate.
        setupRecyclers();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the info item. Its id 1 is the value onOptionsItemSelected checks.
        if (PrefUtils.getUserType(context) == 1) {
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the seven-day strip for the week holding selectedDate and lists that date's weekday.
     * Example: with Sunday as the first day of the week and Wednesday the 15th selected, c moves
     * back to Sunday the 12th, and i = 0..6 yields Sun 12 through Sat 18, each item carrying "15"
     * as the selected day. It also dismisses the loading dialog, which loadTimeTable's success
     * path relies on.
     */
    private void loadWeek(Context context, Date selectedDate) {
        try {
            List<DayItem> items = new ArrayList<>();

            // one entry per day of the week containing the selected date
            for (int i = 0; i <= 6; i++) {

                // A fresh calendar per day keeps each pass independent. Adding DAY_OF_YEAR rolls
                // over month and year ends, so a week spanning two months still gets consecutive
                // days.
                Calendar c = Calendar.getInstance();
                c.setTime(selectedDate);
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                c.add(Calendar.DAY_OF_YEAR, i);

                Date date = c.getTime();
                String day = (String) DateFormat.format("EEE", date);
                String dateValue = (String) DateFormat.format("dd", date);
                String selectedDay = (String) DateFormat.format("dd", selectedDate);
                items.add(new DayItem(day, dateValue, selectedDay, c.getTimeInMillis()));
            }
            // Filtering uses the weekday label of selectedDate, so the list follows the selected
            // day while the strip covers its whole week.
            filterByDay((String) DateFormat.format("EEE", selectedDate));

            // A new strip adapter is built on every call, so each day tap rebuilds the strip
            // around the tapped day.
            AdapterHorizontalList adapter = new AdapterHorizontalList(
                    context, dayRecycler, new AdapterHorizontalList.OnDayClickListener() {
                @Override
                public void onDayClick(View itemView, DayItem item, int position) {
                    // The label, selectedDate and isToday are updated together, so screens opened
                    // afterwards see the tapped day.
                    dateView.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));
                    AllTeacherTimeTableFragment.this.selectedDate = new Date(item.timeInMillis);
                    isToday = todayLabel.equalsIgnoreCase(dateView.getText().toString());

                    // The colours go on the tapped cell before loadWeek swaps in a new strip
                    // adapter.
                    TextView dayTextView = itemView.findViewById(R.id.txtDate);
                    dayTextView.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    dayTextView.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                    filterByDay(item.day);
                    loadWeek(context, new Date(item.timeInMillis));
                }
            });
            adapter.setItems(items);
            dayRecycler.setAdapter(adapter);

            // The dismissal happens here because loadTimeTable returns on its success path without
            // dismissing.
            if (loadingDialog != null)
                loadingDialog.dismiss(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the per-period options dialog and turns the chosen id into a screen launch. Ids 1 to
     * 10 each map to one screen. Most cases fill intent and bundle, which are started once after
     * the switch. Cases 7 and 8 start their own intent and leave intent null, so nothing starts
     * twice. An id with no case opens nothing.
     */
    private void showClassOptions(TimeTableEntry entry) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        ClassTimetableDialog fragment = new ClassTimetableDialog(getActivity(),
                entry.isClassTeacher(), new ClassTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int id) {
                Bundle bundle = null;
                Intent intent = null;
                switch (id) {
                    case 2:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                        // Tells the homework screen whether the shown date is today.
                        bundle.putBoolean("TormeNix.intent.extra.DATE", (isToday)
                        );
                        break;
                    case 3:
                        bundle = new Bundle();
                        intent = new Intent(context, NoticeTabActivity.class);
                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                        bundle.putString("TormeNix.intent.extra.USer_TEACHER_ID",
                                String.valueOf(entry.getUserTeacherId()));
                        bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                        // The date goes as the display label text in "MMM dd, yyyy" form, not as a
                        // Date.
                        bundle.putString("TormeNix.intent.extra.SELECTED_DATE", dateView.getText().toString());
                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("extra_activity_from",
                                "AdminTeacherNotice");
                        bundle.putBoolean("TormeNix.intent.extra.DATE", (isToday)
                        );
                        break;
                    case 4:
                        bundle = new Bundle();
                        intent = new Intent(context, GalleryActivity.class);
                        bundle.putString("extra_activity_from",
                                "GalleryAdmin"
                        );
                        // The gallery gets the teacher id and name, tagged as a teacher entity,
                        // and no class or subject.
                        bundle.putInt("TormeNix.intent.extra.ID", entry.getTeacherId());
                        bundle.putString("extra_entity_for",
                                "Teacher");
                        bundle.putString("TormeNix.intent.extra.name", entry.getTeacherName());
                        break;
                    case 5:
                        bundle = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                DiaryActivity.class);
                        bundle.putInt("TormeNix.intent.extra.CLASS_ID",
                                entry.getClassId());
                        bundle.putString("TormeNix.intent.extra.CLASS_NAME",
                                entry.getClassName());
                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        // The diary gets the class, teacher-class and subject ids but no date.
                        bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                        break;
                    case 6:
                        bundle = new Bundle();
                        intent = new Intent(context, AttendanceActivity.class);
                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("TormeNix.intent.extra.SELECTED_DATE", dateView.getText().toString());
                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);

                        // Here extra_activity_from holds a boolean, while for notices, the gallery
                        // and performance it holds a string.
                        if (entry.isClassTeacher()) {
                            bundle.putBoolean("extra_activity_from", true);
                        } else {
                            bundle.putBoolean("extra_activity_from", false);
                        }

                        // Coordinators get an extra CALL_FROM marker; others send no such key.
                        if (PrefUtils.isCoordinator(AllTeacherTimeTableFragment.this.context))
                            bundle.putString("TormeNix.intent.extra.CALL_FROM", "coordinateClass");
                        break;
                    case 7:
                        Intent ii = new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class);
                        ii.putExtra("TormeNix.intent.extra.TEACHER_ID", entry.getTeacherId());
                        ii.putExtra("TormeNix.intent.extra.SUBID", entry.getSubjectId());
                        ii.putExtra("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                        // Card type W. Case 8 is the same apart from card type A.
                        ii.putExtra("TormeNix.intent.extra.card_type", "W");

                        // is_admin is true only for user type 1.
                        if (PrefUtils.getUserType(AllTeacherTimeTableFragment.this.getActivity()) == 1) {
                            ii.putExtra("TormeNix.intent.extra.is_admin", true);
                        } else {
                            ii.putExtra("TormeNix.intent.extra.is_admin", false);
                        }
                        startActivity(ii);
                        break;
                    case 8:
                        Intent i = new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class);
                        i.putExtra("TormeNix.intent.extra.TEACHER_ID", entry.getTeacherId());
                        i.putExtra("TormeNix.intent.extra.SUBID", entry.getSubjectId());
                        i.putExtra("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                        i.putExtra("TormeNix.intent.extra.card_type", "A");

                        if (PrefUtils.getUserType(AllTeacherTimeTableFragment.this.getActivity()) == 1) {
                            i.putExtra("TormeNix.intent.extra.is_admin", true);
                        } else {
                            i.putExtra("TormeNix.intent.extra.is_admin", false);
                        }
                        startActivity(i);
                        break;
                    case 9:
                        // When leave is disabled, the method returns after the toast and skips the
                        // launch below.
                        if (PrefUtils.isLeaveEnabled(getActivity()) == true) {
                            bundle = new Bundle();
                            intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                    LeaveApplicationsActivity.class);
                            bundle.putInt("TormeNix.intent.extra.TEACHER_ID", entry.getTeacherId());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string
                                    .this_feature_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 10:
                        bundle = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                PerformanceTabActivity.class);
                        bundle.putString("TormeNix.intent.extra.SUBJECT", entry.getSubjectName());
                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                        // Performance gets the class and subject ids as strings, while most other
                        // screens get ints.
                        bundle.putString("TormeNix.intent.extra.CLASS_ID",
                                String.valueOf(entry.getClassId()));
                        bundle.putString("TormeNix.intent.extra.SUBID",
                                String.valueOf(entry.getSubjectId()));
                        bundle.putString("extra_activity_from",
                                "teacherPerformance");
                        break;
                    case 1:
                        bundle = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                SyllabusCoveredNextScreen.class);
                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("TormeNix.intent.extra.CLASS_NAME",
                                entry.getClassName() + "-" + entry.getSubjectName());
                        // The syllabus screen always gets false for DATE, whatever date is shown.
                        bundle.putBoolean("TormeNix.intent.extra.DATE", false);
                        break;
                }
                // Only cases that built both intent and bundle reach this launch, so putExtras
                // gets a bundle whenever intent is set.
                if (intent != null)
                    startActivity(intent.putExtras(bundle));
            }
        });
        fragment.show(fm, "");
    }

    /**
     * Fetches the class list for the class switcher. When offline it only toasts and never shows
     * the dialog. A coordinator of user type 3 sends their user id; everyone else sends -1. Only a
     * Success status replaces classes; every other outcome leaves classes unchanged and shows a
     * message.
     */
    private void loadClasses() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            JsonObject data = new JsonObject();
            data.addProperty("DbCon", PrefUtils.getDbCon(AllTeacherTimeTableFragment.this.getActivity()));

            if (PrefUtils.getUserType(getActivity()) == 3 && PrefUtils.isCoordinator(AllTeacherTimeTableFragment.this.getActivity())) {
                data.addProperty("Id", PrefUtils.getUserId(AllTeacherTimeTableFragment.this.getActivity()));
            } else {
                data.addProperty("Id", -1);
            }
            Call<JsonObject> responseCall = ApiClient.getInstance(getActivity()).getApiService().getAllClasses
                    (AppUtils.getAuthToken(getActivity()), data);
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call,
                              Response<JsonObject> response) {
                    // A reply that arrives after onDetach is dropped, because context is null by
                    // then.
                    if (context == null) return;
                    // The body is checked before the success flag. A failed call with no body goes
                    // to the last else and shows response.message().
                    if (response.body() != null) {
                        if (!response.isSuccessful()) {
                            if (loadingDialog != null)
                                loadingDialog.dismiss(getActivity());
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String Status = response.body().get("Status").getAsString();

                        if (Status.equalsIgnoreCase("Success")) {

                            JsonArray classesArray = response.body()
                                    .getAsJsonArray("Classes");
                            classes = new ArrayList<>();

                            // BooleanTypeAdapter handles primitive boolean fields while ClassInfo
                            // objects are parsed.
                            Gson gson = new GsonBuilder()
                                    .serializeNulls().registerTypeAdapter(Boolean.TYPE,
                                            new BooleanTypeAdapter()).create();
                            ClassInfo obj = new ClassInfo();

                            // An empty array leaves classes as an empty list, which the floating
                            // button treats the same as no list.
                            if (classesArray.size() > 0) {

                                for (int i = 0; i < classesArray.size(); i++) {
                                    obj = gson.fromJson(classesArray.get(i).getAsJsonObject(), ClassInfo.class);
                                    classes.add(obj);
                                }
                            }
                            if (loadingDialog != null)
                                loadingDialog.dismiss(getActivity());
                        } else {
                            if (loadingDialog != null)
                                loadingDialog.dismiss(getActivity());
                            Toast.makeText(getActivity(),
                                    response.body().get("Message").getAsString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null)
                            loadingDialog.dismiss(getActivity());

                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network failures also close the dialog and show a fixed message, unless the
                    // fragment has detached.
                    if (context == null) return;
                    if (loadingDialog != null)
                        loadingDialog.dismiss(getActivity());
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the periods whose day name matches the given weekday label, sorted by start time. An
     * entry matches when the first three letters of its day equal day, ignoring case: "Monday" and
     * "MON" both match "Mon". Math.min lets a day shorter than three characters be compared whole
     * instead of throwing.
     */
    private void filterByDay(String day) {
        try {
            ArrayList<TimeTableEntry> filtered = new ArrayList<>();

            // Cleared even when nothing will be added, so the previous day's periods never stay on
            // screen.
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }

            if (timeTableEntries != null && timeTableEntries.size() > 0) {
                adapter.clearItems();
                for (int i = 0; i < timeTableEntries.size(); i++) {
                    String entryFor = timeTableEntries.get(i).getDay();
                    if (entryFor.substring(0,
                            Math.min(entryFor.length(), 3)).equalsIgnoreCase(day)) {
                        filtered.add(timeTableEntries.get(i));
                    }
                }
                Collections.sort(filtered, new Comparator<TimeTableEntry>() {
                    public int compareByStartTime(TimeTableEntry dt1, TimeTableEntry dt2) {
                        try {
                            // The start time is the part before the first hyphen. For "09:00
                            // AM-09:45 AM" that is "09:00 AM", parsed as 12-hour time, so 01:00 PM
                            // sorts after 11:00 AM.
                            String startFirstTime = dt1.getTime().split("-")[0];
                            String startSecondTime = dt2.getTime().split("-")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date d1 = sdf.parse(startFirstTime);
                            Date d2 = sdf.parse(startSecondTime);

                            return d1.compareTo(d2);
                        } catch (ParseException e) {
                            // An unparsable time makes the pair compare equal, so the sort
                            // continues and those entries keep their relative order.
                            return 0;
                        }
                    }

                    @Override
                    public int compare(TimeTableEntry dt1, TimeTableEntry dt2) {
                        return compareByStartTime(dt1, dt2);
                    }
                });
                // Hidden here first; the check below shows it again when no entry matched the day.
                emptyView.setVisibility(View.GONE);
                adapter.addItems(filtered);
                adapter.notifyDataSetChanged();
            }

            // This is also reached when no timetable has loaded, so the empty view appears in that
            // case too.
            if (filtered.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up both lists, creates the period adapter with its click routing, then starts both
     * requests. It runs once, from onCreateView.
     */
    private void setupRecyclers() {
        dayRecycler.setHasFixedSize(true);
        dayRecycler.setLayoutManager
                (new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false));

        previousWorkRecycler.setHasFixedSize(true);
        // The listener gets the tapped view and, for the overflow button, an option id. Routing
        // goes by view id first.
        adapter = new AdminTecherTimeTableAdapter(
                new AdminTecherTimeTableAdapter.OnItemActionListener() {
                    @Override
                    public void onItemAction(View view, TimeTableEntry entry, int id) {
                        Intent intent = null;
                        Bundle bundle = null;
                        switch (view.getId()) {
                            // The overflow menu numbers its options differently from
                            // showClassOptions: 1 notice, 2 gallery, 3 diary, 4 attendance, 5 W
                            // cards, 6 leave, 7 performance, 8 A cards.
                            case R.id.btn_dot:
                                // option picked from the entry's overflow menu
                                switch (id) {
                                    case 1:
                                        bundle = new Bundle();
                                        intent = new Intent(context, NoticeTabActivity.class);
                                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                                        bundle.putString("TormeNix.intent.extra.USer_TEACHER_ID",
                                                String.valueOf(entry.getUserTeacherId()));
                                        bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                        bundle.putString("TormeNix.intent.extra.SELECTED_DATE", dateView.getText().toString());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putString("extra_activity_from",
                                                "AdminTeacherNotice");
                                        bundle.putBoolean("TormeNix.intent.extra.DATE", (isToday)
                                        );
                                        break;
                                    case 3:
                                        bundle = new Bundle();
                                        intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                                DiaryActivity.class);
                                        bundle.putInt("TormeNix.intent.extra.CLASS_ID",
                                                entry.getClassId());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME",
                                                entry.getClassName());
                                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID",
                                                entry.getTeacherClassId());
                                        bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                                        break;
                                    case 2:
                                        bundle = new Bundle();
                                        intent = new Intent(context, GalleryActivity.class);
                                        bundle.putString("extra_activity_from",
                                                "GalleryAdmin"
                                        );
                                        bundle.putInt("TormeNix.intent.extra.ID", entry.getTeacherId());
                                        bundle.putString("extra_entity_for",
                                                "Teacher");
                                        bundle.putString("TormeNix.intent.extra.name", entry.getTeacherName());
                                        break;
                                    case 4:
                                        bundle = new Bundle();
                                        intent = new Intent(context, AttendanceActivity.class);
                                        bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                        bundle.putString("TormeNix.intent.extra.SELECTED_DATE", dateView.getText().toString());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                        bundle.putString("TormeNix.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                        bundle.putBoolean("TormeNix.intent.extra.DATE", isToday);

                                        if (entry.isClassTeacher()) {
                                            bundle.putBoolean("extra_activity_from", true);
                                        } else {
                                            bundle.putBoolean("extra_activity_from", false);
                                        }

                                        if (PrefUtils.isCoordinator(AllTeacherTimeTableFragment.this.context))
                                            bundle.putString("TormeNix.intent.extra.CALL_FROM", "coordinateClass");
                                        break;
                                    case 5:
                                        // These card launches carry only the teacher id and card
                                        // type, with no subject, class or is_admin extras.
                                        Intent i = new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class);
                                        i.putExtra("TormeNix.intent.extra.TEACHER_ID", entry.getTeacherId());
                                        i.putExtra("TormeNix.intent.extra.card_type", "W");
                                        startActivity(i);
                                        break;
                                    case 6:
                                        if (PrefUtils.isLeaveEnabled(getActivity()) == true) {
                                            bundle = new Bundle();
                                            intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                                    LeaveApplicationsActivity.class);
                                            bundle.putInt("TormeNix.intent.extra.TEACHER_ID", entry.getTeacherId());
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string
                                                    .this_feature_not_available), Toast.LENGTH_SHORT).show();
                                            // Returning here skips the shared launch at the end of
                                            // the listener.
                                            return;
                                        }
                                        break;
                                    case 7:
                                        bundle = new Bundle();
                                        intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                                PerformanceTabActivity.class);
                                        bundle.putString("TormeNix.intent.extra.SUBJECT",
                                                entry.getSubjectName());
                                        bundle.putString("TormeNix.intent.extra.CLASS_NAME",
                                                entry.getClassName());
                                        bundle.putString("TormeNix.intent.extra.CLASS_ID",
                                                String.valueOf(entry.getClassId()));
                                        bundle.putString("TormeNix.intent.extra.SUBID",
                                                String.valueOf(entry.getSubjectId()));
                                        bundle.putString("extra_activity_from",
                                                "teacherPerformance");
                                        break;
                                    case 8:
                                        Intent j = new Intent(AllTeacherTimeTableFragment.this.context, StudentWarningCardListActivity.class);
                                        j.putExtra("TormeNix.intent.extra.TEACHER_ID", entry.getTeacherId());
                                        j.putExtra("TormeNix.intent.extra.card_type", "A");
                                        startActivity(j);
                                        break;
                                }
                                break;
                            // The homework and syllabus buttons on a row launch the same screens
                            // as options 2 and 1 of showClassOptions, with the same extras.
                            case R.id.btn_homework:
                                bundle = new Bundle();
                                intent = new Intent(context, HomeworkTabActivity.class);
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(entry.getTeacherId()));
                                bundle.putBoolean("TormeNix.intent.extra.DATE", (isToday)
                                );
                                break;
                            case R.id.btn_syllabus:
                                bundle = new Bundle();
                                intent = new Intent(AllTeacherTimeTableFragment.this.context,
                                        SyllabusCoveredNextScreen.class);
                                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("TormeNix.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putInt("TormeNix.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putString("TormeNix.intent.extra.CLASS_NAME",
                                        entry.getClassName() + "-" + entry.getSubjectName());
                                bundle.putBoolean("TormeNix.intent.extra.DATE", false);
                                break;
                            // The category image opens the full options dialog for this entry.
                            case R.id.img_category:
                                showClassOptions(entry);
                                break;
                            // Any other view id opens the teacher profile, and only for user type
                            // 1. Other user types get no action.
                            default:
                                if (PrefUtils.getUserType(AllTeacherTimeTableFragment.this.getActivity()) == 1) {
                                    Intent ii = new Intent(getActivity(), TeacherProfileActivity.class);
                                    ii.putExtra("TormeNix.intent.extra.TEACHER_ID",
                                            String.valueOf(entry.getTeacherId()));
                                    startActivity(ii);
                                }
                                break;
                        }
                        if (intent != null)
                            startActivity(intent.putExtras(bundle));
                    }
                });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager
                (context, LinearLayoutManager.VERTICAL, false);
        previousWorkRecycler.setLayoutManager(mLayoutManager);
        previousWorkRecycler.setAdapter(adapter);

        // Both requests start together. Each one shows the loading dialog and dismisses it when
        // its own reply is handled.
        loadTimeTable();
        loadClasses();
    }

    /**
     * Fetches every period of classId and refreshes the week and the list. The request carries
     * DbCon and ClassId, plus StudentId in student mode. A non-empty TimeTableData replaces
     * timeTableEntries and hands off to loadWeek, which closes the dialog. An empty array hides
     * the list and shows the empty view. A null TimeTableData, a non-Success status or an HTTP
     * failure all reach the dismiss at the end; the last two also show a message.
     */
    private void loadTimeTable() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            JsonObject data = new JsonObject();
            data.addProperty("DbCon", PrefUtils.getDbCon(context));
            data.addProperty("ClassId", classId);
            if (!isTeacher)
                data.addProperty("StudentId", PrefUtils.getStudentId(context));

            // isTeacher alone picks the endpoint; both take the same auth token and body.
            Call<JsonObject> responseCall = isTeacher ?
                    ApiClient.getInstance(context).getApiService().getAllTeacherTimeTableForClass(AppUtils.getAuthToken(getActivity()), data)
                    :
                    ApiClient.getInstance(context).getApiService().getAllTeacherTimeTableForClassStudent(AppUtils.getAuthToken(getActivity()), data);

            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A reply after onDetach is ignored, because every path below needs context.
                    if (context == null) return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            String Status = response.body().get("Status").getAsString();

                            if (Status.equalsIgnoreCase("Success")) {

                                // A JSON null TimeTableData leaves timeTableEntries and the screen
                                // unchanged.
                                if (!response.body().get("TimeTableData").isJsonNull()) {
                                    assert response.body() != null;
                                    JsonArray timeTableArray = response.body()
                                            .getAsJsonArray("TimeTableData");

                                    Gson gson = new GsonBuilder()
                                            .serializeNulls().registerTypeAdapter(Boolean.TYPE,
                                                    new BooleanTypeAdapter()).create();

                                    // The list is replaced, not appended to, so switching class
                                    // drops the previous class's periods.
                                    timeTableEntries = new ArrayList<>();

                                    if (timeTableArray.size() > 0) {
                                        for (int i = 0; i < timeTableArray.size(); i++) {
                                            TimeTableEntry entry = gson.fromJson(timeTableArray.get(i).getAsJsonObject(), TimeTableEntry.class);
                                            timeTableEntries.add(entry);
                                        }
                                        // loadWeek dismisses the loading dialog
                                        loadWeek(context, selectedDate);
                                        previousWorkRecycler.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss(context);
                                        // loadWeek is not called on this path, so the day strip
                                        // keeps its last state while the period list is hidden.
                                        previousWorkRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else {
                                    // These null checks only guard the shared dismiss below; every
                                    // branch that does not return ends there.
                                    if (loadingDialog == null)
                                        return;
                                }
                            } else {
                                Toast.makeText(context,
                                        response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                if (loadingDialog == null)
                                    return;
                            }
                        } else {
                            Toast.makeText(context,
                                    response.message(), Toast.LENGTH_SHORT).show();
                            if (loadingDialog == null)
                                return;
                        }
                    } else {
                        Toast.makeText(context,
                                response.message(), Toast.LENGTH_SHORT).show();
                        if (loadingDialog == null)
                            return;
                    }
                    loadingDialog.dismiss(context);
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the picker at today's date, not at the selected one. The cast needs the host to be an
     * AppCompatActivity.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                AllTeacherTimeTableFragment.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(((AppCompatActivity) context).
                getSupportFragmentManager(), "Datepickerdialog");
        AppUtils.setupDatePicker(context, dpd);
    }

    /**
     * Applies a picked date only if it falls within the session. selectedDate is replaced before
     * that check, so a rejected date still changes it, while the label, isToday and the strip keep
     * the old day.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar obj = Calendar.getInstance();
        obj.set(Calendar.YEAR, year);
        obj.set(Calendar.MONTH, monthOfYear);
        obj.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The field calendar keeps the picked day. Its time of day is still the one from fragment
        // creation.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        String date = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        // Parsed back from the same label that is shown and compared with todayLabel, so the
        // label, isToday and the strip agree on one day.
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", date);

        if (AppUtils.isInSession(selectedDate, context)) {
            // The comparison is between labels, so any time on today's date counts as today.
            isToday = todayLabel.equalsIgnoreCase(date);
            // No request is made. timeTableEntries already holds every day, so loadWeek only
            // rebuilds the strip and filters again.
            loadWeek(context, selectedDate);
            dateView.setText(date);
        } else {
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Item id 1 is the info item from onCreateOptionsMenu. It shows a two-entry picker, and no
     * selection handler is passed here. super is called for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 1) {
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuItemData> list = new ArrayList<>();
            list.add(new MenuItemData(R.drawable.syllabus, "Syllbus", "#bcbc51"));
            list.add(new MenuItemData(R.drawable.homework, "Work", "#aa6eab"));

            ActionPickerDialog actionPickerDialog = new ActionPickerDialog(context, list);
            actionPickerDialog.show(fm, "");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without this call the options menu callbacks are never invoked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on the context field is null. Code reading it assumes the fragment is still
        // attached; a class list or timetable answer that arrives after this is dropped.
        this.context = null;
    }

    /**
     * Closes the loading dialog when the fragment stops, so it does not stay over the next screen.
     */
    @Override
    public void onStop() {
        if (null != loadingDialog)
            loadingDialog.dismiss(context);
        super.onStop();
    }

    /**
     * Opens the class switcher only once loadClasses has produced a non-empty list. Before that,
     * or after a failed load, taps do nothing.
     */
    @OnClick(R.id.fab)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                if (classes != null && classes.size() > 0) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    ClassSelectDialog classSelectDialog =
                            new ClassSelectDialog(getActivity(), classes,
                                    classId, "TimeTable",
                                    new ClassSelectDialog.OnClassSelectedListener() {
                                        @Override
                                        public void onItemSelected(int position) {
                                        }

                                        @Override
                                        public void onClassSelected(int classId, String name) {
                                            ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(name);
                                            AllTeacherTimeTableFragment.this.classId = classId;
                                            // The static field on the activity records the same
                                            // choice, so code reading it sees the class shown
                                            // here.
                                            AllTeacherTimeTableActivity.selectedClassId = classId;

                                            // The dialog is shown here and again inside
                                            // loadTimeTable. When offline, only the toast appears
                                            // and the old class's periods stay listed.
                                            if (NetworkUtils.isNetworkAvailable(context)) {
                                                loadingDialog.show();
                                                loadTimeTable();
                                            } else {
                                                Toast.makeText(context,
                                                        getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                    classSelectDialog.show(fm, "");
                }
        }
    }
}
