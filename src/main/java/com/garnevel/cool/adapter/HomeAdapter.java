/*
 * Adapter that shows each HomeBean in a list as an icon and a title from the item_home layout, and
 * reports taps through an optional listener with the row position. getView reuses recycled rows by
 * storing their child views in a ViewHolder kept as the row's tag.
 */
package com.garnevel.cool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevel.cool.R;
import com.garnevel.cool.common.bean.HomeBean;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    private List<HomeBean> items;

    private Context context;

    private OnItemClickListener clickListener;

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it are
     * seen by getCount and getView.
     */
    public HomeAdapter(Context context, List<HomeBean> list) {
        this.context = context;
        items = list;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout params on the root of item_home; the
            // InflateParams suppression covers this.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, null);

            holder.icon = convertView.findViewById(R.id.item_home_image);
            holder.title = convertView.findViewById(R.id.item_home_title);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(items.get(position).getImage());
        holder.title.setText(items.get(position).getHomename());


        // A click listener is attached only while one is set. Each bind gives the row a new
        // listener, so the captured position matches the item now shown, even in a recycled row.
        if (clickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickListener.onItemClick(arg0, position);
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int index);
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }

}
