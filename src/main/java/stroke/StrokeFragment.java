/*
 * Shows one tab of transfer orders in a ListView; the adapter reads the orders list directly. The
 * tab type comes from the ARG0 argument set in newInstance. load() records the requested page and
 * asks TransferOrderListViewModel for it. Each answer arrives through the observer in showOrders,
 * which replaces the list for page 1 and appends to it otherwise. hasNextPage works as a guard:
 * the scroll listener clears it before asking for the next page, and only showOrders sets it
 * again.
 */
package stroke;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvator.car.R;
import com.calvator.car.base.javabean.BaseListTDataRes;
import com.calvator.car.business.transfer.TransferOrderDetailsActivity;
import com.calvator.car.business.transfer.res.TransferOrderInfo;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.fragment.ArgumentFragment;
import app.transfer.TransferOrderListViewModel;

/**
 * One tab of MyStrokeActivity: the user's airport transfer orders, page by page (the next page
 * loads when the list is scrolled to its end); a row opens the order's details.
 */
public class StrokeFragment extends ArgumentFragment {

    /**
     * The adapter holds this list itself, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<TransferOrderInfo> orders = new ArrayList<>();
    private SuperAdapter<TransferOrderInfo> adapter;
    private TextView emptyView;
    /**
     * The page most recently requested, not the last one received. showOrders uses it to choose
     * between clearing and appending.
     */
    private int page = 1;
    private boolean hasNextPage;

    public static StrokeFragment newInstance(int type) {
        StrokeFragment fragment = new StrokeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG0, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stroke, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.stroke_empty);
        ListView listView = view.findViewById(R.id.stroke_list);
        // Each row binds the service type, appointment time, start and destination of one order.
        adapter = new SuperAdapter<TransferOrderInfo>(getContext(), orders, R.layout.item_stroke) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, TransferOrderInfo item) {
                holder.setText(R.id.item_stroke_type, item.getServiceTypeNameByOrder(getResources()));
                holder.setText(R.id.item_stroke_time, item.getAppointmentTime());
                holder.setText(R.id.item_stroke_start, item.getStartAdress());
                holder.setText(R.id.item_stroke_end, item.getDestination());
                // A row tap opens the details screen from this fragment with the order number and
                // the order itself.
                holder.setOnClickListener(R.id.item_stroke, v -> TransferOrderDetailsActivity.startActivityByFragment(StrokeFragment.this, item.getOrderNo(), item));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // Fires only when scrolling stops with the last row in view. For example, with 20
                // orders the last visible position must be 19 or more.
                if (state == SCROLL_STATE_IDLE && hasNextPage && absListView.getLastVisiblePosition() >= orders.size() - 1) {
                    // Cleared before loading so later idle events wait for the next answer instead
                    // of asking for the same page again.
                    hasNextPage = false;
                    load(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
            }
        });
        // Tied to the view's lifecycle, so answers stop reaching showOrders once the view is
        // destroyed.
        getViewModel(TransferOrderListViewModel.class).getResult().observe(getViewLifecycleOwner(), this::showOrders);
        refresh();
    }

    private void load(int pageIndex) {
        page = pageIndex;
        getViewModel(TransferOrderListViewModel.class).loadOrders(pageIndex, getArguments().getInt(ARG0));
    }

    private void showOrders(BaseListTDataRes<TransferOrderInfo> data) {
        // Page 1 clears first, so refresh replaces the list rather than adding to it.
        if (page == 1) {
            orders.clear();
        }
        if (data != null && data.getList() != null) {
            orders.addAll(data.getList());
        }
        // A null answer ends paging and leaves the list unchanged, or empty on page 1.
        hasNextPage = data != null && data.isHasNextPage();
        adapter.notifyDataSetChanged();
        // The empty view is shown only when no orders remain after the update.
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Restarts from page 1. hasNextPage is set again by the answer.
     */
    public void refresh() {
        load(1);
    }
}
