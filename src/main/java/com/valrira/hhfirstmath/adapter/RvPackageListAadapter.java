/*
 * Lists packages in a RecyclerView, with one row per PackageListBean showing its title and its
 * price in yuan. setData swaps the list and redraws everything.
 */
package com.valrira.hhfirstmath.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.bean.PackageListBean;

import java.util.List;

/**
 * The package list: title and price.
 */
public class RvPackageListAadapter extends RecyclerView.Adapter<RvPackageListAadapter.ViewHolder> {
    private final Context context;
    private List<PackageListBean> packages;

    public RvPackageListAadapter(Context context, List<PackageListBean> packages) {
        this.context = context;
        this.packages = packages;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifies a full change instead of
     * per-item updates.
     */
    public void setData(List<PackageListBean> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PackageListBean item = packages.get(position);
        holder.title.setText(item.getTitle());
        // The price string is shown after a yen sign as given, with no parsing or formatting. For
        // example, a price of "99" shows as ¥99.
        holder.price.setText("¥" + item.getPrice());
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Looks up the title and price views once per row view, for reuse on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_package_title);
            price = itemView.findViewById(R.id.tv_package_price);
        }
    }
}
