/*
 * Builds a single-series line chart from the JSON array in the EXTRA_JSON_DATA argument, one point
 * per test at x equal to its position plus one. With no arguments, or an empty string, the chart
 * is returned with no data set.
 */
package com.tormenix.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.ui.fragment.BackHandlingFragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart tab of a subject's tests: one point per test, the student's marks (absent tests left
 * out) or, for a class, the average marks, from the JSON array its host passes.
 */
public class CopyOfTestDetailFragment extends BackHandlingFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LineChart chart = (LineChart) inflater.inflate(R.layout.fragment_test_chart, container, false);
    String jsonString = getArguments() == null ? null : getArguments().getString(AppUtils.EXTRA_JSON_DATA);
    if (!TextUtils.isEmpty(jsonString)) {
      JsonArray testArray = AppUtils.toJsonArray(jsonString);
      List<Entry> entries = new ArrayList<>();
      String label = "Average Marks";
      for (int i = 0; i < testArray.size(); i++) {
        JsonObject testObject = testArray.get(i).getAsJsonObject();
        // Each test is read by ObtainedMarks when present, else by AvgMarksObtained, and a single
        // test with ObtainedMarks relabels the whole series as Marks Obtained.
        String key = testObject.has("ObtainedMarks") ? "ObtainedMarks" : "AvgMarksObtained";
        if (testObject.has("ObtainedMarks")) {
          label = "Marks Obtained";
        }
        // A missing key, a JSON null or a value of -1 gives no point, but the index still
        // advances: with the second of three tests at -1, the points sit at x = 1 and x = 3.
        if (testObject.has(key) && !testObject.get(key).isJsonNull() && testObject.get(key).getAsDouble() != -1.0) {
          entries.add(new Entry(i + 1, testObject.get(key).getAsFloat()));
        }
      }
      LineDataSet dataSet = new LineDataSet(entries, label);
      dataSet.setColor(Color.parseColor("#FC4C02"));
      chart.setData(new LineData(dataSet));
    }
    return chart;
  }
}
