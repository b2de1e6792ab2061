/*
 * Adapter for the effect picker: every row shows the same thumbnail image with one of the Effects
 * filters applied, chosen by row position, inside a frame whose background marks the selected row.
 * The Integer list only decides how many rows there are; its values are not read here. Selection
 * works as in the border list: selectedPosition stores the index, and rows pick it up when they
 * are next bound.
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
import com.zenvitra.activities.Effects;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    ArrayList<Integer> frameList = new ArrayList<Integer>();
    /**
     * Starts at 0, so the first row, the no-effect preview, is highlighted until selectedPosition
     * is called.
     */
    int selectedposition;
    int width;
    private Activity activity;

    public EffectAdapter(Activity dAct,
                         ArrayList<Integer> al_frame) {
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
        // A new row stores its ViewHolder in its tag; a recycled row takes the holder back from
        // there.
        if (convertView == null) {

            rowView = LayoutInflater.from(activity).inflate(
                    R.layout.item_effect, parent, false);

            holder = new ViewHolder();

            holder.effect_thumb = rowView.findViewById(R.id.effect_thumb);
            holder.ll_effect = rowView.findViewById(R.id.ll_effect);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Every row starts from the same base thumbnail; only the effect call below makes rows
        // differ.
        holder.effect_thumb.setImageResource(R.mipmap.effect_thumb);

        if (selectedposition == position) {
            holder.ll_effect.setBackgroundResource(R.drawable.border_2);
        } else {
            holder.ll_effect.setBackgroundResource(R.drawable.border_1);
        }

        // Positions 0 to 18 map to Effects methods whose numbers do not follow the position, for
        // example position 3 uses applyEffect22, 8 uses applyEffect21, 11 uses applyEffect20 and
        // 13 uses applyEffect19. A position above 18 gets the base thumbnail with no effect call,
        // so a longer list needs a new branch here.
        if (position==0){
            Effects.applyEffectNone(holder.effect_thumb);
        } else if (position==1){
            Effects.applyEffect1(holder.effect_thumb);
        } else if (position==2){
            Effects.applyEffect2(holder.effect_thumb);
        } else if (position==3){
            Effects.applyEffect22(holder.effect_thumb);
        } else if (position==4){
            Effects.applyEffect4(holder.effect_thumb);
        } else if (position==5){
            Effects.applyEffect5(holder.effect_thumb);
        } else if (position==6){
            Effects.applyEffect6(holder.effect_thumb);
        } else if (position==7){
            Effects.applyEffect7(holder.effect_thumb);
        } else if (position==8){
            Effects.applyEffect21(holder.effect_thumb);
        } else if (position==9){
            Effects.applyEffect9(holder.effect_thumb);
        } else if (position==10){
            Effects.applyEffect10(holder.effect_thumb);
        } else if (position==11){
            Effects.applyEffect20(holder.effect_thumb);
        } else if (position==12){
            Effects.applyEffect12(holder.effect_thumb);
        } else if (position==13){
            Effects.applyEffect19(holder.effect_thumb);
        } else if (position==14){
            Effects.applyEffect14(holder.effect_thumb);
        } else if (position==15){
            Effects.applyEffect15(holder.effect_thumb);
        } else if (position==16){
            Effects.applyEffect16(holder.effect_thumb);
        } else if (position==17){
            Effects.applyEffect17(holder.effect_thumb);
        } else if (position==18){
            Effects.applyEffect18(holder.effect_thumb);
        }

        System.gc();
        return rowView;
    }

    static class ViewHolder {
        ImageView effect_thumb;
        LinearLayout ll_effect;
    }
}
