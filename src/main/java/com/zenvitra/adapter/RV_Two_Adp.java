/*
 * RecyclerView adapter for a horizontal list of promoted apps, each row an icon and an app name
 * from a Result_B; tapping a row opens the app's link with an ACTION_VIEW intent. Each row's width
 * is forced to itemWidth when its holder is created, and icons are loaded with Glide.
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
import com.zenvitra.ws.models.Result_B;

import java.util.List;

public class RV_Two_Adp extends RecyclerView.Adapter<RV_Two_Adp.ViewHolder> {

    private Activity activity;
    private int itemWidth, itemHeight;
    private List<Result_B> roResultBs;

    public RV_Two_Adp(Activity activity, int height, int width, List<Result_B> resultBs) {
        this.activity = activity;
        this.itemHeight = height;
        this.itemWidth = width;
        this.roResultBs = resultBs;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(activity).inflate(R.layout.row_exit_splash, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // An empty icon name shows the launcher icon rather than requesting the bare base URL.
        if (!roResultBs.get(position).getIcon().equals("")) {
            // No override is given, unlike the vertical list, so Glide sizes the image from the
            // target view.
            Glide.with(activity)
                    .load(WebConstants.BASE_APP_ICON_URL + roResultBs.get(position).getIcon())
                    .priority(Priority.HIGH)
                    .into(holder.iv_Icon);
        } else {
            holder.iv_Icon.setImageResource(R.mipmap.ic_launcher);
        }
        holder.txt_AppName.setText(roResultBs.get(position).getApplication_name());
    }

    @Override
    public int getItemCount() {
        return roResultBs.size();
    }

    public MainActivity getMaincontext() {
        return (MainActivity) activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout main_Relative;
        private ImageView iv_Icon;
        private TextView txt_AppName;

        public ViewHolder(View itemView) {
            super(itemView);

            main_Relative = itemView.findViewById(R.id.main_Relative);
            // The cast holds only while main_Relative is the root of row_exit_splash, because
            // inflating against the RecyclerView parent gives the root RecyclerView.LayoutParams.
            // On a 1080-pixel-wide screen itemWidth is 1080/3.4 = 317, and the 20-pixel right and
            // bottom margins space the rows apart.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) main_Relative.getLayoutParams();
            lp.width = itemWidth;
            lp.setMargins(0, 0, 20, 20);
            main_Relative.setLayoutParams(lp);

            iv_Icon = itemView.findViewById(R.id.iv_Icon);
            txt_AppName = itemView.findViewById(R.id.txt_AppName);

            // Set once per holder; getAdapterPosition is read at click time, so a recycled holder
            // opens the link of the row it now shows.
            main_Relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(roResultBs.get(getAdapterPosition()).getApplication_link())));
                }
            });
        }


    }
}
