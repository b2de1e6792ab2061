/*
 * RecyclerView adapter for the vertical list of promoted apps on the exit screen, each row showing
 * an icon, an app name and an account name from a Result_C. Icons are fetched with Glide from the
 * icon base URL, and tapping a row opens that app's link with an ACTION_VIEW intent.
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
import com.zenvitra.ws.models.Result_C;

import java.util.List;

public class RV_Three_Adp extends RecyclerView.Adapter<RV_Three_Adp.ViewHolder> {

    Activity activity;
    private int itemWidth, itemHeight;
    private List<Result_C> roResult_cs;

    public RV_Three_Adp(Activity activity, int height, int width, List<Result_C> result_cs) {
        this.activity = activity;
        this.itemHeight = height;
        this.itemWidth = width;
        this.roResult_cs = result_cs;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(activity).inflate(R.layout.row_splash_hr, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // An empty icon name falls back to the launcher icon instead of a request to the bare base
        // URL.
        if (!roResult_cs.get(position).getIcon().equals("")) {
            // override(itemHeight, itemHeight) decodes a square image; with itemHeight 247 from a
            // 1920-pixel-tall screen, icons load at 247x247 pixels.
            Glide.with(activity)
                    .load(WebConstants.BASE_APP_ICON_URL + roResult_cs.get(position).getIcon()).override(itemHeight, itemHeight)
                    .priority(Priority.HIGH)
                    .into(holder.iv_Icon);
        } else {
            holder.iv_Icon.setImageResource(R.mipmap.ic_launcher);
        }
        holder.txt_AppName.setText(roResult_cs.get(position).getApplication_name());
        holder.txt_AccountName.setText(roResult_cs.get(position).getAccount_name());
    }

    @Override
    public int getItemCount() {
        return roResult_cs.size();
    }

    public MainActivity getMaincontext() {
        return (MainActivity) activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout main_Relative;
        private ImageView iv_Icon;
        private TextView txt_AppName,txt_AccountName;

        public ViewHolder(View itemView) {
            super(itemView);

            main_Relative = itemView.findViewById(R.id.main_Relative);
            iv_Icon = itemView.findViewById(R.id.iv_Icon);
            txt_AppName = itemView.findViewById(R.id.txt_AppName);
            txt_AccountName = itemView.findViewById(R.id.txt_AccountName);

            // The listener is set once per holder and reads getAdapterPosition at click time, so a
            // recycled holder opens the link of the row it currently shows.
            main_Relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(roResult_cs.get(getAdapterPosition()).getApplication_link())));
                }
            });
        }


    }


}
