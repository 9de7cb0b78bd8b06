/*
 * Caches one camera row's views and switches its overlay between three states: loading spinner,
 * play button or hidden. showProgress(true) shows the overlay with the spinner, and
 * showPlayBtn(true) shows it with the play button. Either call with false hides the overlay,
 * spinner and play button together.
 */
package com.tordalia.roadlens.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordalia.roadlens.R;

import net.babelstar.common.play.VideoView;

class VideoViewHolder extends RecyclerView.ViewHolder {
  public View menu_layout;
  public TextView camera_name;
  public View progressLayout;
  public View progressBar;
  public View playBtn;
  /**
   * The surface that the adapter's shared player renders into.
   */
  public VideoView videoView;
  public ImageButton screenshort;
  public ImageButton screenrecorder;
  public ImageButton screenphoto;
  public ImageButton screenfull;
  public View pauseRecorder;
  
  public VideoViewHolder(View itemView) {
    super(itemView);
    this.menu_layout = itemView.findViewById(R.id.menu_layout);
    this.camera_name = (TextView) itemView.findViewById(R.id.camera_name);
    this.videoView = (VideoView) itemView.findViewById(R.id.videoview);
    this.screenshort = (ImageButton) itemView.findViewById(R.id.screenshort);
    this.screenrecorder = (ImageButton) itemView.findViewById(R.id.screenrecorder);//开始录像
    this.screenphoto = (ImageButton) itemView.findViewById(R.id.screenphoto);
    this.screenfull = (ImageButton) itemView.findViewById(R.id.screenfull);
    // Overlay that the adapter makes swallow clicks while it is visible.
    this.progressLayout =  itemView.findViewById(R.id.progress);
    this.progressBar =  itemView.findViewById(R.id.progress_Bar);
    this.playBtn =  itemView.findViewById(R.id.play_btn);
    this.pauseRecorder =  itemView.findViewById(R.id.pause_record);
  }
  /**
   * Hides the play button in both branches, so it never shows together with the spinner.
   */
  public void showProgress(boolean use) {
      if (use) {
          progressLayout.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.VISIBLE);
          playBtn.setVisibility(View.GONE);
      } else {
          progressLayout.setVisibility(View.GONE);
          progressBar.setVisibility(View.GONE);
          playBtn.setVisibility(View.GONE);
      }
  }
  /**
   * Shows the overlay without the spinner, so the play button sits on the overlay alone.
   */
  public void showPlayBtn(boolean use) {
      if (use) {
          progressLayout.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
          playBtn.setVisibility(View.VISIBLE);
      } else {
          progressLayout.setVisibility(View.GONE);
          progressBar.setVisibility(View.GONE);
          playBtn.setVisibility(View.GONE);
      }
  }
  
}
