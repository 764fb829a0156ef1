/*
 * Shows a vertical list whose row count is set with setNumberItem and whose layouts, view holders,
 * binding and clicks all come from one RecycleQuickCustomViewListener. setNumberItem stores the
 * count and calls the base class's invalideItems. Rows are then built in two steps: getRootView
 * inflates the listener's layout for the view type, and onCreateViewHolder takes the listener's
 * holder. onBindViewHolder then hands each holder to the listener. Since the view type is the
 * position, the listener's layout and holder methods receive row indices. The listener must be set
 * before rows are created, or both creation steps throw IllegalStateException.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoui.customview.IRecycleView;

public class RecycleQuickCustomView extends IRecycleView {

    /**
     * When true, each bind puts a click listener on the row's root view that calls onItemClicked.
     * Setting it back to false does not remove listeners already put on bound rows.
     */
    private boolean enableClickableOnRootView = false;
    private RecycleQuickCustomViewListener recycleQuickCustomViewListener;
    private int numberItem = 0;


    public RecycleQuickCustomView(Context context) {
        super(context);
    }

    public RecycleQuickCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleQuickCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The flag is read at bind time and the listener at bind and click time, so the flag only
     * affects rows bound after this call.
     */
    public void setRecycleHorizontalViewListener(RecycleQuickCustomViewListener listener, boolean rootViewClickable) {
        enableClickableOnRootView = rootViewClickable;
        recycleQuickCustomViewListener = listener;
    }

    /**
     * The listener must be able to supply a layout and a holder for every position from 0 to
     * number - 1; zero gives an empty list.
     */
    public void setNumberItem(int number){
        numberItem = number;
        invalideItems();

    }

    @Override
    protected int getItemCount() {
        return numberItem;
    }

    @Override
    protected int getItemLayoutId(int position) {
        // Returns -1 because rows have no fixed layout here; getRootView inflates the listener's
        // layout instead.
        return -1;
    }

    @Override
    protected View getRootView(ViewGroup parent, int viewType) {
        // Throws when no listener is set or inflation throws; the exception is logged and
        // rethrown.
        try {
            if (recycleQuickCustomViewListener != null) {
                return LayoutInflater.from(parent.getContext()).inflate(recycleQuickCustomViewListener.getLayoutId(viewType), parent, false);
            } else {
                throw new IllegalStateException("no RecycleQuickCustomViewListener set");
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "onCreateViewHolder::", ex);
            throw ex;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View rootView, int viewType) {

        if (recycleQuickCustomViewListener != null) {
            return recycleQuickCustomViewListener.getViewHolder(rootView, viewType);
        }
        throw new IllegalStateException("no RecycleQuickCustomViewListener set");
    }

    @Override
    protected int getItemViewType(int position) {
        // Each position is its own view type, so row 3 asks the listener for getLayoutId(3) and
        // getViewHolder(root, 3), and holders are only reused for the same position.
        return position;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (enableClickableOnRootView) {
            // The lambda captures this bind's position, and a rebind replaces the listener on the
            // root view.
            holder.itemView.setOnClickListener((view) -> {
                if (recycleQuickCustomViewListener != null) {
                    recycleQuickCustomViewListener.onItemClicked(holder, position);
                }
            });
        }
        if (recycleQuickCustomViewListener != null) {
            recycleQuickCustomViewListener.onBindView(holder, position);
        }
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    public interface RecycleQuickCustomViewListener {
        int getLayoutId(int position);

        RecyclerView.ViewHolder getViewHolder(View rootView, int position);

        void onBindView(RecyclerView.ViewHolder holder, int position);
        void onItemClicked(RecyclerView.ViewHolder holder, int position);


    }


}
