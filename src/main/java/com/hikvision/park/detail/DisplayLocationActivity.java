/*
 * Hosts DisplayLocationFragment and passes it the latitude and longitude taken from the launching
 * intent, each defaulting to 0 when missing. The fragment is added only on first creation; after
 * recreation the fragment manager restores the existing one. The home button pops the back stack,
 * or finishes the activity when nothing was popped.
 */
package com.hikvision.park.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.xiangshan.R;

public class DisplayLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_location);

        Intent intent = getIntent();
        Double latitude = intent.getDoubleExtra("latitude", 0);
        Double longitude = intent.getDoubleExtra("longitude", 0);

        DisplayLocationFragment fragment = new DisplayLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        fragment.setArguments(bundle);
        // The fragment is built on every call but attached only when there is no saved state,
        // which avoids stacking a second copy over the restored one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                boolean popBackStack = getSupportFragmentManager()
                        .popBackStackImmediate();
                // popBackStackImmediate returns false when the stack is empty, and that is the
                // only case that closes the screen.
                if (!popBackStack)
                    finish();
                return true;
        }
        return false;
    }
}
