/*
 * Builds a marks table for one subject's tests from a JSON array passed in the fragment arguments,
 * or shows the no-record panel when that data is absent or yields no table. onCreateView reads the
 * JSON and the class and subject ids and names, then picks one of two layouts: a per-student table
 * (date, name, obtained, highest, rank, total) or a class summary table (date, name, average,
 * maximum, lowest, highest). Each table gets a bold header row and then one inflated row per test.
 * A "Term" type hides the date column and relabels the name column "Subject", and user type 2
 * hides the highest-marks column. Tapping a summary row opens AddTestActivity or
 * TestDetailActivity, carrying the ids and names held in fields.
 */
package com.tormenix.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import base.ui.fragment.BackHandlingFragment;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.ui.AddTestActivity;
import com.tormenix.ui.TestDetailActivity;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;
import com.tormenix.utils.DateUtils;

import java.util.Locale;

public class TestSubjectDetailFragment extends BackHandlingFragment {
  /**
   * Class and subject identifiers and names copied from the arguments in onCreateView; they are
   * read only by the summary-table click handlers, which forward them as intent extras.
   */
  private String classId;
  private String className;
  private String subId;
  private String subjectName;
  /**
   * The no-record panel is hidden as soon as non-empty JSON arrives and shown again if no table is
   * returned, so its final state depends on which return path is taken.
   */
  @BindView(R.id.relative_no_record)
  RelativeLayout mLayoutNoRecord;
  @BindView(R.id.image_no_record)
  ImageView mImgHW;
  @BindView(R.id.empty_text)
  TextView mTxtEmpty;
  /**
   * Starts as "" but is overwritten from the arguments and may become null; every check goes
   * through TextUtils.isEmpty first, which treats null as empty, before comparing with "Term".
   */
  private String testType = "";

