/*
 * Shows a list of CwareChapter items by letting the base adapter build one VideoItemView per row;
 * setItems swaps in a new list and asks the list view to redraw.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;

import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.widget.BaseItemView;
import com.obdera.zikao365.gcpj.widget.VideoItemView;

import java.util.List;

/**
 * 在ListView中显示视频的Adapter，使用泛型返回带有模型数据类
 */
public class ItemListAdapter extends BaseListAdapter<CwareChapter> {

    /**
     * Kept only so createItemView can build each row's view with it.
     */
    private Context context;

    /**
     * 显示视频适配器的构造函数
     *
     * @param context 使用该适配器的上下文
     * @param items   数据模型
     */
    public ItemListAdapter(Context context, List<CwareChapter> items) {
        super(items);
        this.context = context;
    }


    /**
     * 创建视频条目View
     */
    @Override
    protected BaseItemView createItemView() {
        return new VideoItemView(context);
    }


    /**
     * 设置视频项条目
     *
     * @param items 视频条目
     */
    public void setItems(List<CwareChapter> items) {
        // The adapter keeps the caller's list object itself rather than a copy.
        this.items = items;
        notifyDataSetChanged();
    }

}
