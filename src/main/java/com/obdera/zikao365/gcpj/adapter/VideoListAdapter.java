/*
 * Binds a list of course chapters to download-screen rows, keeping per-chapter download status and
 * a mark flag on the chapter objects themselves. The adapter keeps the chapter list and the
 * selectedNames list it was given and changes them in place, so the caller sees every mark and
 * status change. checkAll, toggleStart, toggleStop and toggleDelete only change state; the caller
 * must call notifyDataSetChanged to redraw. getView works out the status to show, the percent and
 * the per-mode click handling each time a row is bound.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.download.core.DownloadTask;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.CwareChapter;

import java.util.ArrayList;

/**
 * Chapter rows of the download screen. In normal mode ("0") a row shows its download state and
 * progress; in mark mode ("1") it shows the name and a check mark, and the progress only while the
 * chapter downloads; a tap marks or unmarks the chapter in selectedNames (key: chapter id followed
 * by video id).
 */
public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CwareChapter> videoList;
    private String listMode;
    /**
     * Keys are chapter id and video id joined with no separator, e.g. "12" and "7" give "127".
     */
    private ArrayList<String> selectedNames;
    /**
     * May be null; getView then skips the task-list check.
     */
    private DownloadManager downloadManager;
    private String cwareId;

    public VideoListAdapter(Context context, ArrayList<CwareChapter> videoList, String listMode,
                            ArrayList<String> selectedNames, DownloadManager downloadManager, String cwareId) {
        this.context = context;
        this.videoList = videoList;
        this.listMode = listMode;
        this.selectedNames = selectedNames;
        this.downloadManager = downloadManager;
        this.cwareId = cwareId;
    }

    /**
     * Marks or unmarks every chapter.
     */
    public void checkAll(boolean isChecked) {
        // A null list makes every bulk method a no-op.
        if (videoList == null) {
            return;
        }
        for (CwareChapter video : videoList) {
            setChecked(video, isChecked);
        }
    }

    /**
     * Every chapter that is not finished is shown as downloading.
     */
    public void toggleStart() {
        if (videoList == null) {
            return;
        }
        for (CwareChapter video : videoList) {
            // Only finished chapters (1) keep their status; 0, 3 and 4 all become 2. Only the
            // objects in memory change.
            if (video.getDownloadStatus() != 1) {
                video.setDownloadStatus(2);
            }
        }
    }

    /**
     * Every chapter that is under way is shown as paused.
     */
    public void toggleStop() {
        if (videoList == null) {
            return;
        }
        for (CwareChapter video : videoList) {
            // Statuses 2, 3 and 4 become 4; 0 and 1 stay as they are.
            if (video.getDownloadStatus() > 1) {
                video.setDownloadStatus(4);
            }
        }
    }

    /**
     * Switches the rows to mark mode.
     */
    public void toggleDelete() {
        // Nothing here sets the mode back to normal.
        listMode = "1";
    }

    private void setChecked(CwareChapter video, boolean isChecked) {
        video.isSelect = isChecked;
        String key = video.getChapterId() + video.getVideoId();
        if (isChecked) {
            // The contains check keeps each key in the list once, so one remove call clears it.
            if (!selectedNames.contains(key)) {
                selectedNames.add(key);
            }
        } else {
            selectedNames.remove(key);
        }
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps getItem from being called on it.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public CwareChapter getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // The tag check makes sure a recycled view was inflated by this adapter before its holder
        // is reused.
        if (convertView != null && convertView.getTag() instanceof RowHolder) {
            holder = (RowHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_cware_item, null);
            holder = new RowHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.image_status);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.percentProgressBar);
            holder.percentView = (TextView) convertView.findViewById(R.id.percentTextView);
            convertView.setTag(holder);
        }
        final CwareChapter video = getItem(position);
        holder.nameView.setText(video.getName());
        int status = video.getDownloadStatus();
        // A chapter queued from a selection (still 0) is under way like one from 全部开始 (2).
        if (status == 0 && downloadManager != null
                && downloadManager.getTaskList().contains(new DownloadTask(cwareId, video.getVideoId()))) {
            status = 2;
        }
        // 100 * downloaded / total, for example 30 of 120 gives 25.
        int percent = video.getSize() > 0 ? (int) (video.getDownloadSize() * 100L / video.getSize()) : 0;
        holder.progressBar.setProgress(percent);
        holder.percentView.setText(stateText(status, percent));
        if ("1".equals(listMode)) {
            holder.stateImage.setImageResource(video.isSelect ? R.drawable.icon_selected : R.drawable.icon_notselect);
            holder.progressBar.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
            holder.percentView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
            // The listener is set on every bind because rows are recycled. It captures this
            // position's chapter and redraws after toggling its mark.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(video, !video.isSelect);
                    notifyDataSetChanged();
                }
            });
        } else {
            // setOnClickListener, even with null, makes a view clickable again on Android. That is
            // why setClickable(false) follows it, so a recycled mark-mode row stops taking taps.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            holder.stateImage.setImageResource(status == 1 ? R.drawable.icon_downed : R.drawable.icon_notdown);
            // The bar shows for statuses 2, 3 and 4.
            holder.progressBar.setVisibility(status == 0 || status == 1 ? View.GONE : View.VISIBLE);
            holder.percentView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Status 2 and any status not listed show the percent, e.g. "25%".
     */
    private static String stateText(int status, int percent) {
        switch (status) {
            case 0:
                return "未下载";
            case 1:
                return "已下载";
            case 3:
                return "下载超时";
            case 4:
                return "已暂停";
            default:
                return percent + "%";
        }
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    static class RowHolder {
        TextView nameView;
        ImageView stateImage;
        ProgressBar progressBar;
        TextView percentView;
    }
}
