/*
 * Fetches the videos for one class and subject from the remote API, shows them as thumbnails in a
 * RecyclerView and filters them by title as the user types. The arguments bundle supplies the
 * subject id, the class id and a school-video flag. The flag picks the endpoint, is passed to the
 * player and decides whether an add button appears. The last fetched list is kept in videoList,
 * and every search builds a filtered copy for the adapter from it. Deleting calls a delete
 * endpoint and then reloads, and a successful add (request code 202) also reloads. The context
 * field, set in onAttach and cleared in onDetach, lets network callbacks return early once the
 * fragment is detached.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.fragment.BackHandlingFragment;
import base.utils.NetworkUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.YouTubeThumbnailAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.VideoItem;
import com.tormenix.ui.AddVideoActivity;
import com.tormenix.ui.NoticeSeenActivity;
import com.tormenix.ui.VideoActivity;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class StandardVideoFragment extends BackHandlingFragment {
    /**
     * Non-null only between onAttach and onDetach; each network callback returns at once when it
     * is null, so no toast or view update runs after detach.
     */
    private Context context;
    @BindView(R.id.image_no_record) ImageView mImgHW;
    @BindView(R.id.empty_text) TextView mTxtEmpty;
    @BindView(R.id.headerbar) LinearLayout layoutHeader;
    @BindView(R.id.recyclerPreviousWork) RecyclerView mRecyclerView;
    private YouTubeThumbnailAdapter adapter;
    private LoadingDialog loadingDialog;
    private RelativeLayout noRecordLayout;
    @BindView(R.id.edtSearch) EditText edtSearch;
    /**
     * Full result of the last successful load. Both search listeners filter from it, and an empty
     * query puts it back into the adapter.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Subject and class ids as strings from the arguments; both go into the load request and to
     * AddVideoActivity, and classId must parse as an int for the seen-by click.
     */
    private String subjectId;
    private String classId;
    /**
     * True selects getSchoolVideos over getStandardVideos, is passed to VideoActivity and is
     * required for the add menu item.
     */
    private boolean isSchoolVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        final String colorHex = "#27ae60";
        // mutate() on a new drawable from the constant state gives this view its own copy, so the
        // colour filter below does not tint other users of the same resource.
        Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.video).getConstantState().newDrawable().mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(mDrawable);
        mTxtEmpty.setText("Video not found.");
        layoutHeader.setVisibility(View.GONE);
        mRecyclerView.setHasFixedSize(true);
        // One listener for every clickable view in a row: the thumbnail or play icon opens the
        // player, imgDelete asks for confirmation and imgEye opens the seen-by screen.
        adapter = new YouTubeThumbnailAdapter(getActivity(), new YouTubeThumbnailAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(View view, final VideoItem item, final int position) {
                switch (view.getId()) {
                    case R.id.youtube_thumbnail_image:
                    case R.id.image_play:
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("con_is_video_id", item.getVideoId());
                        intent.putExtra("TormeNix.intent.extra.ID", item.getId());
                        intent.putExtra("TormeNix.intent.extra.IS_SCHOOL_VIDEO", isSchoolVideo);
                        startActivity(intent);
                        break;
                    case R.id.imgDelete:
                        new AlertDialog.Builder(getActivity())
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position captured at click time is what deleteVideo
                                        // later removes from the adapter on success.
                                        deleteVideo(item.getId(),position);
                                    }
                                })
                                .setMessage("Are you sure you want to delete this video ?")
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                    case R.id.imgEye:
                        Intent it = new Intent(getActivity(), NoticeSeenActivity.class);
                        it.putExtra("TormeNix.intent.extra.ID", item.getId());
                        // Integer.parseInt throws NumberFormatException if classId is null or not
                        // numeric, so this click needs a numeric class id in the arguments.
                        it.putExtra("TormeNix.intent.extra.CLASS_ID", Integer.parseInt(classId));
                        it.putExtra("TormeNix.intent.extra.CALL_FROM", "Video");
                        startActivity(it);
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Created once per view; loadVideos and deleteVideo show it, and their callbacks dismiss
        // it.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");
        // Read after the adapter is built but before loadVideos runs, because the request sends
        // these ids; with no arguments the ids stay null and isSchoolVideo stays false.
        Bundle b = getArguments();
        if (b != null) {
            subjectId = b.getString("TormeNix.intent.extra.SUBID");
            classId = b.getString("TormeNix.intent.extra.CLASS_ID");
            isSchoolVideo = b.getBoolean("TormeNix.intent.extra.IS_SCHOOL_VIDEO");
        }
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.setHint("Search video");
        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());
        // Filters when the keyboard's search action is pressed, using a case-insensitive substring
        // match on the title; for example a query of "ALG" matches "Algebra Basics". If videoList
        // is empty the adapter is left as it is.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<VideoItem> result = new ArrayList<>();
                    if (videoList != null && videoList.size() > 0) {
                        for (int i = 0; i < videoList.size(); i++) {
                            if (videoList.get(i).getTitle().toLowerCase().contains(edtSearch.getText().toString().toLowerCase()))
                                result.add(videoList.get(i));
                        }
                        adapter.clear();
                        if (result.size() > 0) {
                            adapter.setItems(result);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else
                            mTxtEmpty.setVisibility(View.VISIBLE);
                    }
                    // Only the search action is reported as handled, so other editor actions keep
                    // their default behaviour.
                    handled = true;
                }
                return handled;
            }
        });
        // Runs the same title filter on every keystroke, so results update without pressing
        // search.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A non-empty query shows the matches or the empty text, while clearing the field
                // restores the whole list.
                if (charSequence.length() > 0) {
                    ArrayList<VideoItem> result = new ArrayList<>();
                    if (videoList != null && videoList.size() > 0) {
                        for (int ii = 0; ii < videoList.size(); ii++) {
                            if (videoList.get(ii).getTitle().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                result.add(videoList.get(ii));
                        }
                        adapter.clear();
                        if (result.size() > 0) {
                            adapter.setItems(result);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else
                            mTxtEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    adapter.clear();
                    adapter.setItems(videoList);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // First load happens as soon as the view is built.
        loadVideos();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202 is the request code used when AddVideoActivity is started from the add menu item,
        // and RESULT_OK from it triggers a reload.
        if (requestCode==202){
            if (resultCode==Activity.RESULT_OK) {
                loadVideos();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Needs a network connection, otherwise it only shows a toast. It shows the dialog, empties
     * the adapter and posts DbCon, ClassId and SubjectId to one of two endpoints, then rebuilds
     * the list asynchronously in the callback.
     */
    private void loadVideos() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // Clearing before the request means a failed or non-success answer leaves the list empty.
        adapter.clear();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        jsonObject.addProperty("ClassId", classId);
        jsonObject.addProperty("SubjectId", subjectId);
        Call<JsonObject> callJsonData;
        if (isSchoolVideo)
            callJsonData = ApiClient.getInstance(getActivity()).getApiService().getSchoolVideos(AppUtils.getAuthToken(getActivity()),jsonObject);
        else
            callJsonData=ApiClient.getInstance(getActivity()).getApiService().getStandardVideos(AppUtils.getAuthToken(getActivity()),jsonObject);
        callJsonData.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared case-insensitively; any other value shows the server's
                    // Message instead of the list.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null here leaves the list cleared and the visibility of the list
                        // and the no-record layout unchanged.
                        if (!response.body().get("SubjectsVideos").isJsonNull()) {
                            assert response.body() != null;
                            JsonArray jsonArray = response.body().getAsJsonArray("SubjectsVideos");
                            // BooleanTypeAdapter is registered for primitive boolean fields, so
                            // VideoItem's boolean fields are parsed with it.
                            Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                            // Only the first element of SubjectsVideos is read; an empty array
                            // shows the no-record layout.
                            if (jsonArray.size() > 0 && !jsonArray.get(0).getAsJsonObject().get("Videos").isJsonNull()) {
                                JsonArray arrayVideo = jsonArray.get(0).getAsJsonObject().get("Videos").getAsJsonArray();
                                // A new list replaces the old one so that later searches filter
                                // only the latest results.
                                videoList = new ArrayList<>();
                                if (arrayVideo.size() > 0) {
                                    for (int i = 0; i < arrayVideo.size(); i++) {
                                        VideoItem item = gson.fromJson(arrayVideo.get(i).getAsJsonObject(), VideoItem.class);
                                        videoList.add(item);
                                    }
                                    adapter.setItems(videoList);
                                    adapter.notifyDataSetChanged();
                                    noRecordLayout.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    noRecordLayout.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx responses or an empty body show the HTTP reason text from
                    // response.message().
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path while the fragment is attached,
                // success or not.
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());
            }
        });


    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only these user roles may add school videos
        if (isSchoolVideo && (PrefUtils.getUserType(getActivity()) == 1
                ||PrefUtils.getUserType(getActivity()) == 9
                ||PrefUtils.getUserType(getActivity()) == 9
                ||PrefUtils.getUserType(getActivity()) == 3)) {
            // Item id 1 is the id handled in onOptionsItemSelected.
            MenuItem menuItem = menu.add(Menu.NONE, 1, 1, "");
            menuItem.setIcon(R.drawable.ic_add_circle_outline_white)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS |
                            MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 1:
                Intent intent = new Intent(getActivity(), AddVideoActivity.class);
                intent.putExtra("TormeNix.intent.extra.SUBID", subjectId);
                intent.putExtra("TormeNix.intent.extra.CLASS_ID", classId);
                // Started for result so that a successful add comes back through onActivityResult
                // with code 202.
                startActivityForResult(intent, 202);
                break;
        }
        // The superclass result is returned even after item 1 is handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so the add item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing here makes every pending callback return early.
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragments get onDestroy before onDetach, so context is still set when the dialog is
        // dismissed here.
        if (loadingDialog != null)
            loadingDialog.dismiss(context);
    }

    /**
     * Posts DbCon and the numeric VideoID to the delete endpoint. On success it removes the row at
     * the given position and reloads; on any other outcome it only shows a toast and dismisses the
     * dialog.
     */
    private void deleteVideo(int videoId,final int position) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        jsonObject.addProperty("VideoID", videoId);
        Call<JsonObject> call = ApiClient.getInstance(getActivity()).getApiService().deleteVideos(AppUtils.getAuthToken(getActivity()),jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), "Video deleted successfully.", Toast.LENGTH_SHORT).show();
                        // Removing the row right away updates the list before the reload's answer
                        // replaces it.
                        adapter.removeItem(position);
                        adapter.notifyDataSetChanged();
                        // The reload shows the dialog again and closes it once it has answered.
                        loadingDialog.dismiss(getActivity());
                        loadVideos();
                        // Returns so that the dismiss below does not run a second time after
                        // loadVideos has shown the dialog again.
                        return;
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());
            }
        });
    }
}
