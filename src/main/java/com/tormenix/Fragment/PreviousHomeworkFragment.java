/*
 * Shows a class's earlier works in a paged list and opens the detail or add screen from it. Works
 * come from one of three places: a JSON array passed in the arguments, a day-report request for
 * one student, or the paged previous-works request. All three feed showWorks, which turns the JSON
 * into HomeworkModel rows, fills the adapter and switches between the list and the empty layout.
 * showWorks also moves chunkStart, the key for the next page. The scroll listener requests the
 * next page while hasMoreWorks allows it. Detail or add screens that return RESULT_OK for request
 * code 101 reset chunkStart and reload the list from the first page.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.PreviousWorkAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.HomeworkModel;
import com.tormenix.model.MenuItemData;
import com.tormenix.ui.FragmentHolderActivity;
import com.tormenix.ui.ViewDetailsActivity;
import com.tormenix.ui.widget.ActionPickerDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.EndlessScrollListener;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import base.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;

public class PreviousHomeworkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";
    RecyclerView recyclerView;

    TextView emptyText;

    RelativeLayout noRecordLayout;
    ImageView noRecordImage;

    private PreviousWorkAdapter adapter;
    /**
     * Starts false, so scrolling requests nothing until a full page arrives or a request fails.
     * onLoadMore clears it before each request, which keeps scroll-driven page requests to one at
     * a time.
     */
    private boolean hasMoreWorks;
    /**
     * Turned off only when the arguments carry a JSON array. That array then replaces the network
     * fetch at the end of onCreateView.
     */
    private boolean shouldFetch = true;
    // Id of the last loaded work, used as the start of the next chunk; -1 loads from the beginning
    private int chunkStart = -1;

    private Context context;

    private String className, teacherId;
    /**
     * Holds the Works array of the last day report whose status was Success.
     */
    private JsonArray worksArray;
    /**
     * Stays false unless the arguments carry the flag. It is only passed on to the detail screen.
     */
    private boolean isAdmin;

    /**
     * Read from the arguments; Bundle.getInt gives 0 when the key is absent. It is sent as
     * TeacherClassId with every page request.
     */
    private int teacherClassId;
    private int studentId;
    /**
     * Created in onCreateView before any request starts. The callbacks and onStop still null-check
     * it before dismissing.
     */
    private LoadingDialog loadingDialog;


    /**
     * Requests up to 20 works for teacherClassId starting after chunkStart. Every outcome while
     * the fragment is attached, including failure, ends by dismissing the loading dialog.
     */
    private void loadPreviousWorks() {

        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        body.addProperty("TeacherClassId", teacherClassId);
        body.addProperty("ChunkSize", 20);
        body.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context)
                .getApiService()
                .getPreviousWorks(AppUtils.getAuthToken(getActivity()), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (context == null) return;

                        if (response.isSuccessful() && response.body() != null) {
                            // Only a Status of Success, in any letter case, counts as data. A null
                            // PrevWorks leaves the list as it is and leaves hasMoreWorks false, so
                            // scrolling stops asking for pages.
                            String status = response.body().get("Status").getAsString();
                            if (status.equalsIgnoreCase("Success")) {

                                if (!response.body().get("PrevWorks").isJsonNull()) {
                                    assert response.body() != null;
                                    JsonArray works = response.body().getAsJsonArray("PrevWorks");

                                    showWorks(works);
                                }


                            } else {
                                // Failed answers set hasMoreWorks back to true. chunkStart only
                                // moves in showWorks, so the next scroll asks again for the same
                                // chunk.
                                hasMoreWorks = true;
                                String message = response.body().get("Message").getAsString();
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hasMoreWorks = true;
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null) return;
                        hasMoreWorks = true;
                        Toast.makeText(context, PreviousHomeworkFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }
                });
    }

    private void showWorks(JsonArray works) {
        // A new Gson is built on every call. Primitive boolean fields of HomeworkModel are read
        // through BooleanTypeAdapter.
        Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
        ArrayList<HomeworkModel> tempWorks = new ArrayList<>();
        if (works.size() > 0) {
            // chunkStart of -1 marks a first page. Clearing here makes a reload replace the rows
            // instead of appending to them.
            if (chunkStart == -1) {
                adapter.clear();
            }
            for (int i = 0; i < works.size(); i++) {
                HomeworkModel homeworkModel = gson.fromJson(works.get(i).getAsJsonObject(), HomeworkModel.class);
                tempWorks.add(homeworkModel);
                // chunkStart ends as the id of the last element in response order. For example, a
                // page with ids 120 down to 101 leaves 101 as the next ChunkStart.
                chunkStart = homeworkModel.getWorkId();
            }
            adapter.addItems(tempWorks);
            adapter.notifyDataSetChanged();

            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A full page (20, the ChunkSize sent in loadPreviousWorks) means more may exist, so
            // scrolling asks for the next page only after a full one arrived (or after a page
            // request failed, which loadPreviousWorks lets scrolling ask again).
            if (works.size() >= 20) {
                hasMoreWorks = true;
            }
        } else if (chunkStart == -1) {
            // Only an empty first page means no works; an empty next page keeps the loaded rows.
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for one student's day report dated one day ahead of the device clock, with
     * EffectiveText PENDING. On Success its works are shown through showWorks.
     */
    private void loadStudentDayReport() {
        JsonObject body = new JsonObject();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", cal.getTimeInMillis());
        String effectiveText = "PENDING";
        body.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        body.addProperty("EffectiveDate", effectiveDate);
        body.addProperty("EffectiveText", effectiveText);
        body.addProperty("StudentId", studentId);

        ApiClient.getInstance(getActivity())
                .getApiService()
                .dayReport2(AppUtils.getAuthToken(getActivity()), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (context == null) return;
                        if (response.isSuccessful() && response.body() != null) {
                            String status = response.body().get("Status").getAsString();
                            // An OK status only dismisses the dialog and leaves the list
                            // unchanged. The return skips the shared dismiss at the end of this
                            // method.
                            if (status.equalsIgnoreCase("OK")) {
                                if (loadingDialog != null) loadingDialog.dismiss(getActivity());
                                return;
                            } else if (status.equalsIgnoreCase("Success")) {

                                // showWorks also moves chunkStart to the last day-report work id,
                                // so a later page request starts from there.
                                worksArray = response.body().getAsJsonObject("DayReport").getAsJsonArray("Works");
                                showWorks(worksArray);

                            } else {
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (loadingDialog != null) loadingDialog.dismiss(getActivity());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null) return;
                        Toast.makeText(getActivity(), PreviousHomeworkFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) loadingDialog.dismiss(getActivity());
                    }
                });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);


        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);
        // mutate() gives this drawable its own state, so the tint below is not shared with other
        // drawables loaded from the same resource.
        Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.homework)
                .getConstantState().newDrawable().mutate();


        // MULTIPLY darkens the icon's own colours by this grey-blue instead of replacing them.
        icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));

        noRecordImage.setBackground(icon);
        emptyText.setText("Work not found.");


        // Copies the tapped work's fields into extras for ViewDetailsActivity. The dates are
        // reformatted before they are added.
        adapter = new PreviousWorkAdapter(new PreviousWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, HomeworkModel work, int position) {
                Bundle bundle = new Bundle();

                bundle.putString("TormeNix.intent.extra.TYPE", work.getType());

                // All three dates are computed before any is added. If any parse throws, no date
                // extras are added at all, but the rest of the bundle is still built.
                try {
                    String workDate, selectedDate, fromDate;

                    // Strips double quotes from the stored MM/dd/yyyy text, parses it and
                    // reformats it as MMM dd, yyyy. The other two dates below go through the same
                    // steps.
                    workDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", work.getDate().replace("\"", "")).getTime());

                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", work.getSelectedDate().replace("\"", "")).getTime());

                    fromDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", work.getFromDate().replace("\"", "")).getTime());

                    if (!TextUtils.isEmpty(workDate)) {
                        bundle.putString("TormeNix.intent.extra.DATE", workDate);
                    }
                    if (!TextUtils.isEmpty(selectedDate)) {
                        bundle.putString("TormeNix.intent.extra.SELECTED_DATE", selectedDate);
                    }
                    if (!TextUtils.isEmpty(fromDate)) {
                        // FROM_DATE is added only when it differs from the selected date, compared
                        // ignoring case.
                        if (!selectedDate.equalsIgnoreCase(fromDate))
                            bundle.putString("TormeNix.intent.extra.FROM_DATE", fromDate);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


                bundle.putString(AppUtils.EXTRA_TITLE, work.getTitle());
                bundle.putString("TormeNix.intent.extra.DESCRIPTION", work.getDescription());

                bundle.putString("TormeNix.intent.extra.SUBJECT", work.getSubject());
                bundle.putString("TormeNix.intent.extra.TEACHER", work.getTeacher());
                bundle.putString("TormeNix.intent.extra.CLASS_NAME", work.getClassName());
                bundle.putInt("TormeNix.intent.extra.WORK_ID", work.getWorkId());
                bundle.putInt("TormeNix.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());


                bundle.putString("TormeNix.intent.extra.CALL_FROM", PreviousHomeworkFragment.class.getSimpleName());
                bundle.putParcelableArrayList("TormeNix.intent.extra.IMAGES", work.getImages());

                bundle.putBoolean("TormeNix.intent.extra.enable_comment", work.isCommentEnabled());
                bundle.putBoolean("TormeNix.intent.extra.is_solution", work.isSolution());
                bundle.putString(AppUtils.EXTRA_SOLUTION_FILE, work.getSolutionFile());
                bundle.putString(AppUtils.EXTRA_TITLE, work.getTitle());
                bundle.putString("TormeNix.intent.extra.TEACHER_ID", String.valueOf(teacherId));

                bundle.putBoolean("TormeNix.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("TormeNix.intent.extra.is_delete", true);

                // Request code 101 is shared with the add screen. onActivityResult reloads from
                // the first page when either returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(bundle), 101);
            }
        });

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // EndlessScrollListener calls onLoadMore as the list nears its end. hasMoreWorks decides
        // whether that call leads to a request.
        recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMoreWorks) {
                    hasMoreWorks = false;
                    loadPreviousWorks();
                }
            }
        });


        // Created before the argument branches because the day-report branch and the first fetch
        // both show it.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("extra_activity_from")) {
                // On the admin student-list path the day report is loaded. shouldFetch stays true
                // here, so the paged request below also starts, and both answers go through
                // showWorks.
                if (args.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = args.getInt("TormeNix.intent.extra.STUDENT_ID");

                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        loadStudentDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (args.containsKey("TormeNix.intent.extra.JSON")) {
                shouldFetch = false;
                // This runs before teacherClassId and the other fields are read. It moves
                // chunkStart to the last id in the passed array, as for any loaded page.
                showWorks(JsonParser.parseString(args.getString("TormeNix.intent.extra.JSON")).getAsJsonArray());
            }

            // These are read after the branches but before the fetch below. That fetch sends
            // teacherClassId, so it must be set first.
            teacherClassId = args.getInt("TormeNix.intent.extra.TEACHER_CLASS_ID");
            teacherId = args.getString("TormeNix.intent.extra.TEACHER_ID");
            className = args.getString("TormeNix.intent.extra.CLASS_NAME");
            if (args.containsKey("TormeNix.intent.extra.is_admin")) {
                isAdmin = args.getBoolean("TormeNix.intent.extra.is_admin");
            }
        }

        if (shouldFetch) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Resetting to -1 makes showWorks clear the adapter. The reloaded first page then
            // replaces every row.
            chunkStart = -1;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the toasts and dialog calls in the request callbacks, and cleared again in onDetach();
        // an answer that arrives once it is cleared is dropped, as the fragment has left its screen.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item, id 2, appears only for user type 1. The info item, id 1, is added for
        // every user.
        if (PrefUtils.getUserType(getActivity()) == 1)
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            // Opens the new-work screen inside FragmentHolderActivity with the class name and
            // teacher class id. Request code 101 makes a RESULT_OK return reload the list.
            case 2:

                // This key holds a boolean here. The detail bundle stores a formatted date string
                // under the same key.
                bundle.putBoolean("TormeNix.intent.extra.DATE", true);
                bundle.putString("TormeNix.intent.extra.frag_tag", NewHomeworkFragment.FRAGMENT_TAG);
                bundle.putString("TormeNix.intent.extra.CLASS_NAME", className);
                bundle.putInt("TormeNix.intent.extra.TEACHER_CLASS_ID", teacherClassId);

                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).putExtras(bundle), 101);

                return true;

            // Builds the picker with four fixed entries. Three approval entries are added unless
            // the user type is 2, giving four or seven entries.
            case 1:


                FragmentManager fm = getActivity().getSupportFragmentManager();

                ArrayList<MenuItemData> menuList = new ArrayList<>();
                menuList.add(new MenuItemData(R.drawable.ic_homework, "Homework", ""));
                menuList.add(new MenuItemData(R.drawable.ic_test_color, "Test", ""));
                menuList.add(new MenuItemData(R.drawable.ic_assignment, "Assignment", ""));
                menuList.add(new MenuItemData(R.drawable.add_event, "Save to Calender", ""));


                if (PrefUtils.getUserType(getActivity()) != 2) {
                    menuList.add(new MenuItemData(R.drawable.ic_waiting, "Pending for approval", ""));
                    menuList.add(new MenuItemData(R.drawable.ic_approved, "Approved", ""));
                    menuList.add(new MenuItemData(R.drawable.ic_not_approved, "Not Approved", ""));
                }
                ActionPickerDialog dialog = new ActionPickerDialog(getActivity(), menuList);
                dialog.show(fm, "");
                break;
        }
        // Case 1 and any unknown item reach the superclass here. Only case 2 returns true
        // directly.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Once context is null, every request callback returns at its first check.
        context = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the screen stops, so it does not stay open over
        // another screen. This uses the context field, which is still set at this point unless the
        // fragment has already been detached.
        if (loadingDialog != null)
            loadingDialog.dismiss(context);
    }
}
