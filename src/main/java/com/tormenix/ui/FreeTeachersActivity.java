/*
 * Lists the teachers the server reports as free on a chosen weekday. onCreate preselects today's
 * weekday in the day spinner, stores its 1-based number in selectedDay and loads that day;
 * choosing a different day reloads. loadFreeTeachers sends the stored DbCon value and the day
 * number, with the auth token, through ApiClient while a loading dialog shows. A successful reply
 * is turned element by element into FreeTeacher objects for the adapter. When the reply has no
 * teachers, the no-record layout replaces the list.
 */
package com.tormenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.utils.NetworkUtils;
import base.ui.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.FreeTeacherAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.FreeTeacher;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;

    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private FreeTeacherAdapter teacherAdapter;
    private LoadingDialog progressDialog;
    /**
     * This 1-based weekday number is sent as "Id". It stays 0 when today's name matches no entry
     * in Days_array.
     */
    private int selectedDay = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }
        mRecyclerTeachers.setHasFixedSize(true);

        String[] weekDays = getResources().getStringArray(R.array.Days_array);
        // Matches the English name of today against the array, ignoring case. For example, if the
        // array starts with Monday and today is Wednesday, i is 2, the spinner shows index 2 and
        // selectedDay becomes 3.
        for (int i = 0; i < weekDays.length; i++) {
            if (weekDays[i].equalsIgnoreCase(getCurrentDayName())) {
                mSpnDays.setSelection(i);
                selectedDay = i+1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection through this listener. The
                // comparison skips a second request when that position already matches
                // selectedDay. If today matched nothing, selectedDay is 0, so the first callback
                // at position 0 sets it to 1 and loads again.
                if(selectedDay != position+1){
                    selectedDay = position+1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        teacherAdapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnTeacherClickListener() {
            @Override
            public void onTeacherClick(View view, FreeTeacher item) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(manager);
        mRecyclerTeachers.setAdapter(teacherAdapter);
        // The first load uses the preselected day, or 0 when no day matched.
        loadFreeTeachers(selectedDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity when it is
        // destroyed mid-request.
        if (progressDialog != null) {
            progressDialog.dismiss(this);
        }
    }

    public void loadFreeTeachers(final int dayId) {
        // When offline, only a toast is shown. The adapter is not cleared, so the rows already
        // shown remain.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        // Old rows are cleared before the request, so the previous day's teachers vanish while the
        // new day loads.
        teacherAdapter.clear();
        teacherAdapter.notifyDataSetChanged();

        JsonObject json = new JsonObject();
        // The request body has the shape {"DbCon": <stored value>, "Id": <day number>}.
        json.addProperty("DbCon", PrefUtils.getDbCon(FreeTeachersActivity.this));
        json.addProperty("Id", dayId);

        ApiClient.getInstance(this).getApiService().getFreeTeachers(AppUtils.getAuthToken(FreeTeachersActivity.this), json).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // If Status is not "Success", the cleared list and the current view visibility
                    // are left as they are, with no message.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonArray jsonArray = response.body().get("FreeTeachersInfo") instanceof JsonArray
                                ? response.body().getAsJsonArray("FreeTeachersInfo") : null;
                        // A missing, null or empty FreeTeachersInfo array shows the no-record view
                        // instead of the list.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            ArrayList<FreeTeacher> teacherArrayList = new ArrayList<>();
                            // BooleanTypeAdapter is registered for primitive boolean fields, so
                            // Gson parses those fields in FreeTeacher through it.
                            Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                teacherArrayList.add(gson.fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray().get(i).getAsJsonObject(), FreeTeacher.class));
                            }

                            teacherAdapter.setItems(teacherArrayList);
                            mLayoutNoRecord.setVisibility(View.GONE);
                            mRecyclerTeachers.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                            mRecyclerTeachers.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An HTTP error, or a successful response with no body, shows the response's
                    // status message.
                    Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path, whichever of the branches above
                // ran.
                if (progressDialog != null) {
                    progressDialog.dismiss(FreeTeachersActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted, with a
                // generic "not responding" message.
                Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(FreeTeachersActivity.this);
                }
            }
        });
    }

    public String getCurrentDayName() {
        Date date = new Date();
        // The name is always English (for example "Wednesday") whatever the device locale, so the
        // spinner match depends on Days_array holding English names.
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
    }
}
