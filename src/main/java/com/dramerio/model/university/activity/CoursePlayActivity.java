/*
 * Plays one downloaded course video from its local file with playback controls, and titles the
 * screen with the video's name. start passes the SingleDownLoad through the intent as a
 * Serializable.
 */
package com.dramerio.model.university.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.model.SingleDownLoad;

/** Plays a downloaded course video from its file. */
public class CoursePlayActivity extends BaseTitleBarActivity {
    private static final String EXTRA_DOWNLOAD = "extra_download";

    private SingleDownLoad mDownLoad;

    public static void start(Context context, SingleDownLoad downLoad) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra(EXTRA_DOWNLOAD, downLoad);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read ahead of super.onCreate and the title hook onChangedTitleBarStyle, which reads
        // videoName from it.
        mDownLoad = (SingleDownLoad) getIntent().getSerializableExtra(EXTRA_DOWNLOAD);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_course_play);
        VideoView videoView = findViewById(R.id.video_view);
        // The MediaController supplies play, pause and seek controls for the view.
        videoView.setMediaController(new MediaController(this));
        // The saved file path is played, not the remote videoUrl.
        videoView.setVideoPath(mDownLoad.videoPath);
        videoView.start();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        // Relies on mDownLoad having been read in onCreate.
        tvTitle.setText(mDownLoad.videoName);
    }
}
