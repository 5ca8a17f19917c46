package com.BrameTor.androidgui.baseParts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.BrameTor.androidgui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one network name per row, and the row count always follows the current list.
 */
public class AvailNetworkRecycleAdapter extends RecyclerView.Adapter<AvailNetworkRecycleAdapter.ViewHolder> {

    private List<String> mData;
    private LayoutInflater mInflater;

    // starts with an empty list; items are set later via setItems
    public AvailNetworkRecycleAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<>();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_available_network, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String networkName = mData.get(position);
        holder.myTextView.setText(networkName);
        // The color is set on every bind, so a recycled row always ends up white whatever it
        // showed before.
        holder.myTextView.setTextColor(Color.WHITE);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView myTextView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.networkName);
        }

    }

    /**
     * Keeps the caller's list itself, not a copy, and must not be null because getItemCount calls
     * size() on it. Rows redraw only after the adapter is notified of the change.
     */
    public void setItems(List<String> items) {
        mData = items;
    }

}
