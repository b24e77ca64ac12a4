/*
 * Plays a video full screen from the launching intent's "video" extra. It has play/pause, 5-second
 * skips, a seek bar, elapsed and total time labels, and a bottom sheet of up to three other videos
 * taken from C.mediaModel's fields. onCreate looks up the views and calls casting(), which must
 * bind the player, timer and control views before the path is set, because the listeners use them.
 * Once the player reports it is prepared, setUpVideo starts playback, wires the controls and
 * schedules a 500 ms timer that copies the position onto the seek bar and label; onDestroy cancels
 * that timer. Tapping the video area slides the top bar and the sheet away, and the next tap
 * brings them back.
 */
package com.norvelin.chashmeoghab.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends AppCompatActivity {


    /**
     * Layout parameter sets for landscape and portrait, both built by layoutset().
     */
    RelativeLayout.LayoutParams land;
    RelativeLayout.LayoutParams port;

    ConstraintLayout view;
    VideoView player;
    ConstraintLayout bottom;
    RoundRectView top;
    ImageView btnBack;
    ImageView btnMoreVideo;
    ImageView btnRotate;
    private LinearLayout sheetLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout btnVideo1;
    private LinearLayout btnVideo2;
    private LinearLayout btnVideo3;
    ImageView playpause;
    ImageView forward;
    ImageView rewind;
    TextView diuration;
    TextView curentdiuration;
    SeekBar seekBar;
    /**
     * Created in casting(), it drives the 500 ms position refresh and is cancelled in onDestroy.
     */
    Timer timer;
    Intent data;
    /**
     * True while the top bar and bottom sheet are on screen; each tap on the video area starts the
     * matching slide animations and then flips it.
     */
    boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        A.A();
        // The fullscreen flag hides the status bar so the video gets the whole window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view=findViewById(R.id.view);
        top=findViewById(R.id.top);
        bottom=findViewById(R.id.relControl);
        btnBack=findViewById(R.id.btn_back);
        btnRotate=findViewById(R.id.btn_rotate);
        btnMoreVideo=findViewById(R.id.btn_more_video);
        sheetLayout = findViewById(R.id.sheet_layout);
        bottomSheetBehavior = BottomSheetBehavior.from(sheetLayout);
        btnVideo1=findViewById(R.id.btn_video_1);
        btnVideo2=findViewById(R.id.btn_video_2);
        btnVideo3=findViewById(R.id.btn_video_3);

        data=getIntent();
        // casting() must run before setVideoPath and the listener setup below, since it assigns
        // player, timer and the control views that they dereference.
        casting();
        layoutset();
        click();
        // The extra goes to VideoView unchanged, and VideoView accepts either a local path or a
        // URL.
        String videoPath =data.getStringExtra("video");
        player.setVideoPath(videoPath);
        // Preparation is asynchronous, so controls that read duration or position are wired only
        // in onPrepared, when those values are valid.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                setUpVideo();
            }
        });
        // At the end the video rewinds to 0 and starts again, so playback loops and the icon
        // switches back to the pause image.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.seekTo(0);
                playpause.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.pause256),null));
                player.start();

            }
        });
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRequestedOrientation returns the last requested value, not the current screen
                // state, so while nothing has been requested the first tap goes to landscape.
                if(getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both slides last 700 ms; the flag flips at once, so a second tap during the
                // animation starts the reverse slide.
                if(isShow){
                    YoYo.with(Techniques.SlideOutUp)
                            .duration(700)
                            .playOn(findViewById(R.id.top));
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(700)
                            .playOn(findViewById(R.id.sheet_layout));
                    isShow =false;

                }else{
                    YoYo.with(Techniques.SlideInDown)
                            .duration(700)
                            .playOn(findViewById(R.id.top));
                    YoYo.with(Techniques.SlideInUp)
                            .duration(700)
                            .playOn(findViewById(R.id.sheet_layout));
                    isShow =true;

                }
            }
        });
        btnMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the collapsed state expands; any other state, including expanded, settling
                // or hidden, collapses the sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the settled expanded and collapsed states change the arrow; dragging and
                // settling leave the icon as it was.
                if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    btnMoreVideo.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                }
                else if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    btnMoreVideo.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // One button is shown per entry in the fields list, up to three; a size other than 1, 2 or
        // 3 leaves the buttons as the layout declares them.
        if (C.mediaModel.getFields().size() == 3) {
            btnVideo1.setVisibility(View.VISIBLE);
            btnVideo2.setVisibility(View.VISIBLE);
            btnVideo3.setVisibility(View.VISIBLE);
        }
        else if (C.mediaModel.getFields().size() == 2) {
            btnVideo1.setVisibility(View.VISIBLE);
            btnVideo2.setVisibility(View.VISIBLE);
            btnVideo3.setVisibility(View.GONE);
        }
        else if (C.mediaModel.getFields().size() == 1) {
            btnVideo1.setVisibility(View.VISIBLE);
            btnVideo2.setVisibility(View.GONE);
            btnVideo3.setVisibility(View.GONE);
        }
    }
    /**
     * Each button maps to a fixed index, 0 to 2, in C.mediaModel's fields and appends that field's
     * value to a fixed uploads address. Setting a new path makes the VideoView prepare again, so
     * onPrepared reruns setUpVideo, which restarts playback and refreshes the labels for the new
     * clip. The visibility rules in onCreate show a button only when its index is below the list
     * size.
     */
    private void click() {
        btnVideo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath ="http://media-host.example/public/uploads/topics/" + C.mediaModel.getFields().get(0).getValue();
                player.setVideoPath(videoPath);
            }
        });
        btnVideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath ="http://media-host.example/public/uploads/topics/" + C.mediaModel.getFields().get(1).getValue();

                player.setVideoPath(videoPath);
            }
        });
        btnVideo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath ="http://media-host.example/public/uploads/topics/" + C.mediaModel.getFields().get(2).getValue();

                player.setVideoPath(videoPath);
            }
        });
    }
    /**
     * Runs from onPrepared for every clip that becomes ready, so each call sets the control
     * listeners again and replaces the earlier ones.
     */
    private void setUpVideo() {
        if (player != null) {
            player.start();
            playpause.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.pause256),null));
        }
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A.T("PlayPuseCliked");
                // The toggle reads the player's live state rather than a stored flag, so it stays
                // correct after the completion handler restarts playback.
                if (player.isPlaying()) {
                    player.pause();
                    playpause.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.play256),null));
                } else {
                    player.start();
                    playpause.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.pause256),null));

                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps 5000 ms from the current position: at 12,300 ms, forward seeks to 17,300
                // and rewind seeks to 7,300.
                player.seekTo(player.getCurrentPosition()+5000);
            }
        });
        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.seekTo(player.getCurrentPosition()-5000);
            }
        });
        // Duration and positions are in milliseconds, so the seek bar's max and progress share the
        // unit that seekTo expects.
        diuration.setText(videoDiuration(player.getDuration()));
        curentdiuration.setText(videoDiuration(0));
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(player.getCurrentPosition());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the timer's own setProgress calls, which would otherwise
                // make the player seek to its current position every 500 ms.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The TimerTask runs on the Timer's background thread, so runOnUiThread moves the seek bar
        // and label updates onto the main thread, where views may be touched. The first run is
        // immediate, then it repeats every 500 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(player.getCurrentPosition());
                        curentdiuration.setText(videoDiuration(player.getCurrentPosition()));
                    }
                });

            }
        },0,500);
    }
    // Formats a position in milliseconds as mm:ss
    private String videoDiuration(long millis) {
        // Integer division truncates, so 125,900 ms gives 125 s, m = 2 and s = 5, shown as
        // "02:05". Minutes are not folded into hours, so 3,725,000 ms shows as "62:05".
        int m = (int)(millis / 1000) / 60 ;
        int s = (int)(millis / 1000) % 60 ;
        return String.format(Locale.ENGLISH, "%02d", m).concat(":").concat(String.format(Locale.ENGLISH,
                "%02d", s));
    }
    /**
     * Binds the player and control views and creates the timer; it must run before anything that
     * touches these fields.
     */
    private void casting() {
        player= findViewById(R.id.videoView);
        timer = new Timer();
        playpause=findViewById(R.id.videoPlayPause);
        forward=findViewById(R.id.videoForward);
        rewind=findViewById(R.id.videoRewind);
        diuration=findViewById(R.id.videoDuration);
        curentdiuration=findViewById(R.id.videoCurrentDuration);
        seekBar=findViewById(R.id.videoSeekBar);
    }
    @Override
    protected void onDestroy() {
        // cancel stops further runs so no task reads the player after the activity is gone, and
        // purge drops the cancelled tasks from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
    }

    /**
     * Builds two match-parent layout parameter sets and uses the control bar's id to place the
     * portrait one above that bar.
     */
    private void layoutset() {
        findViewById(R.id.toolbar);
        View controlLayout = findViewById(R.id.relControl);
        land = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        port = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        port.addRule(RelativeLayout.ABOVE, controlLayout.getId());
    }

    public final void updateUI(String msg) {
        A.T(msg);
    }
}
