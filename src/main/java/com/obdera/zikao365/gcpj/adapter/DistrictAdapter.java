/*
 * Shows provinces in a list through BaseListAdapter, with one ProvinceItemView per row, and
 * reports a row tap to an optional listener. Each item view gets its click handler once, when it
 * is created. The handler reads the item view's current group at tap time, so it follows whatever
 * province the row was last bound to, not the one it was created with.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.widget.BaseItemView;

import java.util.List;

/**
 * Province list of the district screen; a tap on a row hands its province to the listener.
 */
public class DistrictAdapter extends BaseListAdapter<Province> {

    private Context context;
    private OnProvinceClickListener provinceClickListener;

    public DistrictAdapter(Context context, List<Province> provinces) {
        super(provinces);
        this.context = context;
    }

    public void setOnProvinceClickListener(OnProvinceClickListener listener) {
        this.provinceClickListener = listener;
    }

    @Override
    protected BaseItemView createItemView() {
        final ProvinceItemView itemView = new ProvinceItemView(context);
        itemView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored; because the listener is read at tap
                // time, it can be set or replaced after rows already exist.
                if (provinceClickListener != null) {
                    provinceClickListener.onProvinceClick(itemView.getGroup());
                }
            }
        });
        return itemView;
    }

    /**
     * Receives the province of the tapped row.
     */
    public interface OnProvinceClickListener {
        void onProvinceClick(Province province);
    }

    /**
     * One row: the province name.
     */
    static class ProvinceItemView extends BaseItemView<Province, Object> {
        TextView nameView;

        ProvinceItemView(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            View view = LayoutInflater.from(context).inflate(R.layout.district_list_item, null);
            nameView = (TextView) view.findViewById(R.id.name);
            return view;
        }

        @Override
        public void updateView() {
            Province province = getGroup();
            // A row bound to null keeps its previous text.
            if (province != null) {
                nameView.setText(province.getName());
            }
        }
    }
}
