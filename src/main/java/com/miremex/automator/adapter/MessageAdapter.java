/*
 * Lists Message entries in a RecyclerView using item_message rows. Each row shows the sender and
 * body and, for image MMS parts, a picture that SMSUtil fetches by the message's mid.
 * MessageHolder keeps the two text views and the image view. onBindViewHolder sets every one of
 * them in every branch for the message at a position, so a recycled row carries nothing over. A
 * null list counts as empty.
 */
package com.miremex.automator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.miremex.automator.R;
import com.miremex.automator.model.Message;
import com.miremex.automator.modules.sms_mms.SMSUtil;
import com.miremex.automator.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Message> messageList = new ArrayList<>();
    private Context context;

    public MessageAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = messageList.get(position);
        if (message != null) {

            // A missing address or body clears the text, so a recycled row does not keep an
            // earlier message's sender or content.
            if (FileUtil.checkIfNull(message.address)) {
                ((MessageHolder) holder).tv_from.setText(message.address);
            } else {
                ((MessageHolder) holder).tv_from.setText("");
            }

            if (FileUtil.checkIfNull(message.body)) {
                ((MessageHolder) holder).tv_content.setText(message.body);
            } else {
                ((MessageHolder) holder).tv_content.setText("");
            }


            // The image view appears only when both type and mid pass FileUtil.checkIfNull and the
            // type is one of the five listed image MIME types. Any other case, such as
            // "text/plain", hides it with GONE, so the image takes no space in the row.
            if (FileUtil.checkIfNull(message.getType()) && FileUtil.checkIfNull(message.getMid())) {

                if ("image/jpeg".equals(message.getType()) ||
                        "image/bmp".equals(message.getType()) ||
                        "image/gif".equals(message.getType()) ||
                        "image/jpg".equals(message.getType()) ||
                        "image/png".equals(message.getType())) {
                    ((MessageHolder) holder).img_mms.setVisibility(View.VISIBLE);
                    // The bitmap is fetched again by mid on every bind, since the adapter keeps no
                    // cache. Whatever getMmsImage returns is set on the view directly.
                    Bitmap bitmap = SMSUtil.getMmsImage(message.getMid());

                    ((MessageHolder) holder).img_mms.setImageBitmap(bitmap);
                } else {
                    ((MessageHolder) holder).img_mms.setVisibility(View.GONE);
                }
            } else {
                ((MessageHolder) holder).img_mms.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called against it.
        return messageList == null ? 0 : messageList.size();
    }


    /**
     * This is the only holder type onCreateViewHolder creates, so the casts in onBindViewHolder
     * always succeed.
     */
    private static class MessageHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_from, tv_content;
        private AppCompatImageView img_mms;

        private MessageHolder(View view) {
            super(view);
            tv_from = view.findViewById(R.id.tv_from);
            tv_content = view.findViewById(R.id.tv_content);
            img_mms = view.findViewById(R.id.img_mms);
        }
    }

}
