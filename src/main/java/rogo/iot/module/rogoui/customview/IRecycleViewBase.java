/*
 * A RecyclerView that owns its own adapter and forwards that adapter's create, bind, count and
 * view-type calls to abstract methods, so subclasses supply layouts and binding without writing an
 * adapter. Construction builds the adapter, applies the layout manager from
 * layoutManagerRecycleView when it is not null, then attaches the adapter. The invalide methods
 * and notifyItemMoved pass change notices to that adapter. Other helpers switch between list and
 * two-column grid layouts, tint item shadows and run entry animations.
 */
package rogo.iot.module.rogoui.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import rogo.iot.module.rogoui.ui.utils.AppUi;

public abstract class IRecycleViewBase extends RecyclerView {

    private RecycleViewAdapter recycleViewAdapter;

    private static final int FADE_DURATION = 500;

    public IRecycleViewBase(Context context) {
        super(context);
        init();
    }

    public IRecycleViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IRecycleViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        recycleViewAdapter = new RecycleViewAdapter();
        // This runs inside the superclass constructor chain, before subclass fields are
        // initialized, so overrides must not depend on them; the method is called twice, and only
        // the second manager is set.
        if (layoutManagerRecycleView() != null) {
            setLayoutManager(layoutManagerRecycleView());
        }

        // The adapter is attached after the layout manager so that the first layout uses the
        // chosen manager.
        setAdapter(recycleViewAdapter);
    }

    public void setCustomLayoutManager(LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    protected void notifyItemMoved(int fromPosition, int toPosition) {
        recycleViewAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Rebinds every visible item; the overloads taking an id notify for a single adapter position
     * instead.
     */
    public void invalideItems() {
        recycleViewAdapter.notifyDataSetChanged();
    }

    public void invalideItems(int id) {
        recycleViewAdapter.notifyItemChanged(id);
    }

    public void invalideItemRemoved(int id) {
        recycleViewAdapter.notifyItemRemoved(id);
    }

    protected void enableShadowItem(ViewHolder viewHolder) {
        // The shadow color setters exist only from API 28 (P), so on older versions nothing
        // changes; Color.parseColor throws IllegalArgumentException for a malformed hex string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewHolder.itemView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
            viewHolder.itemView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColorLight));
        }
    }

    protected void enableShadowDarkItem(ViewHolder viewHolder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewHolder.itemView.setOutlineSpotShadowColor(Color.parseColor(AppUi.hexShadowColorDark));
            viewHolder.itemView.setOutlineAmbientShadowColor(Color.parseColor(AppUi.hexShadowColorDark));
        }
    }

    protected LayoutManager layoutManagerRecycleView() {
        return new LinearLayoutManager(getContext());
    }

    public void showTypeGrid() {
        // Two columns, vertical; showTypeNormal restores whatever layoutManagerRecycleView
        // returns, or keeps the grid if that is null.
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    public void showTypeNormal() {
        LayoutManager layoutManager = layoutManagerRecycleView();
        if (layoutManager != null) {
            setLayoutManager(layoutManager);
        }
    }

    /**
     * Receives the item view already inflated by getRootView for this viewType, which is whatever
     * getItemViewType returned for the position.
     */
    protected abstract ViewHolder onCreateViewHolder(View rootView, int viewType);

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void onBindViewHolder(ViewHolder holder, int position);

    protected abstract int getItemCount();

    protected abstract int getItemViewType(int position);

    /**
     * Non-static inner class, so each callback reaches the enclosing view's abstract methods
     * through IRecycleViewBase.this.
     */
    private class RecycleViewAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any exception from inflation or from the subclass is logged and rethrown.
            try {
                return IRecycleViewBase.this.onCreateViewHolder(getRootView(parent, viewType), viewType);
            } catch (Exception e) {
                // getClass() here is the adapter's own class, so the log tag is
                // RecycleViewAdapter, not the subclass name.
                Log.e(getClass().getSimpleName(), "onCreateViewHolder::", e);
                throw e;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            IRecycleViewBase.this.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return IRecycleViewBase.this.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return IRecycleViewBase.this.getItemViewType(position);
        }
    }

    protected View getRootView(ViewGroup parent, int viewType) {
        try {
            // attachToRoot is false because RecyclerView adds the item view itself. A bad layout
            // id ends in the catch, where it is logged and rethrown.
            return LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        } catch (Exception e) {
            // getClass() here is the concrete subclass, so this tag names it.
            Log.e(getClass().getSimpleName(), "onCreateViewHolder::", e);
            throw e;
        }
    }

    protected void setFadeAnimation(View view) {
        // Fades from half opacity to full over FADE_DURATION, 500 ms.
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    protected void setScaleAnimation(View view) {
        // Grows from half size to full around the view's center, with pivots at 0.5 of its own
        // width and height.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
}
