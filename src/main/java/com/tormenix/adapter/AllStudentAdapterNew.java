/*
 * Holds the list of students, redrawing the whole list after each clear or add, and sends every
 * tap on a row to the one ItemClickListener. The third argument of a tap has two meanings. For the
 * row and its four buttons it is the row's current adapter position. For the dot menu it is the
 * picked action's number.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per student: the name and the buttons for calling, attendance, homework and notices.
 * The row's menu lists the student's actions and hands the picked one's number (1 performance,
 * 2 gallery, 3 warning cards, 4 leaves, 5 fees, 6 call, 7 outpass) to the listener as the
 * position; a tap elsewhere on the row goes to the listener with the row itself.
 */
public class AllStudentAdapterNew extends RecyclerView.Adapter<AllStudentAdapterNew.ViewHolder> {

    /**
     * The action at index i gets menu id i + 1, so "Fees", at index 4, is reported as 5.
     */
    private static final String[] ACTIONS = {"Performance", "Gallery", "Warning Cards", "Leaves", "Fees", "Call",
            "Outpass"};

    private final ArrayList<Student> students = new ArrayList<>();
    private final ItemClickListener listener;

    public AllStudentAdapterNew(ItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        students.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<Student> items) {
        students.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Student student = students.get(position);
        holder.mTxtName.setText(student.getName());
        // The row and its buttons report the position read at tap time, so the listener must use
        // the view's id to know which one was tapped.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, student, holder.getAdapterPosition()));
        for (int id : new int[]{R.id.imgPhone, R.id.btn_attandance, R.id.btn_homework, R.id.btn_notice}) {
            holder.itemView.findViewById(id).setOnClickListener(view -> listener.onItemClick(view, student, holder.getAdapterPosition()));
        }
        // A new menu is built on each tap, holding the entries of ACTIONS.
        holder.mBtnDot.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(view.getContext(), view);
            for (int i = 0; i < ACTIONS.length; i++) {
                popup.getMenu().add(Menu.NONE, i + 1, i + 1, ACTIONS[i]);
            }
            popup.setOnMenuItemClickListener(item -> {
                // The dot view and the action number are passed: "Call" gives 6, which could also
                // be a row position, so only the view tells a menu pick from a row tap.
                listener.onItemClick(view, student, item.getItemId());
                return true;
            });
            popup.show();
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtName;
        final View mBtnDot;

        ViewHolder(View view) {
            super(view);
            mTxtName = view.findViewById(R.id.txtName);
            mBtnDot = view.findViewById(R.id.btn_dot);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, Student student, int position);
    }
}