  @Override
  @SuppressLint("SetTextI18n")
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.content_test_in_tabular_form, container, false);
    bindViews(v);
    // The drawable is copied from its constant state and mutated so that the colour filter below
    // tints only this instance, not other users of the same resource.
    Drawable mDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.performance).getConstantState().newDrawable().mutate();
    mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"), PorterDuff.Mode.MULTIPLY));
    mImgHW.setBackground(mDrawable);
    mTxtEmpty.setText("Test details not found.");
    // Without arguments nothing is read or filled, and the inflated view is returned unchanged.
    if (getArguments() != null) {
      String jsonString = getArguments().getString(AppUtils.EXTRA_JSON_DATA);
      String activityFrom = getArguments().getString("extra_activity_from");
      this.subId = getArguments().getString("TormeNix.intent.extra.SUBID");
      this.classId = getArguments().getString("TormeNix.intent.extra.CLASS_ID");
      this.className = getArguments().getString("TormeNix.intent.extra.CLASS_NAME");
      this.subjectName = getArguments().getString("TormeNix.intent.extra.SUBJECT");
      this.testType = getArguments().getString("TormeNix.intent.extra.TYPE");
      TableLayout tableLayout = v.findViewById(R.id.tableLayout1);
      // A null or empty JSON string skips both tables and falls through to showing the no-record
      // panel.
      if (!TextUtils.isEmpty(jsonString)) {
        mLayoutNoRecord.setVisibility(View.GONE);
        JsonArray testArray = AppUtils.toJsonArray(jsonString);
        // Java evaluates && before ||, so this reads (user type is not 1 and the caller is not
        // "TeacherPerformance") or the caller is "ParentPerformance"; the second part selects the
        // individual table regardless of user type.
        if (PrefUtils.getUserType(requireContext()) != 1 && !activityFrom.equalsIgnoreCase("TeacherPerformance")
            || activityFrom.equalsIgnoreCase("ParentPerformance")) {
          // Individual marks table
          if (testArray.size() > 0) {
            // Header row: a fresh table_row is inflated and its TableRow is given bold column
            // titles before any data rows are added.
            View tableRow = View.inflate(requireContext(), R.layout.table_row, null);
            TableRow row = tableRow.findViewById(R.id.row);
            TextView txt1 = tableRow.findViewById(R.id.text1);
            TextView txt2 = tableRow.findViewById(R.id.text2);
            TextView txt3 = tableRow.findViewById(R.id.text3);
            TextView txt4 = tableRow.findViewById(R.id.text4);
            TextView txt5 = tableRow.findViewById(R.id.text5);
            TextView txt6 = tableRow.findViewById(R.id.text6);
            TextView txt7 = tableRow.findViewById(R.id.text7);
            // The seventh cell is hidden here and in every data row, so this table shows at most
            // six columns.
            txt7.setVisibility(View.GONE);
            txt1.setText("Test Date");
            txt1.setTypeface(null, Typeface.BOLD);
            // For term tests the date column is hidden and the name column is titled "Subject";
            // the same date-hiding check is repeated for each data row so the columns stay
            // aligned.
            if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term")) {
              txt2.setText("Subject");
              txt1.setVisibility(View.GONE);
            } else {
              txt2.setText("Test Name");
            }
            txt2.setTypeface(null, Typeface.BOLD);
            txt3.setText("Marks Obt.");
            txt3.setTypeface(null, Typeface.BOLD);
            txt4.setText("Highest Marks");
            txt4.setTypeface(null, Typeface.BOLD);
            // User type 2 never sees the highest-marks column; the same check on each data row
            // keeps header and body aligned.
            if (PrefUtils.getUserType(requireContext()) == 2) {
              txt4.setVisibility(View.GONE);
            } else {
              txt4.setVisibility(View.VISIBLE);
            }
            txt5.setText("Rank");
            txt5.setTypeface(null, Typeface.BOLD);
            txt6.setText("Total Marks");
            txt6.setTypeface(null, Typeface.BOLD);
            tableLayout.addView(row);
            // Each test gets its own inflated row, so views are never reused between rows.
            for (int i = 0; i < testArray.size(); i++) {
              tableRow = View.inflate(requireContext(), R.layout.table_row, null);
              JsonObject testObject = testArray.get(i).getAsJsonObject();
              row = tableRow.findViewById(R.id.row);
              txt1 = tableRow.findViewById(R.id.text1);
              if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term")) {
                txt1.setVisibility(View.GONE);
              }
              txt2 = tableRow.findViewById(R.id.text2);
              txt3 = tableRow.findViewById(R.id.text3);
              txt4 = tableRow.findViewById(R.id.text4);
              if (PrefUtils.getUserType(requireContext()) == 2) {
                txt4.setVisibility(View.GONE);
              } else {
                txt4.setVisibility(View.VISIBLE);
              }
              txt5 = tableRow.findViewById(R.id.text5);
              txt6 = tableRow.findViewById(R.id.text6);
              txt7 = tableRow.findViewById(R.id.text7);
              txt7.setVisibility(View.GONE);
              // Whitespace is stripped before parsing as MM/dd/yyyy and the result is reformatted,
              // e.g. "03/05/2021" becomes "Mar 05, 2021".
              String testDate = DateUtils.formatDate("MMM dd, yyyy",
                  DateUtils.parseDate("MM/dd/yyyy", testObject.get("DateOfTest").getAsString().replaceAll("\\s+", "")).getTime());
              row.setOnClickListener(v1 -> PrefUtils.getUserType(requireContext()));
              txt1.setText(testDate);
              txt1.setTypeface(Typeface.DEFAULT_BOLD);
              String testTitle = testObject.get("TestTitle").getAsString();
              // The title is underlined through HTML and followed by a period, e.g. "Unit 1"
              // renders as underlined "Unit 1" then ".".
              String stdText = "<u>" + testTitle + "</u>.";
              txt2.setGravity(Gravity.CENTER_HORIZONTAL);
              txt2.setText(Html.fromHtml(stdText));
              // A test whose HighestMarks is JSON null is still inflated but never added, so it
              // does not appear in the table.
              if (!testObject.get("HighestMarks").isJsonNull()) {
                // An obtained value of -1.0 is shown as "Absent"; any other value prints as a
                // double, e.g. 45 shows as "45.0".
                txt3.setText((testObject.get("ObtainedMarks").getAsDouble() == -1.0) ? "Absent" :
                    String.valueOf(testObject.get("ObtainedMarks").getAsDouble()));
                txt3.setTextColor(Color.BLACK);
                txt3.setGravity(Gravity.CENTER_HORIZONTAL);

                // TotalMarks and Rank are read as integers, while HighestMarks and ObtainedMarks
                // are shown as doubles.
                txt6.setText(String.valueOf(testObject.get("TotalMarks").getAsInt()));
                txt6.setGravity(Gravity.CENTER_HORIZONTAL);
                txt4.setText(String.valueOf(testObject.get("HighestMarks").getAsDouble()));
                txt4.setGravity(Gravity.CENTER_HORIZONTAL);
                txt5.setText(String.valueOf(testObject.get("Rank").getAsInt()));
                txt5.setGravity(Gravity.CENTER_HORIZONTAL);
                tableLayout.addView(row);
              }
            }
            // Returning here leaves the no-record panel hidden even if every row was skipped at
            // the HighestMarks check.
            return v;
          }
        } else {
          // Class summary table
          if (testArray.size() > 0) {
            // Summary header on table_row_admin: text3 is the average, text4 the maximum marks,
            // text5 the lowest and text6 the highest, which is the column hidden for user type 2.
            View tableRow = View.inflate(requireContext(), R.layout.table_row_admin, null);
            TableRow row = tableRow.findViewById(R.id.row);
            TextView txt1 = tableRow.findViewById(R.id.text1);
            TextView txt2 = tableRow.findViewById(R.id.text2);
            TextView txt3 = tableRow.findViewById(R.id.text3);
            TextView txt4 = tableRow.findViewById(R.id.text4);
            TextView txt5 = tableRow.findViewById(R.id.text5);
            TextView txt6 = tableRow.findViewById(R.id.text6);
            txt6.setVisibility(PrefUtils.getUserType(requireContext()) == 2 ? View.GONE : View.VISIBLE);
            txt1.setText("Test Date");
            txt1.setTypeface(null, Typeface.BOLD);
            if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term")) {
              txt1.setVisibility(View.GONE);
              txt2.setText("Subject");
            } else {
              txt2.setText("Test Name");
            }
            txt2.setTypeface(null, Typeface.BOLD);
            txt5.setText("Lowest Marks");
            txt5.setTypeface(null, Typeface.BOLD);
            txt6.setText("Highest Marks");
            txt6.setTypeface(null, Typeface.BOLD);
            txt3.setText("Avg.Marks Obt.");
            txt3.setTypeface(null, Typeface.BOLD);
            txt4.setText("Maximum Marks");
            txt4.setTypeface(null, Typeface.BOLD);
            tableLayout.addView(row);
            // Rows are split by whether the test object contains an "IsPublic" key; the two
            // branches differ in click behaviour, in red-dot marking and in how missing values are
            // shown.
            for (int i = 0; i < testArray.size(); i++) {
              tableRow = View.inflate(requireContext(), R.layout.table_row_admin, null);
              JsonObject testObject = testArray.get(i).getAsJsonObject();
              // Rows with "IsPublic" are always added, whatever their marks fields hold.
              if (testObject.has("IsPublic")) {
                row = tableRow.findViewById(R.id.row);
                txt1 = tableRow.findViewById(R.id.text1);
                if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term")) {
                  txt1.setVisibility(View.GONE);
                }
                txt2 = tableRow.findViewById(R.id.text2);
                txt3 = tableRow.findViewById(R.id.text3);
                txt4 = tableRow.findViewById(R.id.text4);
                txt5 = tableRow.findViewById(R.id.text5);
                txt6 = tableRow.findViewById(R.id.text6);
                if (PrefUtils.getUserType(requireContext()) == 2) {
                  txt6.setVisibility(View.GONE);
                } else {
                  txt6.setVisibility(View.VISIBLE);
                }
                // IsFinalize false paints every cell yellow, true gives each cell the bordered
                // background, and a missing key leaves the cells as inflated.
                if (testObject.has("IsFinalize")) {
                  if (!testObject.get("IsFinalize").getAsBoolean()) {
                    txt1.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt2.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt5.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt4.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt3.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt6.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                  } else {
                    txt1.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt2.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt5.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt4.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt3.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt6.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                  }
                }
                // Unlike the individual table, only spaces are removed here, not tabs or other
                // whitespace.
                String testDate = DateUtils.formatDate("MMM dd, yyyy",
                    DateUtils.parseDate("MM/dd/yyyy", testObject.get("DateOfTest").getAsString().replaceAll(" +", "")).getTime());
                txt1.setText(testDate);
                // User type 2 gets no action on tap; for others a test marked not finalized opens
                // AddTestActivity, while a finalized test or one without IsFinalize opens
                // TestDetailActivity.
                row.setOnClickListener(v12 -> {
                  if (PrefUtils.getUserType(requireContext()) != 2) {
                    if (testObject.has("IsFinalize") && !testObject.get("IsFinalize").getAsBoolean()) {
                      Intent intent = new Intent(requireContext(), AddTestActivity.class);
                      intent.putExtra("TormeNix.intent.extra.CLASS_ID", classId);
                      intent.putExtra("TormeNix.intent.extra.SUBID", subId);
                      intent.putExtra("TormeNix.intent.extra.SUBJECT", subjectName);
                      intent.putExtra("TormeNix.intent.extra.CLASS_NAME", className);
                      intent.putExtra("TormeNix.intent.extra.TEST_ID", testObject.get("TestID").getAsString());
                      // Request code 101; the result arrives in onActivityResult below.
                      startActivityForResult(intent, 101);
                    } else {
                      Intent intent = new Intent(requireContext(), TestDetailActivity.class);
                      intent.putExtra("TormeNix.intent.extra.TEST_ID", testObject.get("TestID").getAsString());
                      intent.putExtra("TestDate", testDate);
                      intent.putExtra(AppUtils.EXTRA_TITLE, testObject.get("TestTitle").getAsString());
                      intent.putExtra("MaxMarks", testObject.get("TotalMarks").getAsInt());
                      // A null average is sent as 0, and the Locale.ENGLISH format keeps a period
                      // as decimal separator, e.g. 7.5 becomes "7.50".
                      double average = !testObject.get("AvgMarksObtained").isJsonNull() ? testObject.get("AvgMarksObtained").getAsDouble() : 0;
                      String result = String.format(Locale.ENGLISH, "%.2f", average);
                      intent.putExtra("AvgMarks", result);
                      intent.putExtra("TormeNix.intent.extra.CLASS_ID", classId);
                      intent.putExtra("TormeNix.intent.extra.SUBID", subId);
                      intent.putExtra("TormeNix.intent.extra.SUBJECT", subjectName);
                      intent.putExtra("TormeNix.intent.extra.CLASS_NAME", className);
                      startActivity(intent);
                    }
                  }
                });
                txt1.setTypeface(Typeface.DEFAULT_BOLD);
                String testTitle = testObject.get("TestTitle").getAsString();
                String stdText = "<u>" + testTitle + "</u>.";
                // Non-public tests are marked with a red dot
                if (!testObject.get("IsPublic").getAsBoolean()) {
                  stdText = "<font color='#FF0000'>\u25cf</font> <u>" + testTitle + "</u>.";
                }
                txt2.setText(Html.fromHtml(stdText));
                txt2.setGravity(Gravity.CENTER_HORIZONTAL);
                // A null TotalMarks leaves the maximum cell blank instead of failing on getAsInt.
                txt4.setText(!testObject.get("TotalMarks").isJsonNull() ? String.valueOf(testObject.get("TotalMarks").getAsInt()) : "");
                txt4.setGravity(Gravity.CENTER_HORIZONTAL);
                // The lowest-marks cell is blank both when the key is missing and when its value
                // is JSON null.
                txt5.setText(testObject.has("LowestMarks") ? !testObject.get("LowestMarks").isJsonNull() ? String.valueOf(testObject.get("LowestMarks").getAsDouble()) : "" : "");
                txt5.setGravity(Gravity.CENTER_HORIZONTAL);
                // Same two-decimal average as in the click handler, so the cell and the
                // TestDetailActivity extra show the same text.
                double average = !testObject.get("AvgMarksObtained").isJsonNull() ? testObject.get("AvgMarksObtained").getAsDouble() : 0;
                String result = String.format(Locale.ENGLISH, "%.2f", average);
                txt3.setText(result);
                txt3.setGravity(Gravity.CENTER_HORIZONTAL);
                // A null HighestMarks gives an empty cell; the row is still added below.
                txt6.setText(!testObject.get("HighestMarks").isJsonNull() ? String.valueOf(testObject.get("HighestMarks").getAsDouble()) : "");
                txt6.setGravity(Gravity.CENTER_HORIZONTAL);

                tableLayout.addView(row);
              } else {
                // Rows without "IsPublic" get no red dot and are added only when HighestMarks is
                // not null.
                row = tableRow.findViewById(R.id.row);
                txt1 = tableRow.findViewById(R.id.text1);
                if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term")) {
                  txt1.setVisibility(View.GONE);
                }
                txt2 = tableRow.findViewById(R.id.text2);
                txt3 = tableRow.findViewById(R.id.text3);
                txt4 = tableRow.findViewById(R.id.text4);
                txt5 = tableRow.findViewById(R.id.text5);
                txt6 = tableRow.findViewById(R.id.text6);
                txt6.setVisibility(PrefUtils.getUserType(requireContext()) == 2 ? View.GONE : View.VISIBLE);
                String testDate = DateUtils.formatDate("MMM dd, yyyy",
                    DateUtils.parseDate("MM/dd/yyyy", testObject.get("DateOfTest").getAsString().replaceAll(" +", "")).getTime());
                txt1.setText(testDate);
                if (testObject.has("IsFinalize")) {
                  if (!testObject.get("IsFinalize").getAsBoolean()) {
                    txt1.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt2.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt5.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt4.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt3.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                    txt6.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.yellow));
                  } else {
                    txt1.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt2.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt5.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt4.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt3.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                    txt6.setBackground(AppUtils.getDrawable(requireContext(), R.drawable.table_row_border));
                  }
                }
                // Only not-finalized tests respond to a tap, and only for users whose type is not
                // 2; every other tap does nothing.
                row.setOnClickListener(v13 -> {
                  if (PrefUtils.getUserType(requireContext()) != 2 && testObject.has("IsFinalize")
                      && !testObject.get("IsFinalize").getAsBoolean()) {
                    Intent intent = new Intent(requireContext(), AddTestActivity.class);
                    intent.putExtra("TormeNix.intent.extra.CLASS_ID", classId);
                    intent.putExtra("TormeNix.intent.extra.SUBID", subId);
                    intent.putExtra("TormeNix.intent.extra.SUBJECT", subjectName);
                    intent.putExtra("TormeNix.intent.extra.CLASS_NAME", className);
                    intent.putExtra("TormeNix.intent.extra.TEST_ID", testObject.get("TestID").getAsString());
                    startActivityForResult(intent, 101);
                  }
                });
                txt1.setTypeface(Typeface.DEFAULT_BOLD);
                String testTitle = testObject.get("TestTitle").getAsString();
                String stdText = "<u>" + testTitle + "</u>.";
                txt2.setGravity(Gravity.CENTER_HORIZONTAL);
                txt2.setText(Html.fromHtml(stdText));
                if (!testObject.get("HighestMarks").isJsonNull()) {
                  txt6.setText(String.valueOf(testObject.get("HighestMarks").getAsDouble()));
                  txt6.setGravity(Gravity.CENTER_HORIZONTAL);
                  // Here a missing LowestMarks shows "0" instead of a blank cell.
                  txt5.setText(testObject.has("LowestMarks") ? String.valueOf(testObject.get("LowestMarks").getAsDouble()) : "0");
                  txt5.setGravity(Gravity.CENTER_HORIZONTAL);
                  // A missing AvgMarksObtained key shows "0", while a JSON null value is formatted
                  // as "0.00".
                  txt3.setText(testObject.has("AvgMarksObtained") ? String.format(Locale.ENGLISH, "%.2f", !testObject.get("AvgMarksObtained").isJsonNull() ? testObject.get("AvgMarksObtained").getAsDouble() : 0.0) : "0");
                  txt3.setGravity(Gravity.CENTER_HORIZONTAL);
                  txt4.setText(String.valueOf(testObject.get("TotalMarks").getAsInt()));
                  txt4.setGravity(Gravity.CENTER_HORIZONTAL);
                  tableLayout.addView(row);
                }
              }
            }
            return v;
          }
        }
        // Reached only when the chosen table's array is empty, which re-shows the panel hidden
        // earlier.
        mLayoutNoRecord.setVisibility(View.VISIBLE);
      } else {
        mLayoutNoRecord.setVisibility(View.VISIBLE);
      }
    }
    return v;
  }

  /**
   * Every result, including request 101 from the AddTestActivity launches, is passed straight to
   * the superclass.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
