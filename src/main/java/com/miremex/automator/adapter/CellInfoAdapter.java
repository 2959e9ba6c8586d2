/*
 * Lists CellularInfo entries in a RecyclerView, one item_radio row per entry, with a
 * CellInfoHolder keeping the row's text views. onBindViewHolder copies each getter's value
 * straight into its matching view with no formatting. The only exception is the registered flag,
 * which becomes the text "true" or "false". getItemId gives each entry's own id, which
 * RecyclerView uses when stable ids are turned on, and a null list gives zero rows.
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
import com.miremex.automator.model.CellularInfo;

import java.util.ArrayList;
import java.util.List;

public class CellInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference once the constructor runs. Counts, ids and binds all
     * read it directly, so changes to it show up only when RecyclerView next asks.
     */
    public List<CellularInfo> cellularInfoList = new ArrayList<>();
    private Context context;

    public CellInfoAdapter(Context context, List<CellularInfo> cellularInfoList) {
        this.context = context;
        this.cellularInfoList = cellularInfoList;
    }

    /**
     * With stable ids turned on through setHasStableIds, RecyclerView matches rows across data
     * changes by this value instead of by position. Duplicate ids in the list would make it treat
     * different entries as the same item.
     */
    @Override
    public long getItemId(int position) {
        // Returns 0 only for a null list. getItemCount is also 0 in that case, so RecyclerView
        // does not request an id for any position.
        return cellularInfoList == null ? 0 : cellularInfoList.get(position).getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        return new CellInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding runs only for a non-null entry. For a null entry the row's views are left as
        // they were.
        CellularInfo cellularInfo = cellularInfoList.get(position);
        if (cellularInfo != null) {
            ((CellInfoHolder) holder).tv_registered.setText(cellularInfo.isRegistered() ? "true" : "false");
            ((CellInfoHolder) holder).tv_cid.setText(cellularInfo.getCid());
            ((CellInfoHolder) holder).tv_lac.setText(cellularInfo.getLac());
            ((CellInfoHolder) holder).tv_mcc.setText(cellularInfo.getMcc());
            ((CellInfoHolder) holder).tv_mnc.setText(cellularInfo.getMnc());
            ((CellInfoHolder) holder).tv_pci.setText(cellularInfo.getPci());
            ((CellInfoHolder) holder).tv_tac.setText(cellularInfo.getTac());
            ((CellInfoHolder) holder).tv_rsrp.setText(cellularInfo.getRsrp());
            ((CellInfoHolder) holder).tv_rsrq.setText(cellularInfo.getRsrq());
            ((CellInfoHolder) holder).tv_rssi.setText(cellularInfo.getRssi());
            ((CellInfoHolder) holder).tv_rssnr.setText(cellularInfo.getRssnr());
            ((CellInfoHolder) holder).tv_cqi.setText(cellularInfo.getCqi());
            ((CellInfoHolder) holder).tv_cell_level.setText(cellularInfo.getLevel());
            ((CellInfoHolder) holder).tv_cell_signal_strength.setText(cellularInfo.getDbm());
            ((CellInfoHolder) holder).tv_asu.setText(cellularInfo.getAsuLevel());
            ((CellInfoHolder) holder).tv_time_adv.setText(cellularInfo.getTimingAdvance());
            ((CellInfoHolder) holder).tv_band.setText(cellularInfo.getBand());
            ((CellInfoHolder) holder).tv_earfcn_dl.setText(cellularInfo.getEarfcn_dl());
            ((CellInfoHolder) holder).tv_downlink.setText(cellularInfo.getDownlink_mhz());
            ((CellInfoHolder) holder).tv_earfcn_ul.setText(cellularInfo.getEarfcn_ul());
            ((CellInfoHolder) holder).tv_uplink.setText(cellularInfo.getUplink_mhz());
            ((CellInfoHolder) holder).tv_ch_range.setText(cellularInfo.getChannel_range());
            ((CellInfoHolder) holder).tv_freq_range.setText(cellularInfo.getFrequency_range());
        }
    }

    @Override
    public int getItemCount() {
        return cellularInfoList == null ? 0 : cellularInfoList.size();
    }


    /**
     * This is the single holder type the adapter creates, so the cast in onBindViewHolder always
     * succeeds.
     */
    private static class CellInfoHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_cid,
                tv_lac,
                tv_mcc,
                tv_mnc,
                tv_pci,
                tv_tac,
                tv_rsrp,
                tv_rsrq,
                tv_rssi,
                tv_rssnr,
                tv_cqi,
                tv_cell_level,
                tv_cell_signal_strength,
                tv_asu,
                tv_time_adv,
                tv_band,
                tv_earfcn_dl,
                tv_downlink,
                tv_earfcn_ul,
                tv_uplink,
                tv_ch_range,
                tv_freq_range,
                tv_registered;

        /**
         * Every view id is resolved once per inflated row. If the layout lacked one of these ids,
         * that field would be null and setting its text during binding would throw.
         */
        private CellInfoHolder(View view) {
            super(view);
            tv_cid = view.findViewById(R.id.tv_cid);
            tv_lac = view.findViewById(R.id.tv_lac);
            tv_mcc = view.findViewById(R.id.tv_mcc);
            tv_mnc = view.findViewById(R.id.tv_mnc);
            tv_pci = view.findViewById(R.id.tv_pci);
            tv_tac = view.findViewById(R.id.tv_tac);
            tv_rsrp = view.findViewById(R.id.tv_rsrp);
            tv_rsrq = view.findViewById(R.id.tv_rsrq);
            tv_rssi = view.findViewById(R.id.tv_rssi);
            tv_rssnr = view.findViewById(R.id.tv_rssnr);
            tv_cqi = view.findViewById(R.id.tv_cqi);
            tv_cell_level = view.findViewById(R.id.tv_cell_level);
            tv_cell_signal_strength = view.findViewById(R.id.tv_cell_signal_strength);
            tv_asu = view.findViewById(R.id.tv_asu);
            tv_time_adv = view.findViewById(R.id.tv_time_adv);
            tv_band = view.findViewById(R.id.tv_band);
            tv_earfcn_dl = view.findViewById(R.id.tv_earfcn_dl);
            tv_downlink = view.findViewById(R.id.tv_downlink);
            tv_earfcn_ul = view.findViewById(R.id.tv_earfcn_ul);
            tv_uplink = view.findViewById(R.id.tv_uplink);
            tv_ch_range = view.findViewById(R.id.tv_ch_range);
            tv_freq_range = view.findViewById(R.id.tv_freq_range);
            tv_registered = view.findViewById(R.id.tv_registered);
        }
    }

}
