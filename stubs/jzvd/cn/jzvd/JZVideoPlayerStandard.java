// Stand-in for JiaoZiVideoPlayer's cn.jzvd.JZVideoPlayerStandard (the served 6.2.12 is built on the
// support library and casts its context to a support AppCompatActivity): a player view that plays
// a URL or local path through the platform VideoView, with a cover image (thumbImageView), a title
// and a play button; a tap pauses or resumes.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class JZVideoPlayerStandard extends FrameLayout {
    private static final String TAG = "JZVideoPlayerStandard";

    public ImageView thumbImageView;
    private final VideoView videoView;
    private final TextView titleView;
    private final TextView startButton;
    private String url;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        startButton.setOnClickListener(v -> startVideo());
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        videoView.setOnCompletionListener(mp -> showIdle());
        videoView.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "cannot play " + url + " (" + what + ", " + extra + ")");
            showIdle();
            return true;
        });
        setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                startButton.setVisibility(VISIBLE);
            } else if (thumbImageView.getVisibility() != VISIBLE) {
                videoView.start();
                startButton.setVisibility(GONE);
            }
        });
    }

    /**
     * @param url     a URL or a local file path
     * @param screen  the screen mode; only the normal (0) layout exists here
     * @param objects objects[0], when given, is the title
     */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        titleView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        videoView.stopPlayback();
        showIdle();
    }

    public void startVideo() {
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "no url to play");
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new java.io.File(url));
        }
        thumbImageView.setVisibility(GONE);
        startButton.setVisibility(GONE);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    private void showIdle() {
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
