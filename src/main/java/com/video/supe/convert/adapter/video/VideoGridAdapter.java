/*
 * Shows local videos as grid cells with a Glide-loaded thumbnail, a formatted duration and a name,
 * and passes taps and long presses to one optional listener. The adapter keeps the caller's list
 * reference; setData replaces that reference and redraws every cell.
 */
package com.video.supe.convert.adapter.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.supe.convert.R;
import com.video.supe.convert.model.LocalVideoModel;
import com.video.supe.convert.util.VideoUtil;

import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<LocalVideoModel> mDatas;

    public VideoGridAdapter(Context mContext, List<LocalVideoModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setData(List<LocalVideoModel> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is loaded.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so the layout parameters on the item's root view
        // are not applied.
        return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.video_item_grid_video, null, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        final LocalVideoModel model = mDatas.get(position);
        Glide.with(mContext)
                .load(VideoUtil.getVideoFilePath(model.getVideoPath()))
                .into(holder.mIv);

        // The model duration is divided by 1000 before formatting, so 125400 becomes 125.
        holder.mTvDuration.setText(VideoUtil.convertSecondsToTime(model.getDuration() / 1000L));
        holder.mTvName.setText(model.getVideoName());
        // The listener gets the position and model captured when this cell was bound.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, model);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(position, model);
            }

            // Returning true consumes the long press, so no normal click follows it.
            return true;
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Caches the views of one grid cell, so binding does not search the layout again.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTvDuration,  mTvName,mTvTime;

        public VideoHolder(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.iv);
            mTvDuration = itemView.findViewById(R.id.tv_duration);
            mTvName = itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LocalVideoModel model);
        void  onItemLongClick(int position,LocalVideoModel model);
    }

    /**
     * Returns the held list itself, so edits to it show only after a notify call.
     */
    public List<LocalVideoModel> getmDatas() {
        return mDatas;
    }
}
