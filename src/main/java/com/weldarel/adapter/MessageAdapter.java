/*
 * Lists MessageModel items as tappable RecyclerView rows showing each message's title and date.
 * Tapping a row opens MessageDetailActivity with the whole message passed as an intent extra under
 * Constant.MESSAGE_DETAIL.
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
import com.weldarel.activity.MessageDetailActivity;
import com.weldarel.model.MessageModel;
import com.weldarel.utils.Constant;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder>{
    /**
     * Held by reference from the constructor. Both binding and getItemCount read it directly, so
     * later changes to the list need a RecyclerView notify call to show.
     */
    private List<MessageModel> mMessageList;
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean isFromPost;

    public MessageAdapter(Context context, @NonNull List<MessageModel> messageModels) {
        mContext = context;
        mMessageList = messageModels;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    @NonNull
    public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = mInflater.inflate(R.layout.notification_item_list, parent, false);
        return new MessageAdapter.ViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(@NonNull final  ViewHolder holder, int position) {
        final MessageModel message= mMessageList.get(position);
        try {
            // A null title or date is shown as the empty string constant.
            holder.mTvTitle.setText(message.getMessageTitle()!= null ? message.getMessageTitle(): Constant.EMPTY_STRING);
            holder.mTVDate.setText(message.getDateTime() != null ? message.getDateTime() : Constant.EMPTY_STRING);
            // The listener captures this position's message and is replaced on each bind, so a
            // recycled row opens the message it currently shows.
            holder.ll_topHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent notificationDetailIntent = new Intent(mContext, MessageDetailActivity.class);
                    // Passing the model as an extra requires MessageModel to be Serializable or
                    // Parcelable.
                    notificationDetailIntent.putExtra(Constant.MESSAGE_DETAIL, message);
                    mContext.startActivity(notificationDetailIntent);

                }
            });



        } catch (Exception e) {
            // Any failure while binding is only logged, and the row keeps whatever was set before
            // the exception.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mMessageList.size();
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
