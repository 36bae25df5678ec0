/*
 * Shows a paged list of either homework items or notices for one student, picking the kind from
 * the "extra_activity_from" argument: "Homework", ignoring case, means works, and anything else
 * means notices. onAttach stores the context, and onCreateView then reads the arguments, styles
 * the empty-state view, builds the list and starts the first load. Each load posts a JSON request
 * carrying chunkStart. Its callback parses the returned array into models, appends them to the
 * adapter and keeps the last item's id in chunkStart for the next page. An endless-scroll listener
 * asks for later pages, guarded by canLoadMore. Tapping a row copies the item's fields into a
 * Bundle and opens ViewDetailsActivity, and the options menu opens an ActionPickerDialog.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.utils.NetworkUtils;
import base.ui.fragment.BackHandlingFragment;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.BooleanTypeAdapter;
import com.tormenix.adapter.PreviousNoticeAdapter;
import com.tormenix.adapter.PreviousWorkAdapter;
import com.tormenix.api.ApiClient;
import com.tormenix.model.HomeworkModel;
import com.tormenix.model.MenuItemData;
import com.tormenix.model.Notice;
import com.tormenix.ui.ViewDetailsActivity;
import com.tormenix.ui.widget.ActionPickerDialog;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.EndlessScrollListener;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;

public class HomeworkNoticeFragment extends BackHandlingFragment {

  /***
   * Views
   */
  @BindView(R.id.recyclerPreviousWork)
  RecyclerView mRecyclerView;

  @BindView(R.id.empty_text)
  TextView mTxtEmpty;

  /**
   * Made visible, with the list hidden, only when the very first chunk comes back empty.
   */
  @BindView(R.id.relative_no_record)
  RelativeLayout mLayoutNoRecord;

  /**
   * Shows a tinted homework or notice drawable, depending on activityType.
   */
  @BindView(R.id.image_no_record)
  ImageView mImgHW;

  /**
   * Set in onAttach and set to null in onDetach(). Callbacks and dialogs read it; an answer that
   * arrives once it is null is dropped, as the fragment has left its screen.
   */
  private Context context;
  /**
   * Shown before each request and dismissed by the request callbacks or by onStop.
   */
  private LoadingDialog loadingDialog;

  /***
   * These are the vars which goes in Intent/Bundle
   */
  private Bundle arguments;
  /**
   * Must be supplied in the arguments, because every branch calls equalsIgnoreCase on it.
   */
  private String activityType;
  /**
   * Bundle.getInt gives 0 when the key is absent, and that 0 is then sent as StudentId.
   */
  private int studentId;
  /**
   * Sent as EffectiveText; any value other than "ALL" also moves EffectiveDate one day ahead.
   */
  private String callFrom;
  /**
   * Written by the notice click handler; the homework handler uses a local variable of the same
   * name instead.
   */
  private String selectedDate;

  /***
   * RecyclerView vars
   */
  private PreviousWorkAdapter workAdapter;
  private PreviousNoticeAdapter noticeAdapter;
  // -1 requests the first chunk; afterwards it holds the id of the last loaded item
  private int chunkStart = -1;
  /**
   * Cleared before each scroll-triggered request so repeated scroll callbacks cannot start a
   * second load. A response that returns items sets it back to true, as does a request that is not
   * sent or fails, so that a later scroll asks again.
   */
  private boolean canLoadMore = true;
  /**
   * Written only by the notice click handler, to hold the date text it passes on.
   */
  private String date;

  // Only short values are treated as dates that can be converted
  private boolean isShortText(String s) {
    // A 10-character MM/dd/yyyy value passes this check; a null argument would throw before the
    // length test.
    return s.length() <= 18;
  }


  /**
   * Builds both adapters but attaches only the one matching activityType. Needs context,
   * activityType and loadingDialog set beforehand, since the scroll listener shows the dialog.
   */
  private void setupRecyclerView() {
    mRecyclerView.setHasFixedSize(true);
    workAdapter = new PreviousWorkAdapter(new PreviousWorkAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, HomeworkModel homework, int pos) {
        // A fresh Bundle on each tap, so extras from an earlier tap do not carry over.
        arguments = new Bundle();
        arguments.putString("TormeNix.intent.extra.TYPE", homework.getType());
        try {
          // Strips double quotes, parses MM/dd/yyyy and reformats both values as MMM dd, yyyy.
          // Both values are parsed before either is stored, so a parse failure in either one
          // leaves out both date extras while the other extras are still sent.
          String sDate = homework.getDate().replace("\"", "");
          sDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", sDate).getTime());
          String selectedDate = homework.getSelectedDate().replace("\"", "");
          selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", selectedDate).getTime());
          if (!TextUtils.isEmpty(sDate)) {
            arguments.putString("TormeNix.intent.extra.DATE", sDate);
          }
          if (!TextUtils.isEmpty(selectedDate)) {
            arguments.putString("TormeNix.intent.extra.SELECTED_DATE", selectedDate);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        arguments.putString(AppUtils.EXTRA_TITLE, homework.getTitle());
        arguments.putString("TormeNix.intent.extra.DESCRIPTION", homework.getDescription());
        arguments.putString("TormeNix.intent.extra.SUBJECT", homework.getSubject());
        arguments.putString("TormeNix.intent.extra.TEACHER", homework.getTeacher());
        arguments.putString("TormeNix.intent.extra.CLASS_NAME", homework.getClassName());
        arguments.putInt("TormeNix.intent.extra.WORK_ID", homework.getWorkId());
        arguments.putBoolean("TormeNix.intent.extra.is_work_submitted", homework.isWorkSubmitted());
        arguments.putInt("TormeNix.intent.extra.APPROVAL_STATUS", homework.getApprovalStatus());
        // The detail screen receives activityType, not callFrom, as its caller tag.
        arguments.putString("TormeNix.intent.extra.CALL_FROM", activityType);
        arguments.putBoolean("TormeNix.intent.extra.enable_comment", homework.isCommentEnabled());
        arguments.putBoolean("TormeNix.intent.extra.is_solution", homework.isSolution());
        arguments.putString(AppUtils.EXTRA_NOTE, homework.getNote());
        arguments.putString(AppUtils.EXTRA_TITLE, homework.getTitle());
        arguments.putParcelableArrayList("TormeNix.intent.extra.IMAGES",homework.getImages());
        // Rows from this list always send an empty teacher id and is_admin false.
        arguments.putString("TormeNix.intent.extra.TEACHER_ID", "");
        arguments.putBoolean("TormeNix.intent.extra.is_admin", false);
        startActivity(new Intent(context, ViewDetailsActivity.class)
            .putExtras(arguments));
      }
    });
    noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, Notice notice, int pos) {
        arguments = new Bundle();
        // The type is fixed to "NOTICE" rather than read from the item.
        arguments.putString("TormeNix.intent.extra.TYPE", "NOTICE");
        arguments.putString(AppUtils.EXTRA_TITLE, notice.getTitle());
        if (!TextUtils.isEmpty(notice.getDate())) {
          // Runs of spaces are collapsed before the length check. Only short values are reparsed;
          // otherwise the notice's date is sent as it stands.
          date = notice.getDate();
          if (isShortText(notice.getDate().replaceAll(" +", " "))) {
            date = DateUtils.formatDate("MMM dd, yyyy",
                DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")).getTime());
          }
          arguments.putString("TormeNix.intent.extra.DATE", date);
        }
        selectedDate = notice.getSelectedDate();
        // Uses the same length rule as the date above, except that SELECTED_DATE is stored even
        // when it is empty.
        if (!TextUtils.isEmpty(selectedDate) && isShortText(notice.getSelectedDate().replaceAll(" +", " "))) {
          selectedDate = DateUtils.formatDate("MMM dd, yyyy",
              DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")).getTime());
        }

        arguments.putString("TormeNix.intent.extra.SELECTED_DATE", selectedDate);
        arguments.putString("TormeNix.intent.extra.DESCRIPTION", notice.getDescription());
        // Tags the caller with PreviousNoticeFragment's simple name.
        arguments.putString("TormeNix.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
        arguments.putParcelableArrayList("TormeNix.intent.extra.IMAGES", notice.getImages());
        arguments.putString("extra_entity_for", notice.getEntityFor());
        arguments.putBoolean("TormeNix.intent.extra.enable_comment", notice.isCommentEnabled());
        arguments.putBoolean("TormeNix.intent.extra.is_solution", false);
        arguments.putBoolean("TormeNix.intent.extra.is_admin", false);
        arguments.putParcelableArrayList(AppUtils.EXTRA_SEND_TO_LIST, notice.getSendToList());
        arguments.putString("extra_entity_for", notice.getEntityFor());
        arguments.putString("TormeNix.intent.extra.TEACHER_ID", "");
        arguments.putInt("TormeNix.intent.extra.WORK_ID", notice.getNoticeId());
        // Only for user type 3 is APPROVAL_STATUS added, here as a boolean true.
        if (PrefUtils.getUserType(context) == 3) {
          arguments.putBoolean("TormeNix.intent.extra.APPROVAL_STATUS", true);
        }

        startActivity(new Intent(context, ViewDetailsActivity.class)
            .putExtras(arguments));
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(activityType.equalsIgnoreCase("Homework") ?
        workAdapter :
        noticeAdapter);
    // The page and totalItemsCount arguments go unused; paging relies on chunkStart instead.
    mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        // Clearing the flag first means further scroll callbacks are ignored until the pending
        // request's callback sets it again.
        if (canLoadMore) {
          canLoadMore=false;
          if (NetworkUtils.isNetworkAvailable(context)) {
            loadingDialog.show();
            if (activityType.equalsIgnoreCase("Homework")) {
              loadHomework();
            } else {
              loadNotices();
            }
          } else {
            canLoadMore = true;
            Toast.makeText(context, HomeworkNoticeFragment.this.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
  }

  @SuppressLint("SetTextI18n")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // bindViews fills the @BindView fields, so it must run before mImgHW or mTxtEmpty are touched.
    View view = inflater.inflate(R.layout.fragment_list, container, false);
    bindViews(view);
    arguments = getArguments();
    if (arguments != null) {
      if (arguments.containsKey("extra_activity_from"))
        activityType = arguments.getString("extra_activity_from");
      if (arguments.containsKey("TormeNix.intent.extra.CALL_FROM"))
        callFrom = arguments.getString("TormeNix.intent.extra.CALL_FROM");
      studentId = arguments.getInt("TormeNix.intent.extra.STUDENT_ID");
    }

    if (activityType.equalsIgnoreCase("Homework")) {
      // mutate() on a new drawable from the constant state gives this view its own copy, so the
      // multiply tint does not change other users of the same resource.
      Drawable imgDrawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
      imgDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
      mImgHW.setBackground(imgDrawable);
      mTxtEmpty.setText("Work not found.");
    } else {
      Drawable imgDrawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
      imgDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
      mImgHW.setBackground(imgDrawable);
      mTxtEmpty.setText("Notice not found.");
    }

    // Created before setupRecyclerView because the scroll listener calls show() on it.
    loadingDialog = new LoadingDialog(context, "Please wait...");
    setupRecyclerView();

    // The first load goes out with chunkStart still -1. When offline, only a toast appears and no
    // request is sent.
    if (NetworkUtils.isNetworkAvailable(context)) {
      loadingDialog.show();
      if (activityType.equalsIgnoreCase("Homework")) {
        loadHomework();
      } else {
        loadNotices();
      }
    } else {
      Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Every request and callback reads this stored context, and onDetach clears it.
    this.context = context;
  }

  @SuppressLint("AlwaysShowAction")
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Item id 1 is the value onOptionsItemSelected checks to open the action picker.
    menu.add(0, 1, 1, "")
        .setIcon(R.drawable.info)
        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The list is rebuilt on each tap. For example, a Homework list for a user whose type is not 2
    // gets 3 + 1 + 3 = 7 entries, while a notice list for user type 2 gets only the calendar
    // entry.
    if (item.getItemId() == 1) {
      // The cast requires the host to be an AppCompatActivity.
      FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
      ArrayList<MenuItemData> list = new ArrayList<>();
      if (activityType.equalsIgnoreCase("Homework")) {
        list.add(new MenuItemData(R.drawable.ic_homework, "Homework", ""));
        list.add(new MenuItemData(R.drawable.ic_test, "Test", ""));
        list.add(new MenuItemData(R.drawable.ic_assignment, "Assignment", ""));
      }
      list.add(new MenuItemData(R.drawable.add_event, "Save to Calender", ""));
      if (PrefUtils.getUserType(context) != 2) {
        list.add(new MenuItemData(R.drawable.ic_waiting, "Pending for approval", ""));
        list.add(new MenuItemData(R.drawable.ic_approved, "Approved", ""));
        list.add(new MenuItemData(R.drawable.ic_not_approved, "Not Approved", ""));
      }
      ActionPickerDialog dialog = new ActionPickerDialog(context, list);
      dialog.show(fm, "");
    }
    // Returns the superclass result even when the tap was handled here.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Requests one chunk of works. The callback updates chunkStart, canLoadMore and the adapter, and
   * then dismisses the loading dialog.
   */
  public void loadHomework() {
    JsonObject jsonObject = new JsonObject();

    // With callFrom "ALL" the effective date is today; otherwise it is tomorrow.
    Calendar cal = Calendar.getInstance();
    if (!callFrom.equalsIgnoreCase("ALL")) {
      cal.add(Calendar.DAY_OF_YEAR, 1);
    }

    String d = DateUtils.formatDate("MMM dd, yyyy", cal.getTimeInMillis());

    // Sent here as a number, while loadNotices sends the same size as the string "20".
    jsonObject.addProperty("ChunkSize", 20);
    jsonObject.addProperty("ChunkStart", chunkStart);
    jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
    jsonObject.addProperty("EffectiveDate", d);
    jsonObject.addProperty("EffectiveText", callFrom);
    jsonObject.addProperty("StudentId", studentId);
    jsonObject.addProperty("Entity", PrefUtils.getEntity(context));
    jsonObject.addProperty("EntityId", PrefUtils.getEntityId(context));

    // The auth token is read from getActivity(), not from the stored context.
    Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getWorks(AppUtils.getAuthToken(getActivity()), jsonObject);
    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // An answer that arrives after onDetach is dropped before any view or toast is touched.
        if (context == null) return;
        if (response.isSuccessful() && response.body() != null) {
          if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
            // A JSON-null Works value changes neither the list nor canLoadMore.
            if (!response.body().get("Works").isJsonNull()) {
              assert response.body() != null;
              JsonArray arrWorks = response.body().getAsJsonArray("Works");
              // serializeNulls affects only output; BooleanTypeAdapter handles primitive boolean
              // fields when parsing.
              Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
              ArrayList<HomeworkModel> arrayList = new ArrayList<>();
              if (arrWorks.size() > 0) {
                for (int i = 0; i < arrWorks.size(); i++) {

                  JsonObject jsonObject = arrWorks.get(i).getAsJsonObject();
                  HomeworkModel model = gson.fromJson(jsonObject, HomeworkModel.class);
                  arrayList.add(model);
                  // Recomputed for each item, so the value after the last item decides. A first
                  // chunk of 7 items ends with a size of 7, below 10, so the flag is false and
                  // scrolling stops. A first chunk of 20, or any later chunk even of 1 item,
                  // leaves it true.
                  if (chunkStart == -1 && arrayList.size() < 10) {
                    canLoadMore = false;
                  } else {
                    canLoadMore = true;
                  }
                  if (i == arrWorks.size() - 1) {
                    // Runs after the check above on the last item, so the check still sees -1
                    // throughout the first chunk. The next request then starts after this work id.
                    chunkStart = model.getWorkId();
                  }
                }
                // Items are appended, so earlier chunks stay in the list.
                workAdapter.addItems(arrayList);
                workAdapter.notifyDataSetChanged();
              } else {
                // An empty array ends paging; the no-record view replaces the list only when
                // nothing had been loaded yet.
                canLoadMore=false;
                if (chunkStart == -1) {
                  mLayoutNoRecord.setVisibility(View.VISIBLE);
                  mRecyclerView.setVisibility(View.GONE);
                }
              }
            }
          } else {
            // A non-Success status shows the server's Message and re-enables scrolling so a later
            // scroll retries.
            canLoadMore = true;
            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
          }
        } else {
          // Covers HTTP errors and successful responses with no body.
          canLoadMore = true;
          Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
        }
        if (loadingDialog != null) {
          loadingDialog.dismiss(context);
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        if (context == null) return;
        // A failed call re-enables loading so that scrolling can retry.
        canLoadMore = true;
        Toast.makeText(context, HomeworkNoticeFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
        if (loadingDialog != null) {
          loadingDialog.dismiss(context);
        }
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not called.
    setHasOptionsMenu(true);
  }

  /**
   * Does the same as loadHomework, but calls the notices endpoint, reads the "Notices" array,
   * appends through addNotices and takes chunkStart from the notice id.
   */
  public void loadNotices() {
    JsonObject jsonObject = new JsonObject();

    Calendar cal = Calendar.getInstance();
    if (!callFrom.equalsIgnoreCase("ALL")) {
      cal.add(Calendar.DAY_OF_YEAR, 1);
    }

    String d = DateUtils.formatDate("MMM dd, yyyy", cal.getTimeInMillis());

    jsonObject.addProperty("ChunkSize", "20");
    jsonObject.addProperty("ChunkStart", chunkStart);
    jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
    jsonObject.addProperty("EffectiveDate", d);
    jsonObject.addProperty("EffectiveText", callFrom);
    jsonObject.addProperty("StudentId", (studentId));
    jsonObject.addProperty("Entity", PrefUtils.getEntity(context));
    jsonObject.addProperty("EntityId", PrefUtils.getEntityId(context));

    Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getNotices(AppUtils.getAuthToken(getActivity()), jsonObject);
    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (context == null) return;
        if (response.isSuccessful() && response.body() != null) {
          if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
            // A JSON-null Notices value changes neither the list nor canLoadMore.
            if (!response.body().get("Notices").isJsonNull()) {
              assert response.body() != null;
              JsonArray arrNotices = response.body().getAsJsonArray("Notices");
              Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
              ArrayList<Notice> arrayList = new ArrayList<>();
              if (arrNotices.size() > 0) {
                for (int i = 0; i < arrNotices.size(); i++) {

                  JsonObject jsonObject = arrNotices.get(i).getAsJsonObject();
                  Notice notice = gson.fromJson(jsonObject, Notice.class);
                  arrayList.add(notice);
                  // Follows the same rule as loadHomework: a first chunk under 10 items stops
                  // paging, and any other chunk keeps it on.
                  if (chunkStart == -1 && arrayList.size() < 10) {
                    canLoadMore = false;
                  } else {
                    canLoadMore = true;
                  }
                  if (i == arrNotices.size() - 1) {
                    chunkStart = notice.getNoticeId();
                  }}
                noticeAdapter.addNotices(arrayList);
                noticeAdapter.notifyDataSetChanged();
              } else {
                // An empty array stops paging; the empty view appears only on the first chunk.
                canLoadMore=false;
                if (chunkStart == -1) {
                  mLayoutNoRecord.setVisibility(View.VISIBLE);
                  mRecyclerView.setVisibility(View.GONE);
                }
              }
            }
          } else {
            canLoadMore = true;
            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
          }
        } else {
          canLoadMore = true;
          Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
        }
        if (loadingDialog != null) {
          loadingDialog.dismiss(context);
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        if (context == null) return;
        canLoadMore = true;
        Toast.makeText(context, HomeworkNoticeFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
        if (loadingDialog != null) {
          loadingDialog.dismiss(context);
        }
      }
    });
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so that callbacks still in flight return early instead of touching a detached
    // fragment.
    context = null;
  }

  @Override
  public void onStop() {
    super.onStop();
    // Hides the dialog when the fragment stops, so it does not stay up over the next screen.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }
}
