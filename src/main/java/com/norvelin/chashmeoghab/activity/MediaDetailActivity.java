/*
 * Shows one media item whose model is read from C.mediaModel. setData fills the title, author,
 * date, image and an HTML body in a WebView, and shows or hides the video player, video button and
 * audio controls according to which fields the model has. onCreate must run initView before
 * setData and click, because both use the views and the activity reference that initView assigns.
 * Audio is streamed by a MediaPlayer created on the first press of the voice play button.
 * mRunnable then keeps the voice seek bar and time labels in step until onPause stops it and
 * releases the player.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.customView.Text_View;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;

public class MediaDetailActivity extends AppCompatActivity {

    protected AppBarLayout appbar;
    protected CollapsingToolbarLayout collapsingToolbar;
    private Activity activity;
    protected FloatingActionButton FaavoriteButton;
    protected VideoView videoView;
    protected SeekBar seekBar, voiceSeekBar;
    protected ImageView btnPlay, backIcon, cheshmeOghabLogo, img, btnForwardVoice, btnPlayVoice, btnRewindVoice, btnVideo;
    protected LinearLayout playLayout;
    /**
     * Records whether the play controls are showing; btnPlay sets it to false when it animates
     * them away.
     */
    private boolean isShow = true;
    /**
     * True while playback is running. Both play buttons read and toggle it, and onPause resets it
     * to false along with the released player, so the next voice press opens a fresh stream.
     */
    private boolean isPlay = false;

    /**
     * Null until the first voice play press. openPlayer replaces it, onPause and onDestroy release
     * it and set it back to null, and every handler except stop checks for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created with the activity on the main thread, so mRunnable's reposts run there and may touch
     * views.
     */
    private Handler mHandler = new Handler();

    protected VideoView player;

    protected ProgressBar progress;

    protected TextView txtEmpty;
    protected RecyclerView detailList;
    protected RoundRectView audioLayout;
    protected JCVideoPlayerStandard videoplayer;
    protected CardView videoLayout;
    protected Text_View txtTitle, txtDate, txtUserName;
    protected WebView webDetail;

    /**
     * Assigned in setData only after the first video field has been read, so a non-null value
     * tells the lifecycle methods that the video player was set up.
     */
    private JCVideoPlayerStandard jcVideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_media_detail);
        initView();
        setData();
        click();
    }

    private void click() {
        cheshmeOghabLogo.setOnClickListener(view -> {

        });
        // Starting swaps to the pause icon, fades the button out and slides playLayout down;
        // pausing only swaps the icon back, leaving the controls hidden.
        btnPlay.setOnClickListener(v -> {
            if (player == null) return;
            if (!isPlay) {
                player.start();
                btnPlay.setImageResource(R.drawable.pause256);
                YoYo.with(Techniques.FadeOut)
                        .duration(500)
                        .playOn(btnPlay);
                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .playOn(playLayout);
                isShow = false;
                isPlay = !isPlay;
            } else {
                player.pause();
                btnPlay.setImageResource(R.drawable.play256);
                isPlay = !isPlay;
            }
        });
        backIcon.setOnClickListener(view -> {
            onBackPressed();
        });
        // The button is visible only when getFields() is non-empty (see setData), so get(0) has an
        // element whenever it can be pressed.
        btnVideo.setOnClickListener(v -> {
            Intent intent = new Intent(activity, VideoPlayer.class);
            intent.putExtra("video", "http://media-host.example/public/uploads/topics/" + C.mediaModel.getFields().get(0).getValue());
            startActivity(intent);
        });
        // First press: mediaPlayer is null, so openPlayer streams the audio file and playback
        // starts in onPrepared. Later presses alternate between play and pause on the same player.
        btnPlayVoice.setOnClickListener(v -> {

            if (!isPlay) {
                if (mediaPlayer == null) {
                    openPlayer(v, C.mediaModel.getAudio_file());
                    isPlay = true;
                    btnPlayVoice.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pause_black_24dp));

                } else {
                    play(v);
                    isPlay = !isPlay;
                    btnPlayVoice.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pause_black_24dp));

                }
            } else {
                pause(v);
                isPlay = !isPlay;
                btnPlayVoice.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            }
        });

        btnForwardVoice.setOnClickListener(view -> {
            seekForward(view);
        });


        btnRewindVoice.setOnClickListener(view -> {
            seekBackward(view);
        });
    }


    /**
     * Each section is guarded on its own, so a missing date, photo, video field or audio file
     * hides or blanks only that part of the screen.
     */
    private void setData() {
        txtTitle.setText(C.mediaModel.getTitle());
        txtUserName.setText(C.mediaModel.getUserInfo().getName());
        // Each hyphen in the date becomes a slash; a null date makes replace throw, and the catch
        // leaves the label empty.
        try {
            txtDate.setText(C.mediaModel.getDate().replace("-", "/"));
        } catch (Exception e) {
            txtDate.setText("");
        }

        try {
            // A null or empty photo path, or any exception from loading, falls back to the bundled
            // app icon.
            if (C.mediaModel.getPhoto_file() != null && !C.mediaModel.getPhoto_file().equals("")) {
                Picasso.get()
                        .load(C.mediaModel.getPhoto_file())
                        .into(img);
            } else {
                img.setImageResource(R.mipmap.icon_cheshmeoghab);
            }
        } catch (Exception e) {
            img.setImageResource(R.mipmap.icon_cheshmeoghab);
        }
        if (C.mediaModel.getFields().size() > 0) {
            btnVideo.setVisibility(View.VISIBLE);
        } else {
            btnVideo.setVisibility(View.GONE);
        }
        String text = C.mediaModel.getDetails();
        webDetail.setHorizontalScrollBarEnabled(false);
        String mime = "text/html; charset=utf-8";

        String encoding = "UTF-8";
        // The style block is prepended to the details HTML. It loads a bundled font, justifies
        // text right to left, and caps images at the view width so they do not overflow.
        String css = "<style> @font-face {font-family: 'arial';" +
                "src: url('file:///android_asset/font/IRANSans(FaNum)_Light.ttf');}" +
                "body{font-family: arial;text-align: justify;direction:rtl;background:#ffffff; margin:0; padding:0} p{color:#757575;}" +
                " img{display:inline; height:auto; max-width:100%;}</style>";

        String myHtmlString = css + text;

        String url = null;
        // A null base URL and a null history URL are passed, so the HTML has no page origin.
        webDetail.loadDataWithBaseURL(url, myHtmlString, mime, encoding, url);


        // With no fields, get(0) throws, and the catch hides the video card; otherwise the player
        // is given the upload path built from the first field's value.
        try {
            videoLayout.setVisibility(View.VISIBLE);
            String url2 = "http://media-host.example/public/uploads/topics/" + C.mediaModel.getFields().get(0).getValue();
            jcVideoPlayerStandard = findViewById(R.id.videoplayer);
            jcVideoPlayerStandard.setUp(url2,
                    0, "");
        } catch (Exception e) {
            videoLayout.setVisibility(View.GONE);
        }


        // The audio controls are shown only for a non-empty audio file path.
        try {
            if (C.mediaModel.getAudio_file() != null && !C.mediaModel.getAudio_file().equals("")) {
                audioLayout.setVisibility(View.VISIBLE);
            } else {
                audioLayout.setVisibility(View.GONE);

            }
        } catch (Exception d) {
        }

        A.C();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // releaseAllVideos is static; the field check limits the call to screens where a player
        // was set up.
        if (jcVideoPlayerStandard != null) {
            JCVideoPlayerStandard.releaseAllVideos();
        }
        // Stops the refresh loop begun in onPrepared so it does not keep reposting while the
        // screen is paused.
        mHandler.removeCallbacks(mRunnable);
        // Releasing here means returning to the screen restarts audio from the beginning; the icon
        // and isPlay are reset to match.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlay = false;
            btnPlayVoice.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jcVideoPlayerStandard != null) {
            JCVideoPlayerStandard.releaseAllVideos();
        }
        // After onPause this is usually already null; the check covers a destroy that comes
        // without a pause that released it.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initView() {
        // Assigned first because the listeners, dialogs and toasts use activity as their Context.
        activity = this;
        img = findViewById(R.id.img);
        backIcon = findViewById(R.id.back_icon);
        cheshmeOghabLogo = findViewById(R.id.cheshme_oghab_logo);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appbar = findViewById(R.id.appbar);
        txtEmpty = findViewById(R.id.txtEmpty);
        detailList = findViewById(R.id.detail_List);
        progress = findViewById(R.id.progress);
        FaavoriteButton = findViewById(R.id.FaavoriteButton);
        txtTitle = findViewById(R.id.txtTitle);
        webDetail = findViewById(R.id.web_detail);
        btnVideo = findViewById(R.id.btn_video);
        txtUserName = findViewById(R.id.txtUserName);
        txtDate = findViewById(R.id.txtDate);
        btnPlay = findViewById(R.id.btn_play);
        playLayout = findViewById(R.id.play_layout);
        videoLayout = findViewById(R.id.video_layout);
        audioLayout = findViewById(R.id.audio_layout);
        videoplayer = findViewById(R.id.videoplayer);
        videoView = findViewById(R.id.video_view);
        seekBar = findViewById(R.id.seek_bar);
        voiceSeekBar = findViewById(R.id.voice_seek_bar);
        btnForwardVoice = findViewById(R.id.btn_forward_voice);
        btnPlayVoice = findViewById(R.id.btn_play_voice);
        btnRewindVoice = findViewById(R.id.btn_rewind_voice);
    }


