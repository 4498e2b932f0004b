package com.obdera.zikao365.gcpj.ui;

import android.content.Intent;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.DistrictAdapter;
import com.obdera.zikao365.gcpj.entity.Province;

/**
 * A tapped province opens the login screen for it; LoginActivity looks the province up by its code.
 */
class DistrictItemClickListener implements DistrictAdapter.OnProvinceClickListener {
    final DistrictSelectActivity<?> activity;

    DistrictItemClickListener(DistrictSelectActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onProvinceClick(Province province) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Only the code is passed. The key "extra_provinceID" must match the one LoginActivity
        // reads.
        intent.putExtra("extra_provinceID", province.getCode());
        activity.startActivity(intent);
        // Must follow startActivity so the animation applies to this transition.
        activity.overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
}
