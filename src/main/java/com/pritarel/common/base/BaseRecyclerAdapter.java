/*
 * Provides a list-backed RecyclerView adapter skeleton. Subclasses supply a holder for each parent
 * view, and the adapter reports the list size as the item count. Each bound position's item is
 * handed to that holder's bindData. setItems stores the list by reference and does not notify the
 * adapter, so the caller must trigger a refresh after setting or changing the list.
 */
package com.pritarel.common.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.viewbinding.ViewBinding;

public abstract class BaseRecyclerAdapter<D, VB extends ViewBinding, VH extends BaseRecyclerAdapter.BaseViewHolder<VB, D>> extends RecyclerView.Adapter<VH> {
    protected abstract VB createBinding(ViewGroup viewGroup);

    /**
     * onCreateViewHolder calls this for every new holder, whatever view type was requested.
     */
    protected abstract VH createViewHolder(ViewGroup viewGroup);

    private List<D> items;

    public List<D> getItems() {
        return this.items;
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    /**
     * A position at or beyond the list size is left unbound rather than throwing an index error.
     */
    public void onBindViewHolder(@NonNull VH vh, int i) {
        if (i < this.items.size()) {
            vh.bindData(i, this.items.get(i));
        }
    }

    public int getItemCount() {
        List<D> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returning the position makes every position its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    public int getItemViewType(int i) {
        return i;
    }

    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }

    public void setItems(List<D> list) {
        this.items = list;
    }

    public static abstract class BaseViewHolder<VB extends ViewBinding, D> extends RecyclerView.ViewHolder {
        protected VB binding;

        protected abstract void bindData(int i, D d);

        public BaseViewHolder(VB vb) {
            super(vb.getRoot());
            this.binding = vb;
        }
    }
}