////////voice radio//////////////////////


    public void openPlayer(View view, String uri) {
        // Any earlier player is reset and released first, so at most one stream is held.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(uri);
            // prepareAsync returns at once. Playback waits for onPrepared, and the progress dialog
            // shown meanwhile is dismissed by either the prepared or the error listener.
            mediaPlayer.prepareAsync();
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("در حال بارگزاری");
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            mediaPlayer.setOnErrorListener((mp, what, extra) -> { dialog.dismiss(); return false; });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // Calling run directly starts the self-reposting refresh loop once the
                    // duration is known.
                    mRunnable.run();
                    dialog.dismiss();
                }
            });
        } catch (IOException e) {
            // Raised by setDataSource; no dialog has been shown yet, so only a toast appears.
            Toast.makeText(activity, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
        }
    }

    public void play(View view) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            Toast.makeText(activity, "هیچ فایلی در حال پخش نیست.", Toast.LENGTH_SHORT).show();
        }
    }

    public void pause(View view) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        } else {
            Toast.makeText(activity, "هیچ فایلی در حال پخش نیست.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rewinds to the start and pauses. Requires mediaPlayer to be non-null.
     */
    public void stop(View view) {
        mediaPlayer.seekTo(0);
        mediaPlayer.pause();
    }

    /**
     * Jumps 5000 ms ahead, clamped to the end. Example: at 58000 of 60000, 63000 exceeds the
     * duration, so it seeks to 60000.
     */
    public void seekForward(View view) {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition() + 5000;

            if (position <= mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(position);
            } else {
                mediaPlayer.seekTo(mediaPlayer.getDuration());
            }
        } else {
            Toast.makeText(activity, "هیچ فایلی در حال پخش نیست.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Jumps 5000 ms back, clamped to the start. Example: at 3000, the result -2000 is below zero,
     * so it seeks to 0.
     */
    public void seekBackward(View view) {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition() - 5000;

            if (position >= 0) {
                mediaPlayer.seekTo(position);
            } else {
                mediaPlayer.seekTo(0);
            }
        } else {
            Toast.makeText(activity, "هیچ فایلی در حال پخش نیست.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates the voice seek bar and the time labels, then reposts itself every 10 ms. It reposts
     * even when mediaPlayer is null and only skips the update, until onPause removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                // Max and progress are both in milliseconds, so the bar position maps directly to
                // a seek position.
                int duration = mediaPlayer.getDuration();

                voiceSeekBar.setMax(duration);
                TextView videoDuration = findViewById(R.id.videoDuration);
                videoDuration.setText(getTimeString(duration));

                int nowPosition = mediaPlayer.getCurrentPosition();
                voiceSeekBar.setProgress(nowPosition);

                TextView videoCurrentPosition = findViewById(R.id.videoCurrentDuration);
                videoCurrentPosition.setText(getTimeString(nowPosition));

                // A new listener is set on every tick. Only changes with fromUser true seek, so
                // the setProgress call above does not feed back into seekTo.
                voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if (mediaPlayer != null && b) {
                            mediaPlayer.seekTo(i);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
            mHandler.postDelayed(this, 10);
        }
    };

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. Example: 3725000 gives 1
     * hour, a remainder of 125000 that gives 2 minutes, then 5000 that gives 5 seconds, so
     * "01:02:05".
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        long hour = millis / (1000 * 60 * 60);
        long min = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long sec = ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        buf.append(String.format("%02d", hour))
                .append(":").append(String.format("%02d", min))
                .append(":").append(String.format("%02d", sec));

        return buf.toString();
    }


}
