/*
 * Shows recorded TestError entries in a RecyclerView, one item_error_history row each. Each row
 * has the time formatted by DateTimeUtil, the network and error reason as stored, and an icon
 * picked from the entry's case_name. A TestErrorHolder keeps the row's three text views and image
 * view. getItemId gives RecyclerView each entry's id for stable-id mode, and a null list counts as
 * empty.
 */
package com.miremex.automator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.miremex.automator.R;
import com.miremex.automator.model.TestError;
import com.miremex.automator.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ErrorHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list directly
     * instead of a copy.
     */
    public List<TestError> errorList = new ArrayList<>();
    private Context context;

    public ErrorHistoryAdapter(Context context, List<TestError> errorList) {
        this.context = context;
        this.errorList = errorList;
    }

    @Override
    public long getItemId(int position) {
        // Lets RecyclerView follow rows by TestError id instead of position when stable ids are
        // enabled. It returns 0 only when the list is null.
        return errorList == null ? 0 : errorList.get(position).getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_history, parent, false);
        return new TestErrorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is read fresh on every bind, and nothing from an earlier bind is kept in the
        // holder.
        TestError testError = errorList.get(position);
        if (testError != null) {
            ((TestErrorHolder) holder).tv_time.setText(DateTimeUtil.getReportDateTime(testError.getTime()));
            ((TestErrorHolder) holder).tv_current_network.setText(testError.current_network);
            ((TestErrorHolder) holder).tv_error_cause.setText(testError.error_reason);
            // case_name must not be null, because a switch on a null String throws
            // NullPointerException. Several names share one icon: "call_dtmf" and "call_answer"
            // both give ic_call. A name not listed, such as "email", falls to default and gets
            // ic_error.
            switch (testError.case_name) {
                case "tiktok_test":
                case "tiktok":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_tiktok);
                    break;
                case "youtube_test":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_youtube);
                    break;
                case "facebook_test":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_facebook);
                    break;
                case "facebook_video_test":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_facebook_video);
                    break;
                case "instagram_test":
                case "instagram":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_instagram);
                    break;
                case "sms_test":
                case "sms":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_sms);
                    break;
                case "mms_test":
                case "mms":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_mms);
                    break;
                case "call":
                case "call_start":
                case "call_dtmf":
                case "call_answer":
                case "call_test":
                case "call_disconnect":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_call);
                    break;
                case "speed_test":
                case "ping":
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_ping);
                    break;
                // Every path through the switch sets an image, so a recycled row never shows the
                // previous entry's icon.
                default:
                    ((TestErrorHolder) holder).img_type.setImageResource(R.drawable.ic_error);
                    break;
            }


        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is ever requested against it.
        return errorList == null ? 0 : errorList.size();
    }


    private static class TestErrorHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_time,
                tv_current_network,
                tv_error_cause;
        private AppCompatImageView img_type;

        /**
         * The three text views and the icon are looked up once per inflated row, so later binds
         * only set content.
         */
        private TestErrorHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_current_network = view.findViewById(R.id.tv_current_network);
            tv_error_cause = view.findViewById(R.id.tv_error_cause);
            img_type = view.findViewById(R.id.img_type);
        }
    }

}
