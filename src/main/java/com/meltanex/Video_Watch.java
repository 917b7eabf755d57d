package com.meltanex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class Video_Watch extends Activity {

    VideoView videoView;
    String vol_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_watch);
        // Home_list sends the tapped row's play_url as "Id_link".
        vol_id = getIntent().getStringExtra("Id_link");

        videoView = (VideoView) findViewById(R.id.videoView);
        // The controller gives the user pause and seek over the stream.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(vol_id));
        videoView.requestFocus();
        // Called before the stream is prepared; VideoView starts playing once it is ready.
        videoView.start();
    }
}
