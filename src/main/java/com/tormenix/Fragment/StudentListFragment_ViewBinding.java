/*
 * Connects StudentListFragment's view fields to views found by id in the inflated layout and
 * forwards fab clicks to its OnClick method. The constructor does every lookup at once; unbind
 * nulls each field, removes the click listener and may run only once.
 */
package com.tormenix.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tormenix.R;

public class StudentListFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; null once unbound.
   */
  private StudentListFragment target;

  /**
   * Held separately so unbind can remove the click listener after the fragment's own fab field is
   * cleared.
   */
  private View fab;

  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerTime = Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fab = view;
    // The debouncing listener drops a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StudentListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mRecyclerTime = null;
    target.mTxtDate = null;
    target.fab = null;
    target.edtSearch = null;

    fab.setOnClickListener(null);
    fab = null;
  }
}
