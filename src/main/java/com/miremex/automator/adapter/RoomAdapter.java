/*
 * Shows a list of Room records in a RecyclerView, one row per room, inflated from item_room, with
 * the name as text and three GaugeViews for ping, download and upload. The list given to the
 * constructor is kept by reference and read again at bind time, so later changes show only after
 * the adapter is notified. onCreateViewHolder builds a RoomHolder that looks up its views once,
 * and onBindViewHolder pushes the room's values into them.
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
import com.miremex.automator.model.Room;
import com.miremex.automator.modules.GaugeView;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Room> rooms = new ArrayList<>();
    private Context context;

    public RoomAdapter(Context context, List<Room> rooms) {
        this.context = context;
        this.rooms = rooms;
    }


    @Override
    public long getItemId(int position) {

        // Uses the room's own id as the row id, and 0 when the list is null.
        return rooms == null ? 0 : rooms.get(position).getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room, parent, false);
        return new RoomHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null entry is skipped, so a recycled row keeps the name and gauge targets it showed
        // last.
        Room room = rooms.get(position);
        if (room != null) {
            RoomHolder roomHolder = ((RoomHolder) holder);
            roomHolder.tv_room_name.setText(room.roomName);

            // Each gauge is given a float target taken from the matching room value: ping, then
            // download, then upload.
            roomHolder.gauge_view_ping.setTargetValue((float) room.getPingSpeed());
            roomHolder.gauge_view_download.setTargetValue((float) room.getDownloadSpeed());
            roomHolder.gauge_view_upload.setTargetValue((float) room.getUploadSpeed());


        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return rooms == null ? 0 : rooms.size();
    }

    private static class RoomHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_room_name;
        private GaugeView gauge_view_ping, gauge_view_download, gauge_view_upload;

        private RoomHolder(View v) {
            super(v);

            tv_room_name = v.findViewById(R.id.tv_room_name);
            gauge_view_ping = v.findViewById(R.id.gauge_view_ping);
            gauge_view_download = v.findViewById(R.id.gauge_view_download);
            gauge_view_upload = v.findViewById(R.id.gauge_view_upload);
        }
    }


}
