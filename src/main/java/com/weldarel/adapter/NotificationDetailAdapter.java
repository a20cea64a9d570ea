/*
 * Shows NotificationDetailModel rows as a poll: each row has a user name, a RadioGroup rebuilt on
 * every bind with one radio button per answer, and a submit view. Rows flagged by isRowDisabled
 * are greyed and locked, with the stored selected value shown checked. Other rows are enabled and
 * have their stored selection cleared. Tapping submit on an enabled row with a checked answer
 * calls NotificationDetailAdapterListener.onNotificationSubmit with the row's model and that
 * answer's tag. In every other case a toast asks for a selection.
 */
package com.weldarel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldarel.R;
import com.weldarel.model.NotificationDetailModel;
import com.weldarel.utils.Constant;

import java.util.ArrayList;

public class NotificationDetailAdapter extends RecyclerView.Adapter<NotificationDetailAdapter.ViewHolder> {
    RecyclerView recyclerView;
    int selectedId;
    /**
     * Held by reference, so positions index straight into the caller's list.
     */
    private ArrayList<NotificationDetailModel> mNotificationList;
    private LayoutInflater mInflater;
    private Context mContext;
    private NotificationDetailAdapterListener notificationDetailAdapterListener;

    public NotificationDetailAdapter(Context context, final RecyclerView recyclerView, ArrayList<NotificationDetailModel> notificationList, NotificationDetailAdapterListener notificationDetailAdapterListener) {
        mContext = context;
        this.recyclerView = recyclerView;
        this.notificationDetailAdapterListener = notificationDetailAdapterListener;
        mNotificationList = notificationList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = mInflater.inflate(R.layout.notification_detail_item_list, parent, false);
        return new NotificationDetailAdapter.ViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final NotificationDetailModel notification = mNotificationList.get(position);
        try {
            holder.mTVUserName.setText(notification.getUserName() != null ? notification.getUserName() : Constant.EMPTY_STRING);
            // Holders are recycled, so earlier buttons and dividers are cleared first; without
            // this each bind would append another full set.
            holder.rg_party.removeAllViews();
            // Children alternate button and divider: answer i gets its button at index i*2 and a
            // divider at i*2+1. For two answers the group holds button, divider, button, divider
            // at indexes 0 to 3. A null answer list ends binding in the catch below.
            for (int i = 0; i < notification.getAnswer().size(); i++) {
                RadioButton radioButton = new RadioButton(mContext);
                // Each button has a fixed width from the ninethy_dp dimension and carries its
                // answer string only as a tag, which submit later reads back.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) mContext.getResources().getDimension(R.dimen.ninethy_dp), RadioGroup.LayoutParams.WRAP_CONTENT);
                radioButton.setLayoutParams(params);
                radioButton.setTag(notification.getAnswer().get(i));
                holder.rg_party.addView(radioButton, (i * 2));

                View v = new View(mContext);
                v.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.one_dp), LinearLayout.LayoutParams.MATCH_PARENT));
                v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_background));
                holder.rg_party.addView(v, (i * 2) + 1);

            }
            // A disabled row restores the earlier answer. The button whose tag equals
            // getSelectedValue is checked, every other one is unchecked, and all of them are
            // disabled.
            if (notification.isRowDisabled()) {
                holder.ll_topHeader.setBackgroundColor(mContext.getResources().getColor(R.color.line_background));
                holder.ll_topHeader.setEnabled(false);
                holder.rg_party.setEnabled(false);
                holder.tv_submit.setEnabled(false);
                for (int i = 0; i < notification.getAnswer().size(); i++) {
                    // getChildAt(i * 2) relies on the alternating order above to reach only
                    // buttons, never dividers.
                    holder.rg_party.getChildAt(i * 2).setEnabled(false);
                    if (notification.getSelectedValue() != null && notification.getSelectedValue().equals(notification.getAnswer().get(i))) {
                        ((RadioButton) holder.rg_party.getChildAt(i * 2)).setChecked(true);
                    } else {
                        ((RadioButton) holder.rg_party.getChildAt(i * 2)).setChecked(false);

                    }

                }
            } else {
                // An enabled row drops any stored selection on each bind, so the model's value is
                // cleared whenever the row is shown again.
                notification.setSelectedValue(null);
                holder.ll_topHeader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                holder.tv_submit.setEnabled(true);
                // This enabled flag also serves as the row's submit gate, which the click handler
                // checks.
                holder.ll_topHeader.setEnabled(true);
                for (int i = 0; i < notification.getAnswer().size(); i++) {
                    holder.rg_party.getChildAt(i * 2).setEnabled(true);

                }
            }

        } catch (Exception e) {
            // A binding failure is only logged, and the submit listener below is still attached.
            e.printStackTrace();
        }

        // Set outside the try so that every row gets a submit listener even when binding failed
        // part way.
        holder.tv_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {

                // A disabled row gets the same toast as an empty selection and never reaches the
                // listener.
                if (holder.ll_topHeader.isEnabled()) {
                    // findViewById returns null when no button is checked, and that case falls
                    // through to the toast.
                    RadioButton radioButton = (RadioButton) holder.rg_party.findViewById(holder.rg_party.getCheckedRadioButtonId());
                    if (radioButton != null) {
                        // The cast to String matches the answer strings stored as tags during
                        // binding.
                        notificationDetailAdapterListener.onNotificationSubmit(notification, (String) radioButton.getTag());
                    } else {
                        Toast.makeText(mContext, "Please select party", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please select party", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    public interface NotificationDetailAdapterListener {
        void onNotificationSubmit(NotificationDetailModel detail, String value);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_submit;
        LinearLayout ll_topHeader;
        private TextView mTVUserName;
        RadioGroup rg_party;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVUserName = itemView.findViewById(R.id.tv_name);
            tv_submit = itemView.findViewById(R.id.tv_submit);
            rg_party = itemView.findViewById(R.id.rg_party);
            ll_topHeader = itemView.findViewById(R.id.ll_top);
        }
    }
}
