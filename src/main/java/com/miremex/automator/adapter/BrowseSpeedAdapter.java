/*
 * Shows one row per Browse measurement in a RecyclerView, inflating item_browse_speed and keeping
 * its text views in a BrowseHolder. onBindViewHolder reads the Browse at a position and writes
 * each metric as text: durations through DateTimeUtil, byte counts through FileUtil, and ping
 * figures through a shared DecimalFormat. The constructor keeps the caller's list by reference,
 * and a null list gives zero rows.
 */
package com.miremex.automator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.miremex.automator.R;
import com.miremex.automator.model.Browse;
import com.miremex.automator.utils.DateTimeUtil;
import com.miremex.automator.utils.FileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrowseSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor argument, so it is the caller's own list rather than a copy, and
     * the adapter reads it on every count and bind.
     */
    public List<Browse> browseList = new ArrayList<>();
    private Context context;
    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 7.0 prints as "7" and 12.3
     * stays "12.3".
     */
    private DecimalFormat dec = new DecimalFormat("#.##");

    public BrowseSpeedAdapter(Context context, List<Browse> browseList) {
        this.context = context;
        this.browseList = browseList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_speed, parent, false);
        return new BrowseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both branches of each check below set text, so a recycled row never keeps a value from
        // the Browse it showed before. The failure count and the ping and jitter figures have no
        // -1 check and are always written, for example "12.3 ms".
        Browse browse = browseList.get(position);
        if (browse != null) {
            ((BrowseHolder) holder).tv_url.setText(browse.getUrl());
            // A value of -1 means the figure was not obtained. It shows as " - " instead of going
            // to the formatter, here and in the four checks that follow.
            if (browse.getDuration() != -1)
                ((BrowseHolder) holder).tv_duration.setText(DateTimeUtil.getMilliseconds(browse.getDuration()));
            else
                ((BrowseHolder) holder).tv_duration.setText(" - ");

            // Printed as a whole number with an "s" suffix, so 3 becomes "3s".
            if (browse.getFirstImpressionTime() != -1)
                ((BrowseHolder) holder).tv_first_duration.setText(String.format(Locale.getDefault(), "%ds", browse.getFirstImpressionTime()));
            else
                ((BrowseHolder) holder).tv_first_duration.setText(" - ");

            if (browse.getWeight() != -1)
                ((BrowseHolder) holder).tv_weight.setText(FileUtil.humanReadableByteCount(browse.getWeight()));
            else
                ((BrowseHolder) holder).tv_weight.setText(" - ");

            if (browse.getReceivedBytes() != -1)
                ((BrowseHolder) holder).tv_receivedBytes.setText(FileUtil.humanReadableByteCount(browse.getReceivedBytes()));
            else
                ((BrowseHolder) holder).tv_receivedBytes.setText(" - ");

            if (browse.getTransmittedBytes() != -1)
                ((BrowseHolder) holder).tv_transmittedBytes.setText(FileUtil.humanReadableByteCount(browse.getTransmittedBytes()));
            else
                ((BrowseHolder) holder).tv_transmittedBytes.setText(" - ");

            ((BrowseHolder) holder).tv_failure.setText(String.valueOf(browse.getFailure()));
            ((BrowseHolder) holder).tv_ping_avg.setText(String.format("%s ms", dec.format(browse.getPing_avg())));
            ((BrowseHolder) holder).tv_ping_min.setText(String.format("%s ms", dec.format(browse.getPing_min())));
            ((BrowseHolder) holder).tv_ping_max.setText(String.format("%s ms", dec.format(browse.getPing_max())));
            ((BrowseHolder) holder).tv_jitter.setText(String.format("%s ms", dec.format(browse.getJitter())));


        }
    }


    @Override
    public int getItemCount() {
        // A null list from the constructor counts as empty, so RecyclerView never asks to bind a
        // position.
        return browseList == null ? 0 : browseList.size();
    }


    /**
     * This is the only holder type onCreateViewHolder returns, which is why onBindViewHolder can
     * cast every holder to it.
     */
    private static class BrowseHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_url,
                tv_duration,
                tv_first_duration,
                tv_weight,
                tv_transmittedBytes,
                tv_receivedBytes,
                tv_failure,
                tv_ping_avg,
                tv_ping_min,
                tv_ping_max,
                tv_jitter;


        /**
         * Each text view is looked up once per inflated row, so binding only sets text and does
         * not search the view tree again.
         */
        private BrowseHolder(View view) {
            super(view);
            tv_url = view.findViewById(R.id.tv_url);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_first_duration = view.findViewById(R.id.tv_first_duration);
            tv_weight = view.findViewById(R.id.tv_weight);
            tv_transmittedBytes = view.findViewById(R.id.tv_transmittedBytes);
            tv_receivedBytes = view.findViewById(R.id.tv_receivedBytes);
            tv_failure = view.findViewById(R.id.tv_failure);
            tv_ping_avg = view.findViewById(R.id.tv_ping_avg);
            tv_ping_min = view.findViewById(R.id.tv_ping_min);
            tv_ping_max = view.findViewById(R.id.tv_ping_max);
            tv_jitter = view.findViewById(R.id.tv_jitter);
        }
    }

}
