/*
 * Shows the free-course items in a RecyclerView. Each row gets the course's title, and its image
 * is loaded through one ImageLoader shared by all rows. refreshData swaps in a new list and
 * redraws every row.
 */
package com.valrira.hhfirstmath.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.bean.HomeDataBean;
import com.valrira.hhfirstmath.utils.ImageLoader;

import java.util.List;

/**
 * The row of free ("taste") courses: picture and title.
 */
public class RecycleTasteCourseAdapter extends RecyclerView.Adapter<RecycleTasteCourseAdapter.ViewHolder> {
    private final Context context;
    /**
     * One loader for all rows; each bind asks it for that row's image.
     */
    private final ImageLoader imageLoader = new ImageLoader();
    private List<HomeDataBean.FreesEntity> courses;

    public RecycleTasteCourseAdapter(Context context, List<HomeDataBean.FreesEntity> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifies a full change. Later edits
     * to that list show up only on the next bind.
     */
    public void refreshData(List<HomeDataBean.FreesEntity> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params. With attach set to false, RecyclerView adds the
        // row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_taste_course, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeDataBean.FreesEntity course = courses.get(position);
        holder.title.setText(course.getTitle());
        // img_holder_rect fills the row while the image loads, so a recycled row does not keep
        // showing the previous course's picture.
        imageLoader.loadImage(course.getImg(), holder.image, R.drawable.img_holder_rect);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Finds the two views once per row view, so binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_taste_img);
            title = itemView.findViewById(R.id.tv_taste_title);
        }
    }
}
