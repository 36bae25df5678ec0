/*
 * Shows the students of one class in a searchable, sortable list and starts per-student screens
 * from it. The list comes either ready-made from the fragment arguments or from a server request
 * in loadStudents, which sends the class id and the current sort key; parsed students are kept in
 * students and copied into the adapter. Typing in the search box filters students by name into the
 * adapter only, while the sort dialog either fetches again in roll-number order or sorts the held
 * list by name. A row's click handler picks its action from the id of the tapped view, and phone
 * calls wait for a runtime permission whose result, matched by request code 4, calls the student
 * saved in selectedStudent.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.fragment.BackHandlingFragment;
import base.utils.NetworkUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tormenix.R;
import com.tormenix.adapter.AllStudentAdapterNew;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.db.PreferenceStore;
import com.tormenix.dialog.SortStudentDialog;
import com.tormenix.model.MenuItemData;
import com.tormenix.model.Student;
import com.tormenix.ui.AdminEasyFeeDetailsActivity;
import com.tormenix.ui.FeeDetailsActivity;
import com.tormenix.ui.FragmentHolderActivity;
import com.tormenix.ui.GalleryActivity;
import com.tormenix.ui.LeaveApplicationsActivity;
import com.tormenix.ui.OutpassActivity;
import com.tormenix.ui.PerformanceActivity;
import com.tormenix.ui.ProfileActivityNew;
import com.tormenix.ui.widget.ActionPickerDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PermissionUtils;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StudentListFragment extends BackHandlingFragment {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerTime;
    @BindView(R.id.date)
    TextView mTxtDate;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    /**
     * Always the full list, empty until one has loaded. Search results go only into the adapter,
     * so clearing the search can restore every student from here.
     */
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Holds what the list shows; loads, sorts and searches refill it with clearItems followed by
     * addItems.
     */
    private AllStudentAdapterNew adapter;
    /**
     * Set in onAttach and nulled in onDetach; the network callbacks test it to tell whether the
     * fragment is still attached.
     */
    private Context context;
    /**
     * Read from the arguments in onCreateView and stays 0 without them; sent as ClassId in the
     * request and passed on to the performance and profile screens.
     */
    private int classId;
    private LoadingDialog progressDialog;
    /**
     * Turned false when the list came in the arguments, which keeps the info item out of the
     * options menu.
     */
    private boolean showInfoMenu = true;
    /**
     * Last clicked student, kept because the permission result arrives later in
     * onRequestPermissionsResult and must know whom to call.
     */
    private Student selectedStudent;
    /**
     * Sent as SortBy in the request; starts as RollNo and only the sort dialog changes it.
     */
    private String sortBy = "RollNo";
    /**
     * 1 for roll number, 2 for name; handed to SortStudentDialog each time it opens.
     */
    private int sortType = 1;

    /**
     * Bound to the fab through the generated binding; the fab is the only id handled, and it opens
     * the sort dialog.
     */
    @OnClick({R.id.fab})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                showSortDialog();
                break;
        }
    }

    private void showSortDialog() {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        // The dialog reports a type string: RollNo fetches the list again, Name sorts the held
        // list locally, and any other string changes nothing.
        SortStudentDialog diag = new SortStudentDialog(sortType, new SortStudentDialog.SortListener() {
            @Override
            public void onSortSelected(String type) {
                switch (type) {
                    case "RollNo":
                        sortType=1;
                        sortBy = type;
                        // Roll-number order is produced by the server from SortBy, so the whole
                        // list is requested again.
                        loadStudents();
                        return;
                    case "Name":
                        sortType=2;
                        sortBy = type;
                        // Sorts students in place by lower-cased name, so "anita" comes before
                        // "Bala" regardless of case; nothing is fetched.
                        Collections.sort(students, new Comparator() {
                            public int compareByName(Student o1, Student o2) {
                                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                            }

                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByName((Student) o1, (Student) o2);
                            }
                        });
                        // The whole sorted list replaces whatever the adapter showed, a search
                        // result included.
                        adapter.clearItems();
                        adapter.addItems(students);
                        return;
                    default:
                        return;
                }
            }
        });
        diag.show(fm, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        // Views must be bound before any of the lines below touch them.
        bindViews(view);
        mRecyclerView.setHasFixedSize(true);
        // The layout serves another screen as well, so its time list and date are hidden here
        // while the search box and sort button are shown.
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());
        // The key read here is the same one passed on to the performance and profile screens.
        if (getArguments() != null)
            classId = getArguments().getInt("TormeNix.intent.extra.CLASS_ID");
        mRecyclerView.setHasFixedSize(true);
        // The listener acts on the id of the tapped view. Branches that need extras fill intent
        // and extra, and one startActivity at the end launches them; branches that start something
        // themselves or only show a message leave intent null.
        adapter = new AllStudentAdapterNew(new AllStudentAdapterNew.ItemClickListener() {
            @Override
            public void onItemClick(View view,final Student student, int position) {
                selectedStudent = student;
                Intent intent = null;
                Bundle extra = null;
                switch (view.getId()) {
                    case R.id.imgPhone:
                        // Without phone permission, the rationale snackbar appears when the system
                        // asks for one, otherwise the request goes out at once; in both cases the
                        // call is placed later from onRequestPermissionsResult.
                        if (!PermissionUtils.hasPermissions(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                                Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestPermission();
                                            }
                                        })
                                        .show();
                            } else {
                                requestPermission();
                            }
                        }else {
                            AppUtils.callNumber(getActivity(), selectedStudent.getPhone());
                        }
                        break;
                    case R.id.btn_dot:
                        // For the dot button the position value selects one of seven actions; any
                        // other value leaves intent null, so nothing starts.
                        switch (position) {
                            case 1:
                                extra = new Bundle();
                                intent = new Intent(context, PerformanceActivity.class);
                                extra.putInt("TormeNix.intent.extra.STUDENT_ID", student.getId());
                                extra.putInt("TormeNix.intent.extra.CLASS_ID", classId);
                                extra.putString("extra_activity_from","ParentPerformance");
                                extra.putString("TormeNix.intent.extra.CLASS_NAME", student.getName());
                                break;
                            case 2:
                                extra = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                extra.putString("extra_activity_from", "GalleryAdmin");
                                extra.putInt("TormeNix.intent.extra.ID", student.getId());
                                extra.putString("extra_entity_for", "Student");
                                extra.putString("TormeNix.intent.extra.name", student.getName());
                                break;
                            case 3:
                                extra = new Bundle();
                                intent = new Intent(context, FragmentHolderActivity.class);
                                extra.putString("TormeNix.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // The student id goes in as a string here, unlike the int given to
                                // the performance and leave screens.
                                extra.putString("TormeNix.intent.extra.STUDENT_ID", String.valueOf(student.getId()));
                                extra.putString("TormeNix.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                // With leave disabled only a toast shows and intent stays null, so
                                // nothing is launched.
                                if (PrefUtils.isLeaveEnabled(getContext())) {
                                    extra = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    extra.putInt("TormeNix.intent.extra.STUDENT_ID", student.getId());
                                    extra.putString("TormeNix.intent.extra.CALL_FROM", "StudentLeaves");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 5:
                                extra = new Bundle();
                                // Chooses between two fee screens from the stored IsEasyFee flag;
                                // both receive only the admission code.
                                boolean isEasyFee = new PreferenceStore().getBoolean(context, "IsEasyFee");
                                if (isEasyFee)
                                    intent = new Intent(context, AdminEasyFeeDetailsActivity.class);
                                else
                                    intent = new Intent(context, FeeDetailsActivity.class);

                                extra.putString("TormeNix.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;
                            case 6:
                                // Same permission path as the phone icon, calling the student just
                                // stored in selectedStudent.
                                if (!PermissionUtils.hasPermissions(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                                    if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                                        Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE)
                                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestPermission();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        requestPermission();
                                    }
                                } else {
                                    AppUtils.callNumber(getActivity(), selectedStudent.getPhone());
                                }
                                break;
                            case 7:
                                // Started directly, so intent stays null and the launch at the end
                                // is skipped.
                                startActivity(new Intent(getActivity(), OutpassActivity.class)
                                        .putExtra("TormeNix.intent.extra.STUDENT_ID", String.valueOf(student.getId()))
                                        .putExtra("TormeNix.intent.extra.CALL_FROM", "Student"));
                                break;
                        }
                        break;
                    case R.id.btn_attandance:
                        extra = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        extra.putString("TormeNix.intent.extra.frag_tag", "AttendanceReport");
                        extra.putInt("TormeNix.intent.extra.STUDENT_ID", student.getId());
                        extra.putString("TormeNix.intent.extra.name", student.getName());
                        extra.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_homework:
                        extra = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        extra.putString("TormeNix.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        extra.putInt("TormeNix.intent.extra.STUDENT_ID", student.getId());
                        extra.putString("TormeNix.intent.extra.name", student.getName());
                        extra.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        extra = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        extra.putString("TormeNix.intent.extra.frag_tag", "PreviousNoticeFragment");
                        extra.putString("TormeNix.intent.extra.PARENT_ID", student.getParentId());
                        extra.putString("TormeNix.intent.extra.name", student.getName());
                        break;
                    default:
                        // Every other view id opens the profile with request code 200;
                        // onActivityResult reloads the list when that screen returns RESULT_OK.
                        startActivityForResult(new Intent(getActivity(), ProfileActivityNew.class)
                                .putExtra("TormeNix.intent.extra.STUDENT_ID", student.getId())
                                .putExtra("TormeNix.intent.extra.CLASS_ID", classId)
                                .putExtra("TormeNix.intent.extra.diary_item", student), 200);
                        break;
                }
                // Each branch above that sets intent also fills extra, so the extras always go
                // with the intent.
                if (intent != null)
                    startActivity(extra != null ? intent.putExtras(extra) : intent);
            }
        });
        // context is already set here because onAttach runs before onCreateView.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Created before the loadStudents call below, which shows it straight away.
        progressDialog = new LoadingDialog(context, "Please wait...");
        // A list passed in the arguments is shown as it is, with no request, and hides the info
        // item; invalidateOptionsMenu rebuilds the menu so onCreateOptionsMenu sees showInfoMenu
        // as false.
        if (getArguments() != null && getArguments().containsKey("TormeNix.intent.extra.diary_item")) {
            showInfoMenu = false;
            students = getArguments().getParcelableArrayList("TormeNix.intent.extra.diary_item");
            if (students.size() > 0) {
                adapter.addItems(students);
                adapter.notifyDataSetChanged();
            } else
                mTxtEmpty.setVisibility(View.VISIBLE);
            getActivity().invalidateOptionsMenu();
        } else
            loadStudents();

        // The keyboard's search action runs the same name filter as the text watcher on the
        // current text; it returns true only for that action, so other editor actions keep their
        // default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<Student> filterStudents = new ArrayList<>();
                    // With no students held, the adapter and the empty text are left untouched.
                    if (students != null && students.size() > 0) {
                        for (int a = 0; a < students.size(); a++) {
                            // A case-insensitive substring match: the query "an" keeps "Anita" and
                            // "Rohan" but not "Bala".
                            if (students.get(a).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                filterStudents.add(students.get(a));
                            }
                        }
                        adapter.clearItems();
                        if (filterStudents.size() > 0) {
                            adapter.addItems(filterStudents);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change filters again from the full students list, so deleting characters
                // widens the result.
                if (charSequence.length() > 0) {
                    ArrayList<Student> filterStudents = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int a = 0; a < students.size(); a++) {
                            if (students.get(a).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filterStudents.add(students.get(a));
                            }
                        }
                        adapter.clearItems();
                        if (filterStudents.size() > 0) {
                            adapter.addItems(filterStudents);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An emptied search box puts every held student back into the adapter.
                    adapter.clearItems();
                    adapter.addItems(students);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    /**
     * Dials the student's number directly with ACTION_CALL, which needs the phone permission; in
     * this class it is called from the granted-permission path.
     */
    public void callStudent(Student student) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        String phoneNumber = student.getPhone();
        // Colons are removed and outer spaces trimmed before the split, so " 12345,67890 " becomes
        // "12345,67890" and ends as tel:12345.
        phoneNumber = phoneNumber.replace(":", "").trim();
        // Only the first of several comma-separated numbers is dialled
        if (phoneNumber.contains(",")) {
            phoneNumber = phoneNumber.split(",")[0];
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("tel:");
        stringBuilder.append(phoneNumber);
        callIntent.setData(Uri.parse(stringBuilder.toString()));
        startActivity(callIntent);
    }

    /**
     * Request code 4 is the one onRequestPermissionsResult checks for.
     */
    private void requestPermission() {
        requestPermissions(PermissionUtils.PHONE_PERMISSIONS, 4);
    }

    /**
     * Turns on the options menu so onCreateOptionsMenu is called for this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared again in onDetach(); a list answer that arrives after that is dropped.
        this.context = context;
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int role = PrefUtils.getUserType(context);
        // Only role 1 gets the info icon, and only for a fetched list. Item id 1 is the one
        // handled in onOptionsItemSelected(MenuItem).
        if (role == 1) {
            if (showInfoMenu) {
                MenuItem item = menu.add(Menu.NONE, 1, 1, "");
                // The item has an empty title and shows only its icon, always in the action bar.
                item.setIcon(R.drawable.info)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 opens a picker offering Attendance and Notice, each with its own icon and colour.
        switch (item.getItemId()) {
            case 1:
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                ArrayList<MenuItemData> items = new ArrayList<>();
                items.add(new MenuItemData(R.drawable.attendance, "Attendance", "#FA8072"));
                items.add(new MenuItemData(R.drawable.notice, "Notice", "#97afc3"));
                ActionPickerDialog diag = new ActionPickerDialog(context, items);
                diag.show(fm, "");
                break;
        }
        // The super result is returned for every item, whether handled here or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the loading dialog from staying up once the fragment is no longer
        // visible; context is still set at this point.
        if (progressDialog != null)
            progressDialog.dismiss(context);
    }

    private void loadStudents() {
        // Without a network only a toast shows; the dialog is never opened, so nothing needs
        // dismissing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request; every response and failure path dismisses it (onStop does
        // once the fragment has left its screen).
        progressDialog.show();
        try {
            // Request body: DbCon from preferences, the class id, the current sort key and
            // SubjectId -1.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
            jsonObject.addProperty("ClassId", classId);
            jsonObject.addProperty("SortBy", sortBy);
            jsonObject.addProperty("SubjectId", -1);
            // The auth token goes first and the call runs asynchronously; the callbacks run after
            // this try block has ended, so its catch only covers building and enqueuing the
            // request.
            ApiClient.getInstance(context).getApiService().studentsOfClassExtnV1(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // onStop runs before onDetach, so the dialog was already dismissed when a late
                    // reply is dropped here.
                    if (context == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // Status is compared ignoring case; any other status shows the server's
                        // Message as a toast.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A null Students entry leaves students and the adapter unchanged.
                            if (!response.body().get("Students").isJsonNull()) {
                                assert response.body() != null;
                                JsonArray array = response.body().getAsJsonArray("Students");
                                // BooleanTypeAdapter is used for every boolean field read from
                                // each student object; serializeNulls only affects writing JSON.
                                Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                // A fresh list replaces students, so later searches and name sorts
                                // work on the newest data.
                                students = new ArrayList<>();
                                if (array.size() > 0) {
                                    for (int a = 0; a < array.size(); a++) {
                                        Student item = gson.fromJson(array.get(a).getAsJsonObject(), Student.class);
                                        // Each fetched student is marked active, overriding any
                                        // parsed value.
                                        item.setActive(true);
                                        students.add(item);
                                    }
                                    adapter.clearItems();
                                    adapter.addItems(students);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    // Runs after every response outcome while the fragment is attached, so the
                    // dialog never stays open after a reply.
                    if (progressDialog != null)
                        progressDialog.dismiss(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Called when the request could not complete or its body could not be
                    // converted; a detached fragment ignores it.
                    if (context == null) return;
                    Toast.makeText(context, StudentListFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismiss(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code of the profile launch; a RESULT_OK return reloads the list with
        // the current sort key.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            loadStudents();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 4 is the code sent by requestPermission.
        if (requestCode == 4) {
            Snackbar snackbar = null;
            // On grant the call is placed when the confirmation snackbar appears, using
            // selectedStudent saved at the click.
            if (PermissionUtils.allGranted(grantResults)) {
                snackbar = Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        callStudent(selectedStudent);
                    }
                });
            } else {
                // On denial only a long snackbar shows; its dismiss callback adds nothing beyond
                // the default.
                snackbar = Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }
                });
            }
            snackbar.show();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
