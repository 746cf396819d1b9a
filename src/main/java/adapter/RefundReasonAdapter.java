/*
 * Shows refund reasons as rows, each with its description and a selection mark, and sends every
 * tap to one callback along with the list view given at construction. The adapter never changes
 * the selection itself; the host updates the RefundReason data and rebinds.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.order.res.RefundReason;

import java.util.List;

import callback.ItemClickCallback;

/**
 * Refund reasons of one list; a tap reports the list view (so the host can tell its lists apart) and the position.
 */
public class RefundReasonAdapter extends RecyclerView.Adapter<RefundReasonAdapter.Holder> {

    private final Context context;
    private final List<RefundReason> reasons;
    /**
     * Passed back unchanged with each click, so a host with several reason lists can tell which
     * one was tapped.
     */
    private final View listView;
    private ItemClickCallback itemClickCallback;

    public RefundReasonAdapter(Context context, List<RefundReason> reasons, View listView) {
        this.context = context;
        this.reasons = reasons;
        this.listView = listView;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_refund_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RefundReason reason = reasons.get(position);
        holder.text.setText(reason.getRefundDes());
        // The selected state comes only from the data, so a recycled row never keeps the previous
        // item's mark.
        holder.check.setSelected(reason.isSelect());
        holder.itemView.setOnClickListener(v -> {
            if (itemClickCallback != null) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays right after inserts or moves; it is -1 (NO_POSITION) if the row was
                // removed before the click is handled.
                itemClickCallback.onItemClick(listView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return reasons == null ? 0 : reasons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.refund_reason_text);
            check = itemView.findViewById(R.id.refund_reason_check);
        }
    }
}
