/*
 * Shows a list or grid of sticker images, one per drawable resource id in the given list. getView
 * reuses row views through a tagged holder and always replaces the image, so recycled rows never
 * show a stale sticker.
 */
package com.zenvitra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvitra.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Each Integer is handed to setImageResource, so only drawable resource ids belong here.
     */
    ArrayList<Integer> frameList = new ArrayList<>();
    int width;
    private LayoutInflater inflater = null;


    public StickerAdapter(Activity dAct, ArrayList<Integer> selectionModels) {
        activity = dAct;
        this.frameList = selectionModels;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    public int getCount() {
        return frameList.size();
    }

    /**
     * Returns the index itself; the resource id has to be read from frameList.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // The holder is created and tagged only for a new view; a reused view gets its holder back
        // from the tag.
        if (vi == null) {
            vi = LayoutInflater.from(activity)
                    .inflate(
                            R.layout.item_sticker,
                            parent, false);
            holder = new ViewHolder();
            holder.item_sticker = vi.findViewById(R.id.item_sticker);
            vi.setTag(holder);
        }
        else {
            holder = (ViewHolder) vi.getTag();
        }
        // A position outside the list throws IndexOutOfBoundsException, so the count and the list
        // must agree.
        holder.item_sticker.setImageResource(frameList.get(position));

        System.gc();
        return vi;

    }


    static class ViewHolder {

        ImageView item_sticker;

    }

}
