/*
 * Shows a flat list of Staff records, one row each with name, role, area and category. On each
 * bind, Utils.setFontFamily is applied to the two label views and the three value views, and every
 * null field is replaced with EMPTY_STRING before it is shown. Tapping a row's detail button
 * starts StaffProfileActivity with the whole Staff object as the STAFF_OBJ extra.
 */
package com.weldarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.activity.StaffProfileActivity;
import com.weldarel.model.Staff;
import com.weldarel.utils.Utils;

import java.util.List;

import static com.weldarel.utils.Constant.EMPTY_STRING;
import static com.weldarel.utils.Constant.STAFF_OBJ;

public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held as passed, not copied, and getItemCount reads its size directly, so changes to this
     * list appear only after the adapter is notified.
     */
    private List<Staff> mStaffList;
    private LayoutInflater mInflater;

    public StaffListAdapter(Context context, @NonNull List<Staff> staffList) {
        mContext = context;
        mStaffList = staffList;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = mInflater.inflate(R.layout.item_staff_list, parent, false);
        return new ViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Staff staff = mStaffList.get(position);
        // Each label's own current text, trimmed, is what setFontFamily receives, so labels are
        // handled by the same call as the values beside them.
        Utils.setFontFamily(holder.mTVAreaLabel.getText().toString().trim(), holder.mTVAreaLabel, mContext);
        Utils.setFontFamily(holder.mTVCategoryLabel.getText().toString().trim(), holder.mTVCategoryLabel, mContext);
        // A null role, location or category becomes EMPTY_STRING, so setFontFamily never receives
        // null.
        Utils.setFontFamily(staff.getRole_name_hin() != null ? staff.getRole_name_hin() : EMPTY_STRING, holder.mTVRole, mContext);
        Utils.setFontFamily(staff.getLocation() != null ? staff.getLocation() : EMPTY_STRING, holder.mTVArea, mContext);
        Utils.setFontFamily(staff.getCategory_name_hin() != null ? staff.getCategory_name_hin() : EMPTY_STRING, holder.mTVCategory, mContext);
        holder.mTVStaffName.setText(staff.getName() != null ? staff.getName() : EMPTY_STRING);
        // The role is substituted into the designation_value string through String.format; a null
        // role leaves the view blank instead of formatting null into it.
        holder.mTVRole.setText(staff.getRole_name_hin() != null ? String.format(mContext.getString(R.string.designation_value), staff
                .getRole_name_hin()) : EMPTY_STRING);
        holder.mTVArea.setText(staff.getLocation() != null ? staff.getLocation() : EMPTY_STRING);
        holder.mTVCategory.setText(staff.getCategory_name_hin() != null ? staff.getCategory_name_hin() : EMPTY_STRING);
        holder.mTVViewDetail.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, StaffProfileActivity.class);
            // Passing the object through putExtra requires Staff to be Serializable or Parcelable,
            // and the profile screen receives the whole record rather than an id.
            intent.putExtra(STAFF_OBJ, staff);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mStaffList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTVStaffName;
        private TextView mTVRole;
        private TextView mTVCategory;
        private TextView mTVArea;
        private TextView mTVAreaLabel;
        private TextView mTVCategoryLabel;
        private TextView mTVViewDetail;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVStaffName = itemView.findViewById(R.id.tv_staff_name);
            mTVRole = itemView.findViewById(R.id.tv_role);
            mTVCategory = itemView.findViewById(R.id.tv_category);
            mTVArea = itemView.findViewById(R.id.tv_area);
            mTVAreaLabel = itemView.findViewById(R.id.tv_area_label);
            mTVCategoryLabel = itemView.findViewById(R.id.tv_category_label);
            mTVViewDetail = itemView.findViewById(R.id.btn_view_staff_detail);
        }
    }
}
