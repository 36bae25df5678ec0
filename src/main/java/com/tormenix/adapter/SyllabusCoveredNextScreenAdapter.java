/*
 * Shows DiaryRecord entries of a syllabus with a covered checkbox and four action icons. On every
 * bind the user type is read from preferences and decides both whether the box can be ticked and
 * whether the icons show, so a change of user type applies on the next redraw. Ticks go to
 * onCoveredChanged and icon taps to onItemClick; clear and addAll both redraw at once.
 */
package com.tormenix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.R;
import com.tormenix.model.DiaryRecord;
import com.tormenix.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The syllabus entries of a class subject: the topic above the first entry of each topic, then
 * each entry with its covered box and, when the screen shows dates, its last change. Admins,
 * teachers and staff (user types 1, 3, 9, 10) can tick entries and get the add, edit and delete
 * actions; the others only read.
 */
public class SyllabusCoveredNextScreenAdapter extends RecyclerView.Adapter<SyllabusCoveredNextScreenAdapter.ViewHolder> {

    private final ArrayList<DiaryRecord> items = new ArrayList<>();
    private final ItemClickListener listener;

    public SyllabusCoveredNextScreenAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<DiaryRecord> records) {
        items.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_syllabus, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiaryRecord record = items.get(position);
        // Read per bind rather than once, so the adapter needs no setup call.
        int userType = PrefUtils.getUserType(holder.itemView.getContext());
        // For example, type 3 gives an enabled box and visible icons, while type 2 gives a
        // disabled box and hidden icons.
        boolean canEdit = userType == 1 || userType == 3 || userType == 9 || userType == 10;
        int actions = canEdit ? View.VISIBLE : View.GONE;

        // The topic block's visibility comes from the record's own flag; the adapter does not
        // compare neighbouring topics itself.
        holder.mLayoutTopic.setVisibility(record.isShowTopic() ? View.VISIBLE : View.GONE);
        holder.mTxtTopic.setText(record.getTopic());
        holder.mChkCovered.setText(record.getTitle());
        holder.mChkCovered.setChecked(record.isCovered());
        // A disabled box ignores taps, so onCoveredChanged fires only for users who may edit.
        holder.mChkCovered.setEnabled(canEdit);
        // The box has toggled by the time this runs, so the state passed is the new one; the
        // record itself is not updated here.
        holder.mChkCovered.setOnClickListener(view -> listener.onCoveredChanged(view, record, holder.mChkCovered.isChecked()));
        // The date shows only when the record asks for it and has one.
        holder.mTxtDate.setVisibility(record.isShowDate() && record.getUpdatedDate() != null ? View.VISIBLE : View.GONE);
        holder.mTxtDate.setText(record.getUpdatedDate());
        // All four icons make the same listener call with the same record and position, so
        // onItemClick must tell them apart by the view's id. Their visibility is reset on every
        // bind, since holders are recycled between records.
        for (View action : new View[]{holder.mImgAddSubTopic, holder.mImgMenu, holder.mImgEdit, holder.mImgDelete}) {
            action.setVisibility(actions);
            // The position is the one bound, not read at tap time.
            action.setOnClickListener(view -> listener.onItemClick(view, record, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View mLayoutTopic;
        final TextView mTxtTopic;
        final CheckBox mChkCovered;
        final TextView mTxtDate;
        final View mImgAddSubTopic;
        final View mImgMenu;
        final View mImgEdit;
        final View mImgDelete;

        ViewHolder(View view) {
            super(view);
            mLayoutTopic = view.findViewById(R.id.layoutTopic);
            mTxtTopic = view.findViewById(R.id.txtTopic);
            mChkCovered = view.findViewById(R.id.chkCovered);
            mTxtDate = view.findViewById(R.id.txtDate);
            mImgAddSubTopic = view.findViewById(R.id.imgAddSubTopic);
            mImgMenu = view.findViewById(R.id.imgMenu);
            mImgEdit = view.findViewById(R.id.imgEdit);
            mImgDelete = view.findViewById(R.id.imgDelete);
        }
    }

    public interface ItemClickListener {
        void onCoveredChanged(View view, DiaryRecord record, boolean checked);

        void onItemClick(View v, DiaryRecord record, int position);
    }
}
