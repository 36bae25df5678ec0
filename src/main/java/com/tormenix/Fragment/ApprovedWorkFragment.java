/*
 * Shows one of two work lists, chosen by the APPROVAL_STATUS argument: works approved by the
 * signed-in user or works pending approval. The list reloads from the server in every onResume, so
 * coming back from the details screen refreshes it. Each JSON work is parsed into a HomeworkModel
 * by a Gson that reads booleans through BooleanTypeAdapter, and a tap copies the work's fields
 * into extras for ViewDetailsActivity.
 */
package com.tormenix.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.PreviousWorkAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.HomeworkModel;
import com.tormenix.ui.ViewDetailsActivity;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The works waiting for approval (GetListPendingForApproval), or, with APPROVAL_STATUS true, those
 * the signed-in user approved (GetListApprovedByMe). A work opens its details, where a pending one
 * is approved or rejected.
 */
public class ApprovedWorkFragment extends Fragment {

    private PreviousWorkAdapter workAdapter;
    private View noRecordLayout;
    /**
     * Fixed at view creation; it selects the endpoint, the empty-list text and the CALL_FROM value
     * sent to the details screen.
     */
    private boolean approved;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Missing arguments or a missing key both give false, so the fragment shows pending works
        // by default.
        approved = getArguments() != null && getArguments().getBoolean("TormeNix.intent.extra.APPROVAL_STATUS");
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        ((TextView) view.findViewById(R.id.empty_text)).setText(approved ? "Nothing approved yet." : "Nothing waits for approval.");
        workAdapter = new PreviousWorkAdapter((v, work, position) -> openWork(work));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(workAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in onCreateView refreshes the list each time the fragment
        // returns to the foreground.
        load();
    }

    /**
     * Opens a work as the work lists do; a pending one gets Approve and Reject there.
     */
    private void openWork(HomeworkModel work) {
        Bundle bundle = new Bundle();
        bundle.putString("TormeNix.intent.extra.TYPE", work.getType());
        bundle.putString(AppUtils.EXTRA_TITLE, work.getTitle());
        bundle.putString("TormeNix.intent.extra.DESCRIPTION", work.getDescription());
        bundle.putString("TormeNix.intent.extra.SUBJECT", work.getSubject());
        bundle.putString("TormeNix.intent.extra.TEACHER", work.getTeacher());
        bundle.putString("TormeNix.intent.extra.CLASS_NAME", work.getClassName());
        bundle.putString("TormeNix.intent.extra.DATE", work.getDate());
        bundle.putInt("TormeNix.intent.extra.WORK_ID", work.getWorkId());
        bundle.putParcelableArrayList("TormeNix.intent.extra.IMAGES", work.getImages());
        bundle.putBoolean("TormeNix.intent.extra.enable_comment", work.isCommentEnabled());
        // CALL_FROM is the class's simple name for approved works and "PendingWork" otherwise,
        // which lets the details screen tell the two lists apart.
        bundle.putString("TormeNix.intent.extra.CALL_FROM", approved ? ApprovedWorkFragment.class.getSimpleName() : "PendingWork");
        startActivity(new Intent(getContext(), ViewDetailsActivity.class).putExtras(bundle));
    }

    private void load() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(getContext()));
        body.addProperty("UserId", PrefUtils.getUserId(getContext()));
        body.addProperty("UserTypeId", PrefUtils.getUserType(getContext()));
        // Both endpoints get the same body of DbCon, UserId and UserTypeId; only the called method
        // differs.
        Call<JsonObject> call = approved
                ? ApiClient.getInstance(getContext()).getApiService().getListApprovedByMe(AppUtils.getAuthToken(getContext()), body)
                : ApiClient.getInstance(getContext()).getApiService().getListPendingForApproval(AppUtils.getAuthToken(getContext()), body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply that arrives after the fragment is detached is dropped, since there is
                // no context left for views or toasts.
                if (getContext() == null) {
                    return;
                }
                // Success needs an HTTP 2xx, a non-null body and a Status field equal to
                // "Success", ignoring case.
                if (response.isSuccessful() && response.body() != null
                        && response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    // Registering BooleanTypeAdapter for boolean makes every boolean field of
                    // HomeworkModel go through that adapter instead of Gson's default reading.
                    Gson gson = new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                    ArrayList<HomeworkModel> works = new ArrayList<>();
                    for (JsonElement work : response.body().getAsJsonArray("Works")) {
                        works.add(gson.fromJson(work, HomeworkModel.class));
                    }
                    // Clearing before adding replaces the list, so repeated onResume loads do not
                    // duplicate rows.
                    workAdapter.clear();
                    workAdapter.addItems(works);
                    workAdapter.notifyDataSetChanged();
                    noRecordLayout.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // The server's Message is shown when a body came back; otherwise the HTTP
                    // status message is shown.
                    Toast.makeText(getContext(), response.body() != null ? response.body().get("Message").getAsString() : response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getContext() != null) {
                    // Network failures show the generic not-responding text only while the
                    // fragment still has a context.
                    Toast.makeText(getContext(), R.string.not_responding, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
