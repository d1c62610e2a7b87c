/*
 * Binds download jobs to rows that show a title, a progress bar and a count text. Progress is the
 * fraction of items downloaded over the total, drawn on a bar whose maximum is 1. A count of -1
 * means that count is not yet known.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.model.DownloadDetails;
import com.zalsalia.person.fireworksconvergence.export.view.DownLoadProgressbar;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @Description:下载或更新的适配器
 */
public class DownloadListAdapter extends BaseRecyclerViewAdapter {

    private DecimalFormat df = new DecimalFormat("0.00");//格式化小数
    private Context context;
    private ArrayList<DownloadDetails> downloadDetails;

    public DownloadListAdapter(Context context, ArrayList<DownloadDetails> downloadDetails) {
        this.context = context;
        this.downloadDetails = downloadDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_list, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // position indexes the list the caller keeps; changing that list needs a notify call
        // before rows rebind.
        DownloadDetails downloadDetail = downloadDetails.get(position);
        //按已下载数量与总数的比例显示进度
        int total = downloadDetail.getTotalCount();
        int current = downloadDetail.getCurrentIndex();
        // A maximum of 1 lets the bar take the ratio directly, e.g. current 3 of total 12 gives
        // 0.25.
        contentViewHolder.downLoadProgressbar.setMaxValue(1);
        // Both -1 means the job has not started and no counts are known, so an empty bar and the
        // waiting text are shown.
        if (current == -1 && total == -1) {
            //等待下载,线程以等待执行，信息尚未获取
            contentViewHolder.downLoadProgressbar.setCurrentValue(0f);
            contentViewHolder.tv_speed.setText(context.getResources().getString(R.string.wait_for_download));
        } else {
            // A job with nothing to download counts as finished: 0 of 0 shows a full bar.
            if (total == 0 && current == 0){
                contentViewHolder.downLoadProgressbar.setCurrentValue(1f);
            }else {
                // Total known but no item counted yet: the bar stays empty and the text shows 0,
                // e.g. "0/5" for a total of 5.
                if (current == -1){
                    contentViewHolder.downLoadProgressbar.setCurrentValue(0f);
                }else
                    contentViewHolder.downLoadProgressbar.setCurrentValue(((float) current / total));
            }
            if (current == -1){
                contentViewHolder.tv_speed.setText("0/" + total);
            }else {
                // Shows the raw counts, e.g. "3/12".
                contentViewHolder.tv_speed.setText(current + "/" + total);
            }
        }
        contentViewHolder.tv_title.setText(downloadDetail.getTitle());
    }

    @Override
    public int getItemCount() {
        return downloadDetails.size();
    }

    class ContentViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        DownLoadProgressbar downLoadProgressbar;
        TextView tv_title;
        TextView tv_speed;

        public ContentViewHolder(View view) {
            super(view);
            tv_title = findViewById(R.id.tv_title);
            tv_speed = findViewById(R.id.tv_speed);
            downLoadProgressbar = findViewById(R.id.dp_game_progress);
        }
    }


}
