/*
 * Keeps items in a LinkedList that drives the inherited adapter, since getItemCount reads its size
 * and every change is followed by a redraw notice. The setters replace the whole list and refresh
 * everything, while updateItem refreshes one position.
 */
package rogo.iot.module.rogoui.customview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public abstract class IRecycleView<E> extends IRecycleViewBase {

    private LinkedList<E> items;
    private boolean isEmptyItem = true;

    public IRecycleView(Context context) {
        super(context);
        init();
    }

    public IRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        items = new LinkedList<>();
    }

    public void setItems(E[] items) {
        this.items.clear();
        for (E item : items) {
            this.items.add(item);
        }

        // Only the two setItems overloads write this flag; addItem and clearItems leave it
        // unchanged.
        isEmptyItem = this.items.size() == 0;

        invalideItems();
    }

    public void setItems(Collection<E> items) {
        this.items.clear();
        this.items.addAll(items);

        isEmptyItem = this.items.size() == 0;

        invalideItems();
    }

    public Collection<E> getItems() {
        return items;
    }

    public void addItem(E item) {
        // An item equal to one already held replaces the first match in place and keeps its
        // position; otherwise it is appended.
        if (items.contains(item)) {
            items.set(items.indexOf(item), item);
        } else {
            items.add(item);
        }
        invalideItems();
    }

    public void updateItem(E item, int id) {
        items.set(id, item);
        invalideItems(id);
    }

    public void clearItems() {
        items.clear();
        invalideItems();
    }

    public E getItem(int index) {
        return items.get(index);
    }

    @Override
    protected void notifyItemMoved(int fromPosition, int toPosition) {
        // Shifts the item by swapping neighbours one step at a time, for example from 1 to 3 on
        // [a,b,c,d]: swap(1,2) gives [a,c,b,d], then swap(2,3) gives [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        super.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected int getItemCount() {
        // The list is assigned only in init, after the base constructor has run, so an earlier
        // count request returns 0.
        return items != null ? items.size() : 0;
    }

    public interface OnItemListener<E> {
        void onItemSelected(E item);
    }

    public boolean isEmptyItem() {
        return isEmptyItem;
    }
}
