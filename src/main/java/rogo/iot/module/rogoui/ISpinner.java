/*
 * Spinner base class that wraps supplied items in an ArrayAdapter and leaves row layouts and view
 * binding to subclasses. With requireSelection on, the adapter reports one extra leading row whose
 * item is null, shifting every real item down one position. Rendering the closed view records the
 * item shown there as the current item.
 */
package rogo.iot.module.rogoui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ISpinner<E> extends AppCompatSpinner {
    /**
     * The item last drawn in the closed view, or null when the leading empty row is shown or
     * nothing was drawn yet.
     */
    private E currentItem;

    /**
     * Read on every adapter call, so changing it after setItems shifts positions on the next
     * redraw.
     */
    private boolean requireSelection = false;

    private ISpinner<E>.SpinnerAdapter spinnerAdapter;

    public ISpinner(Context context) {
        super(context);
    }

    public ISpinner(Context context, int mode) {
        super(context, mode);
    }

    public ISpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ISpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public ISpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    public E getCurrentItem() {
        return this.currentItem;
    }

    public void setRequireSelection(boolean requireSelection) {
        this.requireSelection = requireSelection;
    }

    /**
     * Copies the collection into a new list and replaces the adapter; a null argument leaves the
     * existing adapter in place.
     */
    public void setItems(Collection<E> itemsCollection) {
        if(itemsCollection != null) {
            ArrayList<E> data = new ArrayList();
            data.addAll(itemsCollection);
            this.setAdapter(this.spinnerAdapter = new ISpinner.SpinnerAdapter(this.getContext(), this.layoutCurrentView(), data));
        }

    }

    public void setItems(E[] itemsCollection) {
        if(itemsCollection != null) {

            this.setAdapter(this.spinnerAdapter = new ISpinner.SpinnerAdapter(this.getContext(),
                    this.layoutCurrentView(), itemsCollection));
        }

    }

    /**
     * Takes an index into the supplied items, not an adapter position: with requireSelection,
     * index 0 maps to position 1, the first real item. It requires setItems to have been called
     * first.
     */
    public E getItem(int index) {
        return this.spinnerAdapter.getItem(this.requireSelection ? index + 1 : index);
    }

    protected abstract int layoutDropDown();

    protected abstract int layoutCurrentView();

    /**
     * Receives the raw adapter position, so with requireSelection position 0 is the empty row and
     * item n sits at n + 1.
     */
    protected abstract void bindCurrentItemView(View view, int position);

    /**
     * Positions follow the same shifted numbering as bindCurrentItemView.
     */
    protected abstract void bindDropDownView(View view, int position);

    private class SpinnerAdapter extends ArrayAdapter<E> {
        public SpinnerAdapter(Context context, int resource) {
            super(context, resource);
        }

        public SpinnerAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public SpinnerAdapter(Context context, int resource, E[] objects) {
            super(context, resource, objects);
        }

        public SpinnerAdapter(Context context, int resource, int textViewResourceId, E[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public SpinnerAdapter(Context context, int resource, List<E> objects) {
            super(context, resource, objects);
        }

        public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<E> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        /**
         * Adds one row for the empty choice, so three items give a count of four.
         */
        public int getCount() {
            return ISpinner.this.requireSelection?super.getCount() + 1:super.getCount();
        }

        public E getItem(int position) {
            // Position 0 is the empty row when a selection is required.
            return ISpinner.this.requireSelection?(position == 0? null:super.getItem(position - 1)):super.getItem(position);
        }

        /**
         * Reuses convertView when given and inflates the drop-down layout only otherwise.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(this.getContext()).inflate(ISpinner.this.layoutDropDown(), parent, false);
            }

            ISpinner.this.bindDropDownView(convertView, position);
            return convertView;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(this.getContext()).inflate(ISpinner.this.layoutCurrentView(), parent, false);
            }

            ISpinner<E> spinner = ISpinner.this;
            // With requireSelection the first row is the empty choice
            E item;
             item = spinner.requireSelection?(position == 0? null:super.getItem(position - 1)):super.getItem(position);
             // Recording here ties getCurrentItem to whatever row the closed view last rendered.
             spinner.currentItem = item;
            ISpinner.this.bindCurrentItemView(convertView, position);
            return convertView;
        }
    }
}
