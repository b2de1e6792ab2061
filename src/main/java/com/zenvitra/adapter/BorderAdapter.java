/*
 * Adapter for a list of border thumbnails, each row showing a BorderModel's thumbnail resource
 * inside a frame whose background marks the selected row. A caller sets the selection through
 * selectedPosition and must then have the list redraw, since getView reads that field only when a
 * row is bound.
 */
package com.zenvitra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvitra.R;
import com.zenvitra.model.BorderModel;

import java.util.ArrayList;

public class BorderAdapter extends BaseAdapter {


    private LayoutInflater inflater = null;
    FrameSelection framePos;
    ArrayList<BorderModel> frameList = new ArrayList<BorderModel>();
    int width;
    private Activity activity;
    /**
     * Defaults to 0, so the first row is drawn as selected until selectedPosition is called.
     */
    private int selectedposition;

    public BorderAdapter(Activity dAct,
                         ArrayList<BorderModel> al_frame) {
        this.activity = dAct;
        this.frameList = al_frame;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int selectedPosition(int pos) {
        this.selectedposition = pos;
        return pos;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BorderModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // Rows are recycled: a new row stores its ViewHolder in its tag, and a reused row takes
        // the holder back from there.
        if (convertView == null) {

            rowView = LayoutInflater.from(activity).inflate(
                    R.layout.item_border_selection, parent, false);

            holder = new ViewHolder();

            holder.iv_frame = rowView.findViewById(R.id.iv_boredr);
            holder.ll_frm = rowView.findViewById(R.id.ll_frm);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.iv_frame.setImageResource(frameList.get(position).getFrameThumb());

        // Both branches set a background, so a recycled row loses the highlight of the position it
        // showed before.
        if (selectedposition == position) {
            holder.ll_frm.setBackgroundResource(R.drawable.border_2);
        } else {
            holder.ll_frm.setBackgroundResource(R.drawable.border_1);
        }

        System.gc();
        return rowView;
    }

    public interface FrameSelection {
        void frameSelection(int pos);
    }

    static class ViewHolder {
        ImageView iv_frame;
        LinearLayout ll_frm;
    }
}
