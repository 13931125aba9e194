/*
 * Reads the located city and the entry type from the launching intent, hands them to a new
 * SearchFragment as arguments, and places that fragment in ui_container. An empty city is only
 * logged here, because the fragment supplies its own default.
 */
package com.hikvision.park.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

import org.apache.log4j.Logger;

public class SearchActivity extends BaseActivity {

    private static final Logger logger = Logger.getLogger(SearchActivity.class);

    private SearchFragment fragment;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        String locateCity = intent.getStringExtra("locate_city");
        // Defaults to 0 when the extra is absent, so the fragment always gets an enter_type key.
        int enterType = intent.getIntExtra("enter_type", 0);
        if (TextUtils.isEmpty(locateCity)) {
            logger.error("Locate city is empty");
        }
        Bundle bundle = new Bundle();
        bundle.putString("locate_city", locateCity);
        bundle.putInt("enter_type", enterType);
        fragment = new SearchFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        // On a restore the fragment manager brings back the earlier fragment, and adding again
        // would stack a second copy. The fragment built in initVariables then goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
