/*
 * Shows a list of Result_A entries as fixed-width tiles, each with a network-loaded icon and an
 * app name, and opens an entry's link with an ACTION_VIEW intent when its tile is tapped. The
 * RecyclerView calls onCreateViewHolder, whose ViewHolder sizes the tile and wires the click. It
 * then calls onBindViewHolder, which fills the icon and name for each position. The list is kept
 * by reference, so the caller must notify the adapter after changing it.
 */
package com.zenvitra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zenvitra.R;
import com.zenvitra.activities.MainActivity;
import com.zenvitra.constants.WebConstants;
import com.zenvitra.ws.models.Result_A;

import java.util.List;

public class RV_one_Adp extends RecyclerView.Adapter<RV_one_Adp.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout main_Relative;
        private ImageView iv_Icon;
        private TextView txt_AppName;
        /**
         * Reads the adapter's itemWidth, which the constructor sets, and casts the row root's
         * params to RecyclerView.LayoutParams, so main_Relative must be the root of
         * row_exit_splash; the 15-pixel right and bottom margins make the gap between tiles.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            main_Relative = itemView.findViewById(R.id.main_Relative);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) main_Relative.getLayoutParams();
            lp.width = itemWidth;
            lp.setMargins(0,0,15,15);
            main_Relative.setLayoutParams(lp);
            iv_Icon = itemView.findViewById(R.id.iv_Icon);
            txt_AppName = itemView.findViewById(R.id.txt_AppName);
            main_Relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // recycled holder opens the link of the row it currently shows.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(roResultAs.get(getAdapterPosition()).getApplication_link())));
                }
            });
        }
    }

    private Activity activity;
    private int itemHeight;
    private int itemWidth;
    private List<Result_A> roResultAs;

    public RV_one_Adp(Activity activity, int itemHeight, int itemWidth, List<Result_A> roResultAs) {
        this.activity = activity;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.roResultAs = roResultAs;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(activity).inflate(R.layout.row_exit_splash, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // An empty icon name falls back to the launcher icon; otherwise the name is appended to
        // BASE_APP_ICON_URL, so "a.png" loads ".../admin/images/a.png".
        if (!roResultAs.get(position).getIcon().equals("")){
            Glide.with(activity).load(WebConstants.BASE_APP_ICON_URL+roResultAs.get(position).getIcon()).priority(Priority.HIGH)
                    .into(holder.iv_Icon);
        }else{
            holder.iv_Icon.setImageResource(R.mipmap.ic_launcher);
        }
        // The name is set on every bind, so a recycled holder never keeps the previous row's text.
        holder.txt_AppName.setText(roResultAs.get(position).getApplication_name());

    }

    @Override
    public int getItemCount() {
        return roResultAs.size();
    }
    /**
     * Casts without checking, so it throws ClassCastException unless the activity given to the
     * constructor is a MainActivity.
     */
    public MainActivity getMaincontext(){
        return (MainActivity) activity;
    }
}
