/*
 * Lists the options of a quiz question, with one OptionItemView per row built by BaseListAdapter.
 * Each redraw reads the option's name and state and picks both the background and the text colour
 * from the state. To change an option's look, callers change its state and call setData or
 * notifyDataSetChanged.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.ChapterInfo;
import com.obdera.zikao365.gcpj.widget.BaseItemView;

import java.util.List;

/**
 * Options of a quiz question. An option's state is 0 untouched, 3 picked, and after
 * the answer is shown 1 the right answer and 2 a wrong pick.
 */
public class ExamOptionAdapter extends BaseListAdapter<ChapterInfo> {

    private Context context;

    public ExamOptionAdapter(Context context, List<ChapterInfo> options) {
        super(options);
        this.context = context;
    }

    @Override
    protected BaseItemView createItemView() {
        return new OptionItemView(context);
    }

    /**
     * One option row: the option name on a background that shows whether it is picked.
     */
    static class OptionItemView extends BaseItemView<ChapterInfo, Object> {
        TextView nameView;

        OptionItemView(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            View view = LayoutInflater.from(context).inflate(R.layout.exam_opions_help_item, null);
            nameView = (TextView) view.findViewById(R.id.name);
            return view;
        }

        @Override
        public void updateView() {
            ChapterInfo option = getGroup();
            // A row bound to null keeps whatever it showed before.
            if (option == null) {
                return;
            }
            nameView.setText(option.getName());
            // Every branch sets both the background and the colour, so a recycled row never keeps
            // the previous option's look; states 1, 2 and 3 share the highlight background and
            // differ only in text colour.
            switch (option.getState()) {
                case 1:
                    nameView.setBackgroundResource(R.drawable.exam_icon_answer_highlight);
                    nameView.setTextColor(Color.parseColor("#3AA63A"));
                    break;
                case 2:
                    nameView.setBackgroundResource(R.drawable.exam_icon_answer_highlight);
                    nameView.setTextColor(Color.parseColor("#E04040"));
                    break;
                case 3:
                    nameView.setBackgroundResource(R.drawable.exam_icon_answer_highlight);
                    nameView.setTextColor(Color.parseColor("#53ADDD"));
                    break;
                // State 0, and any value outside 1 to 3, draws as untouched.
                default:
                    nameView.setBackgroundResource(R.drawable.exam_icon_answer_normal);
                    nameView.setTextColor(Color.parseColor("#585858"));
                    break;
            }
        }
    }
}
