package com.raldenex.base.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Each row gets its own IBaseViewHolder from
 * bridge_createViewHolder(viewType); the holder inflates its content, looks up its views once and
 * is handed the item and its position on every bind.
 */
public abstract class WrapperRcAdapter<T> extends RecyclerView.Adapter<WrapperRcAdapter.Holder> {

    private final List<T> mData = new ArrayList<>();

    public abstract IBaseViewHolder bridge_createViewHolder(int viewType);

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Replaces the rows; a null list clears them.
     */
    public void set(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IBaseViewHolder row = bridge_createViewHolder(viewType);
        Object content = row.getContentView();
        View view = content instanceof Integer
                ? LayoutInflater.from(parent.getContext()).inflate((Integer) content, parent, false)
                : (View) content;
        row.bindViews(view);
        return new Holder(view, row);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.row.handleData(getItem(position), position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final IBaseViewHolder row;

        Holder(View itemView, IBaseViewHolder row) {
            super(itemView);
            this.row = row;
        }
    }
}
