/*
 * Shows a screen of promoted apps fetched from a web service, laid out as two horizontal lists and
 * one vertical list inside cards. onCreate binds the views, sizes the rows from the screen
 * dimensions and sends one GET request, then shows a progress bar while the content is hidden. The
 * reply comes back through onResponse, which fills the three lists, hides the card of any empty
 * list and closes the screen when all three are empty. Whatever the outcome for that URL, the
 * progress bar is then hidden and the content shown.
 */
package com.zenvitra.activities;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvitra.R;
import com.zenvitra.adapter.RV_Three_Adp;
import com.zenvitra.adapter.RV_Two_Adp;
import com.zenvitra.adapter.RV_one_Adp;
import com.zenvitra.constants.WebConstants;
import com.zenvitra.ws.VolleyService;
import com.zenvitra.ws.interfaces.VolleyResponseListener;
import com.zenvitra.ws.models.ExitScreenResponse;
import com.zenvitra.ws.models.Result_A;
import com.zenvitra.ws.models.Result_B;
import com.zenvitra.ws.models.Result_C;

import java.util.ArrayList;
import java.util.List;

public class ExitScreen extends AppCompatActivity implements VolleyResponseListener {

    private String path;
    private ProgressBar pb;
    private NestedScrollView scrollView;

    private RV_one_Adp adapter_one;
    private RV_Two_Adp adapter_two;
    private RV_Three_Adp adapter_three;

    /**
     * Screen size in pixels, captured once in setupControls and divided in onResponse to size each
     * list's rows.
     */
    private int height, width;
    /**
     * These start empty and are replaced, not filled, by the lists from a successful reply.
     */
    private List<Result_A> result_as = new ArrayList<>();
    private List<Result_B> result_bs = new ArrayList<>();
    private List<Result_C> result_cs = new ArrayList<>();

    private LinearLayoutManager layoutManager1;

    private RecyclerView rv_1, rv_2, rv_3;
    private CardView card1, card2, card3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_screen);
        setupControls();
    }

    private void setupControls() {
        path = "https://play.google.com/store/apps/details?id=" + getPackageName();

        pb = findViewById(R.id.pb);
        scrollView = findViewById(R.id.scrollView);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        rv_1 = findViewById(R.id.rv_1);
        rv_2 = findViewById(R.id.rv_2);
        rv_3 = findViewById(R.id.rv_3);

        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);

        // Each RecyclerView gets its own LayoutManager instance, since a manager can only be
        // attached to one RecyclerView at a time; the shared field is just reassigned and ends up
        // holding rv_3's manager.
        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_1.setLayoutManager(layoutManager1);

        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_2.setLayoutManager(layoutManager1);

        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_3.setLayoutManager(layoutManager1);

        callWStoGetExitData();
        // Hides the content and shows the progress bar; onResponse reverses both once the reply
        // for the exit URL arrives.
        initGlobal();
    }

    private void callWStoGetExitData() {
        VolleyService.GetMethod(WebConstants.BASE_URL + WebConstants.EXIT_URL,
                ExitScreenResponse.class, null, this);
    }

    private void initGlobal() {
        pb.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response, String url, boolean isSuccess, VolleyError error) {
        // Replies are routed by the request URL; only the exit-data URL is handled, and any other
        // URL leaves the screen as it is.
        switch (url) {
            case WebConstants.BASE_URL + WebConstants.EXIT_URL:
                if (isSuccess) {
                    if (response instanceof ExitScreenResponse) {
                        // The status field is a string, so only the exact text "true" counts as
                        // success; anything else shows a server-plus-connection message and leaves
                        // the lists untouched.
                        if (((ExitScreenResponse) response).getStatus().equals("true")) {

                            result_as = ((ExitScreenResponse) response).getResult_a();
                            result_bs = ((ExitScreenResponse) response).getResult_b();
                            result_cs = ((ExitScreenResponse) response).getResult_c();

                            // Row sizes are fractions of the screen: on a 1080x1920 screen the
                            // first two lists get height 1920/3.5 = 548 and width 1080/3.4 = 317,
                            // and the third gets 1920/7.75 = 247 by 1080/1.05 = 1028, each
                            // truncated by the int cast. The adapters take height before width.
                            adapter_one = new RV_one_Adp(this, (int) (height / 3.5), (int) (width / 3.4), result_as);
                            adapter_two = new RV_Two_Adp(this, (int) (height / 3.5), (int) (width / 3.4), result_bs);
                            adapter_three = new RV_Three_Adp(this, (int) (height / 7.75), (int) (width / 1.05), result_cs);

                            rv_1.setAdapter(adapter_one);
                            rv_2.setAdapter(adapter_two);
                            rv_3.setAdapter(adapter_three);

                            // With nothing to show in any list the screen closes itself; otherwise
                            // only the cards whose list is empty are removed.
                            if (result_as.size() == 0 && result_bs.size() == 0 && result_cs.size() == 0) {
                                finish();
                            } else {
                                if (result_as.size() == 0) {
                                    card1.setVisibility(View.GONE);
                                }
                                if (result_bs.size() == 0) {
                                    card2.setVisibility(View.GONE);
                                }
                                if (result_cs.size() == 0) {
                                    card3.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            Toast.makeText(ExitScreen.this, getString(R.string.msg_server_connection) + "\n" + getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A successful reply of another type is treated the same as a network
                        // failure.
                        Toast.makeText(ExitScreen.this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ExitScreen.this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();

                }
                // Runs after every branch for this URL, including the error toasts and the
                // finish() case, so the progress bar does not stay up once the reply arrives.
                scrollView.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);

                break;
        }
    }
}
