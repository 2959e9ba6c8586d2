/*
 * Shows a list of NetworkSpeed records in a RecyclerView, one row per record, inflated from
 * item_network_speed. The list given to the constructor is kept by reference and read again at
 * bind time, so later changes to it show only after the adapter is notified. onCreateViewHolder
 * builds a NetworkHolder, which looks up its three text views once, and onBindViewHolder fills
 * those views from the record at the requested position.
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
import com.miremex.automator.model.NetworkSpeed;
import com.miremex.automator.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<NetworkSpeed> networkSpeedList = new ArrayList<>();

    private Context context;

    public NetworkSpeedAdapter(Context context, List<NetworkSpeed> networkSpeedList) {
        this.context = context;
        this.networkSpeedList = networkSpeedList;
    }


    @Override
    public long getItemId(int position) {

        // Uses the record's own id as the row id, and 0 when the list is null.
        return networkSpeedList == null ? 0 : networkSpeedList.get(position).getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_network_speed, parent, false);
        return new NetworkHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null entry is skipped, so a recycled row keeps the text it showed last.
        NetworkSpeed networkSpeed = networkSpeedList.get(position);
        if (networkSpeed != null) {
            NetworkHolder networkHolder = ((NetworkHolder) holder);
            // The stored time goes through DateTimeUtil for display, while both speeds are set as
            // the model returns them.
            networkHolder.tv_time.setText(DateTimeUtil.getTimeString(networkSpeed.getTime()));

            networkHolder.tv_download_speed.setText(networkSpeed.getDownloadSpeed());
            networkHolder.tv_upload_speed.setText(networkSpeed.getUploadSpeed());

        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return networkSpeedList == null ? 0 : networkSpeedList.size();
    }


    private static class NetworkHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_time, tv_upload_speed, tv_download_speed;

        /**
         * The view lookups happen once per holder here, so binding a row only sets text.
         */
        private NetworkHolder(View v) {
            super(v);

            tv_time = v.findViewById(R.id.tv_time);
            tv_upload_speed = v.findViewById(R.id.tv_upload_speed);
            tv_download_speed = v.findViewById(R.id.tv_download_speed);
        }
    }


}
