/*
 * Lists the pool's positions in a scroll view, each with a status line and a row holding load and
 * show buttons. The buttons call FORADS with that position's id, using this activity as the
 * display target, then rebuild the list at once. A state change that arrives later therefore shows
 * only after the next resume or button press.
 */
package com.calrono.www.testmodule.androidx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrono.www.FORADS;
import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.forAds.ForAdPool;

/**
 * 测试页面: each position of the pool with its type and state, and a load and a show button for
 * it. The list is drawn again on resume and after each button.
 */
public class ActivityTest extends Activity {
    private LinearLayout positions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows go into a vertical layout inside a ScrollView so that a long pool can be scrolled.
        positions = new LinearLayout(this);
        positions.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(positions);
        setContentView(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPositions();
    }

    private void showPositions() {
        // Old rows are cleared first, since every call adds a full set again.
        positions.removeAllViews();
        TextView title = new TextView(this);
        title.setText("FORADS 测试页面");
        positions.addView(title);
        // With no positions in the pool only the title is shown.
        for (final AdSpace adSpace : ForAdPool.getInstance().getAdSpacePool().values()) {
            TextView state = new TextView(this);
            state.setText(adSpace.getId() + "  type=" + adSpace.getAd_type() + "  state=" + adSpace.getAdState()
                    + "  loaded=" + adSpace.isLoaded() + "  displaying=" + adSpace.isDisplaying());
            Button load = new Button(this);
            load.setText("load");
            // adSpace is final, so each listener keeps the position of its own row.
            load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FORADS.loadAd(adSpace.getId());
                    showPositions();
                }
            });
            Button show = new Button(this);
            show.setText("show");
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FORADS.displayAd(adSpace.getId(), ActivityTest.this);
                    showPositions();
                }
            });
            LinearLayout row = new LinearLayout(this);
            row.addView(load);
            row.addView(show);
            positions.addView(state);
            positions.addView(row);
        }
    }
}
