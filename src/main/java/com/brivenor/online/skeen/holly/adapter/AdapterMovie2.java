/*
 * Backs a grid with the list the caller passes in, holding a reference to that same list. Items
 * the screen appends show up after the screen calls notifyDataSetChanged. Each cell shows the
 * item's name and rating and loads its poster with Picasso.
 */
package com.brivenor.online.skeen.holly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivenor.online.skeen.holly.model.MovieItem;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.bridetia.trial.trial.R;

/**
 * Grid adapter over the caller's own list: the screen adds to it and calls notifyDataSetChanged.
 */
public class AdapterMovie2 extends BaseAdapter {
    /**
     * This is the caller's list, not a copy, so getCount and getItem always reflect its current
     * contents.
     */
    List<MovieItem> movieItems;
    Context context;

    public AdapterMovie2(List<MovieItem> movieItems, Context context) {
        this.movieItems = movieItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return movieItems.size();
    }

    @Override
    public Object getItem(int position) {
        return movieItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when the grid has none to recycle. A recycled cell keeps its old
        // views, and the lines below overwrite all three fields.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false);
        }
        MovieItem movieItem = movieItems.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(movieItem.getName());
        ((TextView) convertView.findViewById(R.id.rating)).setText(movieItem.getRating());
        // Picasso loads asynchronously into the cell's ImageView, so a recycled cell may briefly
        // show the previous poster.
        Picasso.with(context).load(movieItem.getImage()).into((ImageView) convertView.findViewById(R.id.poster));
        return convertView;
    }
}
