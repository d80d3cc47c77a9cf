/*
 * Shows voucher records as RecyclerView rows and passes the tapped row's record to a listener
 * supplied by the caller. Each row's three text views are filled from one record. The row view
 * carries its holder as a tag, so one shared click listener can work out which position was
 * tapped. The list is kept by reference, so the caller owns its contents.
 */
package com.zalralix.ebkit.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.AsvnVoucherResultEvent;

import java.util.ArrayList;

public class AsvnVouchersAdapter extends RecyclerView.Adapter<AsvnVouchersAdapter.ViewHolder> {
    /**
     * getItemCount and onBindViewHolder read this list at call time, so they always see its
     * current contents.
     */
    ArrayList<AsvnVoucherResultEvent.Data> asnVoucherResultEvents;
    private OnItemClickListener onItemClickListener;

    public AsvnVouchersAdapter(ArrayList<AsvnVoucherResultEvent.Data> asnVoucherResultEvents, OnItemClickListener onItemClickListener) {
        this.asnVoucherResultEvents = asnVoucherResultEvents;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asn_voucher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For example, a record with from-code 12 and name Main gives "From: 12 Main | Created at:
        // " followed by its created date.
        holder.textCreatedAt.setText("From: " + asnVoucherResultEvents.get(position).getCode_from() + " " + asnVoucherResultEvents.get(position).getStrname_from() + " | Created at: " + asnVoucherResultEvents.get(position).getCreated_date());
        holder.textSlipNumber.setText("Voucher:" + asnVoucherResultEvents.get(position).getVou_no() + " | Slip:" + asnVoucherResultEvents.get(position).getSlip_no() + " | PO: " + asnVoucherResultEvents.get(position).getPo_no());
        holder.textTransferDesc.setText(asnVoucherResultEvents.get(position).getTransferdesc());
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set during binding maps the tapped view back to its holder.
            ViewHolder vh = (ViewHolder) v.getTag();
            // A row being removed or changed has no position yet; the tap is ignored.
            if (vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read again here instead of being stored at bind time, so rows
                // inserted or removed since binding still lead to the right record.
                onItemClickListener.onItemClicked(asnVoucherResultEvents.get(vh.getAdapterPosition()));
            }
        }
    };

    @Override
    public int getItemCount() {
        return asnVoucherResultEvents.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(AsvnVoucherResultEvent.Data voucher);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_slip_number)
        TextView textSlipNumber;
        @BindView(R.id.text_created_at)
        TextView textCreatedAt;
        @BindView(R.id.next_arrow)
        ImageView nextArrow;
        @BindView(R.id.text_transfer_desc)
        TextView textTransferDesc;

        /**
         * ButterKnife.bind fills the four annotated fields from this row view by their ids.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
