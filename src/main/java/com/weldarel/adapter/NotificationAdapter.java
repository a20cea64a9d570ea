/*
 * Lists NotificationModel items showing a name, a question and a date, and sends a tap to one of
 * two screens depending on the isPost flag fixed at construction. With the flag set, a tap opens
 * PostDescriptionActivity carrying only the notification id under Constant.POST_ID. Otherwise it
 * opens NotificationDetailActivity with the whole model under Constant.COMPAIGN_BOOTH. Rows use
 * the same notification_item_list layout as the message list.
 */
package com.weldarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarel.R;
import com.weldarel.activity.NotificationDetailActivity;
import com.weldarel.activity.PostDescriptionActivity;
import com.weldarel.model.NotificationModel;
import com.weldarel.utils.Constant;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private List<NotificationModel> mNotificationList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set once in the constructor and read on every click, so it picks the destination for all
     * rows of this adapter.
     */
    private boolean isFromPost;

    public NotificationAdapter(Context context, @NonNull List<NotificationModel> notificationList, boolean isPost) {
        mContext = context;
        // Held by reference, so positions index straight into the caller's list and getItemCount
        // follows its size.
        mNotificationList = notificationList;
        this.isFromPost = isPost;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = mInflater.inflate(R.layout.notification_item_list, parent, false);
        return new ViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(@NonNull final  ViewHolder holder, int position) {
        final NotificationModel notification = mNotificationList.get(position);
        try {
            // The name goes into the title view and the question into the content view; any null
            // field is shown as the empty string constant.
            holder.mTvTitle.setText(notification.getName() != null ? notification.getName() : Constant.EMPTY_STRING);
            holder.mTVContent.setText(notification.getQuestion() != null ? notification.getQuestion() : Constant.EMPTY_STRING);
            holder.mTVDate.setText(notification.getDate() != null ? notification.getDate() : Constant.EMPTY_STRING);
            // Rebound on every bind so a recycled row acts on the notification it now shows.
            holder.ll_topHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Post mode passes only the id, while detail mode passes the whole model,
                    // which therefore has to be Serializable or Parcelable.
                    if(isFromPost)
                    {
                        Intent notificationDetailIntent = new Intent(mContext, PostDescriptionActivity.class);
                        notificationDetailIntent.putExtra(Constant.POST_ID, notification.getId());
                        mContext.startActivity(notificationDetailIntent);
                    }else {
                        Intent notificationDetailIntent = new Intent(mContext, NotificationDetailActivity.class);
                        notificationDetailIntent.putExtra(Constant.COMPAIGN_BOOTH, notification);
                        mContext.startActivity(notificationDetailIntent);
                    }
                }
            });



        } catch (Exception e) {
            // A binding failure is only logged; the row keeps whatever was already set.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTVContent,mTvTitle,mTVDate;
        LinearLayout ll_topHeader;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTVContent = itemView.findViewById(R.id.tv_content);
            mTVDate = itemView.findViewById(R.id.tv_date);
            ll_topHeader=itemView.findViewById(R.id.ll_topHeader);
        }
    }
}
