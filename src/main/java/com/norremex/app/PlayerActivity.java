/*
 * Reads a video address from JSON text in an extra and starts playback at once. finish is
 * overridden, so every way of closing sends the position back.
 */
package com.norremex.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the video whose "url" is in the "json" extra; leaving returns the second it reached.
 */
public class PlayerActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        videoView = (VideoView) findViewById(R.id.player);
        try {
            // Malformed JSON or a missing "url" key ends in the catch. The screen stays open with
            // nothing playing.
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            videoView.setVideoURI(Uri.parse(json.getString("url")));
            videoView.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        // getCurrentPosition is in milliseconds and integer division truncates, so 2999 ms is
        // reported as 2.
        result.putExtra("CurrentTime", videoView.getCurrentPosition() / 1000);
        setResult(RESULT_OK, result);
        super.finish();
    }
}
