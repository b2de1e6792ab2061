/*
 * Fills a list or grid with frame thumbnails and marks one selected index with a different border.
 * A caller sets the index through selectedPosition and must then refresh the adapter, because
 * getView only reads the stored index when it draws a row.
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
import com.zenvitra.model.FrameSelectionModel;

import java.util.ArrayList;

public class SelectFrameAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<FrameSelectionModel> frameList = new ArrayList<>();
    int width;
    private LayoutInflater inflater = null;
    FrameSelection framePos;
    /**
     * Defaults to 0, so the first frame shows as selected until selectedPosition is called.
     */
    private int selectedposition;


    public SelectFrameAdapter(Activity dAct, ArrayList<FrameSelectionModel> selectionModels) {
        activity = dAct;
        this.frameList = selectionModels;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Only stores the index and echoes it back; rows already on screen keep their old borders
     * until they are redrawn.
     */
    public int selectedPosition(int position){
        this.selectedposition = position;
        return position;
    }


    public int getCount() {
        return frameList.size();
    }

    /**
     * Returns the boxed index, not the FrameSelectionModel, so callers must look up frameList
     * themselves.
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
        // A new row view is inflated only when there is none to reuse; the holder is kept in the
        // view's tag so a reused view skips the findViewById lookups.
        if (vi == null) {
            vi = LayoutInflater.from(activity)
                    .inflate(
                            R.layout.item_frame_selection,
                            parent, false);
            holder = new ViewHolder();
            holder.iv_frame = vi.findViewById(R.id.iv_frame);
            holder.ll_frm = vi.findViewById(R.id.ll_frm);
            vi.setTag(holder);
        }
        else {
            holder = (ViewHolder) vi.getTag();
        }
        // getFrameThumb is passed straight to setImageResource, so it must be a drawable resource
        // id.
        holder.iv_frame.setImageResource(frameList.get(position).getFrameThumb());
        // Both branches set a background, so a recycled row never keeps the highlight from the
        // position it showed before.
        if(selectedposition == position){
            holder.ll_frm.setBackgroundResource(R.drawable.border_2);
        }
        else {
            holder.ll_frm.setBackgroundResource(R.drawable.border_1);
        }

        System.gc();
        return vi;

    }

    /**
     * Callback that receives the index of a chosen frame.
     */
    public interface FrameSelection {
        public void frameSelection(int pos);
    }

    /**
     * Caches the thumbnail and the border layout for one row.
     */
    static class ViewHolder {

        ImageView iv_frame;
        LinearLayout ll_frm;

    }

}
