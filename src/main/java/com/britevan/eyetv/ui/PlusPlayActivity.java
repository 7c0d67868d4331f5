/*
 * Plays the video at the "url" intent extra full screen in landscape, with a bottom control bar, a
 * seek bar, a buffering overlay and touch gestures. UI work goes through mHandler: startPlay and
 * pausePlay post MSG_SHOW_CONTROL_BAR, showControlBar schedules MSG_HID_CONTROL_BAR five seconds
 * later while playing, and MSG_LOAD_BUFFER re-posts itself every second until hideLoadingBuffer
 * removes it. onTouch records the press point and feeds a GestureDetector whose onScroll picks, on
 * the first scroll of each touch, whether the drag seeks, changes volume or changes brightness. A
 * pending seek is applied when the finger lifts. The buffering listener set in onPrepared updates
 * the seek bar and time text.
 */
package com.britevan.eyetv.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.britevan.eyetv.R;

public class PlusPlayActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private static final String TAG = PlusPlayActivity.class.getSimpleName();
	/**
	 * Minimum distance, in dp converted by dip2px, that one onScroll call must move before the
	 * target moves by 3 seconds.
	 */
	private final static float STEP_PROGRESS = 2f;// 手势调节进度的步长
	/**
	 * Also used as the brightness threshold; a call that moves less than this changes nothing.
	 */
	private final static float STEP_VOLUME = 2f;// 手势调节音量的大小

	// 手势左右滑动改变音量、亮度或进度条
	private static final int GESTURE_MODIFY_PROGRESS = 1; // 进度条
	private static final int GESTURE_MODIFY_VOLUME = 2; // 音量
	private static final int GESTURE_MODIFY_BRIGHT = 3; // 亮度

	// 消息
	private static final int MSG_SHOW_CONTROL_BAR = 1; // 显示播放控制框
	private static final int MSG_HID_CONTROL_BAR = 2; // 隐藏播放控制框
	/**
	 * Each MSG_LOAD_BUFFER refreshes the overlay and posts the next one a second later, so the
	 * loop runs until hideLoadingBuffer or onPause removes the pending message.
	 */
	private static final int MSG_LOAD_BUFFER = 3; // 正在缓冲消息

	private VideoView mVideoView;
	private SeekBar mSeekBar;
	private Button mPlayBtn;
	private TextView mTimeTxt;
	private LinearLayout mControlLayout;
	private RelativeLayout mRootLayout;
	private String playUri; // 播放url地址

	private PowerManager.WakeLock mWakeLock;

	// 手势调节音量，亮度，进度
	private RelativeLayout gesture_volume_layout;
	private RelativeLayout gesture_bright_layout;
	private RelativeLayout gesture_progress_layout;
	private TextView geture_tv_progress_time;
	private TextView geture_tv_volume_percentage;
	private TextView geture_tv_bright_percentage;
	private ImageView gesture_iv_progress;
	private ImageView gesture_iv_player_volume;
	private ImageView gesture_iv_player_bright;
	// 缓冲
	private RelativeLayout play_buffer_layout;
	private TextView buffer_time;
	private ProgressBar buffer_progress;

	private Animation showAction;
	private Animation hideAction;

	private GestureDetector gestureDetector;
	private AudioManager audiomanager;
	/**
	 * Volume bounds in STREAM_MUSIC steps; currentVolume is read again before each volume scroll
	 * step.
	 */
	private int maxVolume;
	private int currentVolume;

	/**
	 * Last seek bar value, 0 to 100, used when the thumb is released to compute the seek target.
	 */
	private int seekProgress = 0;
	/**
	 * Size of mRootLayout, read once after the first layout pass and 0 until then; onScroll splits
	 * the width into fifths.
	 */
	private int playerWidth;
	private int playerHeight;
	private float mBrightness = -1f;
	/**
	 * True from onDown until the first onScroll of that touch, which is the only call that chooses
	 * the gesture mode.
	 */
	private boolean firstScroll = false;

	/**
	 * Reset to 0 on every ACTION_UP, so each touch starts with no mode.
	 */
	private int mGestureFlag = 0;// 1,调节进度，2，调节音量,3.调节亮度
	/**
	 * Seek target in whole seconds during a horizontal drag, applied as playingTime * 1000 ms on
	 * ACTION_UP.
	 */
	private int playingTime;
	private int videoTotalTime;
	/**
	 * Received-KB readings; new_KB is the difference between two readings about one second apart,
	 * shown in the buffering overlay.
	 */
	private long old_KB;// 流量统计
	private long new_KB;
	/**
	 * Set to false on the first buffering update after prepare or resume, so the buffering overlay
	 * that they show is cleared only once.
	 */
	private boolean firstPlay = true;
	/**
	 * A new listener is built by each onResume and disabled in onPause.
	 */
	private OrientationEventListener mOrientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.plus_player);
		// Keeps the screen on during playback. It is released in onPause and acquired again in
		// onResume.
		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "eyetv");
		mWakeLock.acquire();

		// initUI passes this string to Uri.parse, so the extra is expected to be present.
		playUri = getIntent().getStringExtra("url");
		initUI();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event still goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			break;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces landscape before playback; the orientation listener started next may switch
		// between landscape and reverse landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		startOrientationChangeListener();
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		// startPlay also queues a show-bar message; showLoadingBuffer starts the one-second
		// overlay loop.
		startPlay();
		showLoadingBuffer();
		// The next buffering update clears the overlay again, as after prepare.
		firstPlay = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disabled here because onResume creates a new listener each time.
		mOrientationListener.disable();
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		pausePlay();
		hideLoadingBuffer();
		// Pending hide and buffer messages are dropped. The show message that pausePlay just
		// queued is not removed, so the bar still appears.
		mHandler.removeMessages(MSG_HID_CONTROL_BAR);
		mHandler.removeMessages(MSG_LOAD_BUFFER);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initUI() {
		mVideoView = (VideoView) findViewById(R.id.plus_video_view);
		mSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
		mPlayBtn = (Button) findViewById(R.id.play_pause_btn);
		mTimeTxt = (TextView) findViewById(R.id.play_totaltime);
		mControlLayout = (LinearLayout) findViewById(R.id.control_layout);
		mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		// 手势调节的UI
		gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		gesture_bright_layout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
		gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		geture_tv_progress_time = (TextView) findViewById(R.id.geture_tv_progress_time);
		geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		geture_tv_bright_percentage = (TextView) findViewById(R.id.geture_tv_bright_percentage);
		gesture_iv_progress = (ImageView) findViewById(R.id.gesture_iv_progress);
		gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		gesture_iv_player_bright = (ImageView) findViewById(R.id.gesture_iv_player_bright);

		// 缓冲
		play_buffer_layout = (RelativeLayout) findViewById(R.id.play_buffer_layout);
		buffer_time = (TextView) findViewById(R.id.buffer_time);
		buffer_progress = (ProgressBar) findViewById(R.id.buffer_pregress);

		// 底部控制框动画效果
		showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		showAction.setDuration(200);
		hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		hideAction.setDuration(200);

		// 设置手势识别
		gestureDetector = new GestureDetector(this, this);// 手势识别
		// onDown returns false, so the detector does not claim ACTION_DOWN. The long-clickable
		// root consumes the down itself, so later move and up events still reach onTouch.
		mRootLayout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		mRootLayout.setOnTouchListener(this);
		// 音量处理
		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 获取播放区域尺寸
		ViewTreeObserver viewObserver = mRootLayout.getViewTreeObserver();
		// The listener removes itself on the first layout pass, so the size is read only once.
		viewObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mRootLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						playerWidth = mRootLayout.getWidth();
						playerHeight = mRootLayout.getHeight();
					}
				});

		// Shows 00:00:00/00:00:00 until the first buffering update replaces it.
		mTimeTxt.setText(getTime(0) + "/" + getTime(0));
		mVideoView.setVideoURI(Uri.parse(playUri));
		mPlayBtn.setOnClickListener(this);
		mVideoView.setOnPreparedListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		mVideoView.setOnCompletionListener(this);
		// The bar starts hidden, so the first showControlBar plays the slide-in animation.
		mControlLayout.setVisibility(View.INVISIBLE);
		// Buffering start shows the overlay. Buffering end hides it only if the player is playing.
		// Returning false leaves the info unhandled.
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mediaplayer, int event, int extra) {
				switch (event) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					showLoadingBuffer();
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					if (mediaplayer.isPlaying())
						hideLoadingBuffer();
					break;
				}
				return false;
			}
		});
		// Returning false lets VideoView go on with its default error handling after the overlay
		// is hidden.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				hideLoadingBuffer();
				return false;
			}
		});
	}

	/**
	 * 显示控制栏
	 */
	private void showControlBar() {
		Log.i(TAG, "--------MSG_SHOW_CONTROL_BAR------");
		// The animation runs only when the bar is not already visible, so repeated calls just
		// restart the hide timer.
		if (mControlLayout.getVisibility() != View.VISIBLE) {
			mControlLayout.startAnimation(showAction);
			mControlLayout.setVisibility(View.VISIBLE);
		}
		// Any earlier hide is cancelled. A new one is scheduled only while playing, so a paused
		// video keeps the bar up.
		mHandler.removeMessages(MSG_HID_CONTROL_BAR);
		if (mVideoView.isPlaying()) {
			mHandler.sendEmptyMessageDelayed(MSG_HID_CONTROL_BAR, 5000);
		}
	}

	/**
	 * 隐藏控制栏
	 */
	private void hideControlBar() {
		if (mControlLayout.getVisibility() != View.INVISIBLE) {
			mControlLayout.startAnimation(hideAction);
			mControlLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 缓冲
	 */
	private void getLoadingBuffer() {
		if (play_buffer_layout.getVisibility() != View.VISIBLE) {
			play_buffer_layout.setVisibility(View.VISIBLE);
		}
		// Example: if the last reading was 1000 KB and the counter now reads 1250 KB, new_KB is
		// 250. old_KB then takes the fresh reading for the next tick.
		new_KB = getUidRxBytes() - old_KB;
		old_KB = getUidRxBytes();
		String temp = getResources().getString(
				R.string.myeyetv_plus_loading_buffer);
		String timeTip = String.format(temp, new_KB);
		buffer_time.setText(timeTip);
		// The bar shows VideoView's buffered percentage, 0 to 100.
		buffer_progress.setProgress(mVideoView.getBufferPercentage());
		// Schedules the next refresh, which makes this a one-second loop.
		mHandler.sendEmptyMessageDelayed(MSG_LOAD_BUFFER, 1000);
	}

	/**
	 * 显示加载缓冲
	 */
	private void showLoadingBuffer() {
		// Takes a baseline so the first tick counts only data received after this call.
		// sendEmptyMessage runs the first refresh at once, which also makes the overlay visible.
		old_KB = getUidRxBytes();
		mHandler.sendEmptyMessage(MSG_LOAD_BUFFER);
	}

	/**
	 * 隐藏加载缓冲
	 */
	private void hideLoadingBuffer() {
		// Removing the pending message ends the refresh loop.
		play_buffer_layout.setVisibility(View.GONE);
		mHandler.removeMessages(MSG_LOAD_BUFFER);
	}

	/** 统计 已接收的总流量（KB），不支持时返回0 **/
	public long getUidRxBytes() {
		// The app's uid is used only to test whether per-uid counting is supported. If it is, the
		// device-wide received byte count divided by 1024 is returned; otherwise 0.
		PackageManager pm = getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Log.i(TAG, "ai.uid==" + ai.uid);

		return (TrafficStats.getUidRxBytes(ai.uid) == TrafficStats.UNSUPPORTED) ? 0
				: (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
	}

	/**
	 * 开始播放
	 */
	private void startPlay() {
		// start is skipped when already playing. The icon is set and a show-bar message is posted
		// either way.
		if (!mVideoView.isPlaying()) {
			mVideoView.start();
		}
		mPlayBtn.setBackgroundResource(R.drawable.plus_pause_btn_bg);
		mHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
	}

	private void pausePlay() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		// Once paused, showControlBar schedules no hide, so the bar stays until play resumes.
		mPlayBtn.setBackgroundResource(R.drawable.plus_play_btn_bg);
		mHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
	}

	/**
	 * 获取时间 return 00:00:00
	 */
	private String getTime(int duration) {
		// Input is milliseconds. Example: 3725000 gives 3725 s, that is 1 h, 2 min and 5 s, shown
		// as 01:02:05. Hours are not wrapped.
		int second = duration / 1000;
		int s = second % 60;
		int minute = (second / 60) % 60;
		int h = second / 3600;
		return twoDigits(h) + ":" + twoDigits(minute) + ":" + twoDigits(s);
	}

	private String twoDigits(int time) {
		// Pads only single digits; values of 100 or more keep all their digits.
		return time < 10 ? "0" + time : "" + time;
	}

	/**
	 * 点击效果
	 */
	@Override
	public void onClick(View v) {
		if (mPlayBtn == v) {
			if (mVideoView.isPlaying()) {
				pausePlay();
			} else {
				startPlay();
			}
		}
	}

	/**
	 * 是否准备播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The listener is installed only once the player is prepared. Seek bar position, secondary
		// progress and time text are refreshed from these buffering updates.
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			int duration;
			int currentPosition;

			@Override
			public void onBufferingUpdate(MediaPlayer player, int percent) {
				// The first update after prepare or resume shows the bar and removes the overlay.
				if (firstPlay) {
					mHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
					hideLoadingBuffer();
					firstPlay = false;
				}
				currentPosition = mVideoView.getCurrentPosition();
				duration = mVideoView.getDuration();
				// Position as a 0-100 percentage matching the seek bar range; 0 while the duration
				// is 0, as for a live stream.
				int time = (duration > 0) ? ((currentPosition * 100) / duration) : 0;
				mSeekBar.setProgress(time);
				// percent is the buffered share of the media, drawn behind the thumb.
				mSeekBar.setSecondaryProgress(percent);
				mTimeTxt.setText(getTime(currentPosition) + "/"
						+ getTime(duration));
			}
		});
	}

	/**
	 * 进度
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Stores every change, including those set from buffering updates; onStopTrackingTouch
		// uses whatever value is left at release.
		seekProgress = progress;
	}

	/**
	 * 准备调节进度
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Playback stays paused while the thumb is dragged and resumes after the seek on release.
		pausePlay();
	}

	/**
	 * 调节起点
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Example: a duration of 200000 ms and progress 25 seek to 50000 ms. Multiplying before
		// dividing keeps small progress values from being lost to integer division.
		mVideoView.seekTo((mVideoView.getDuration() * seekProgress) / 100);
		startPlay();
	}

	/**
	 * 播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Leaves the seek bar full, the position at the end and the play icon showing, with the
		// overlay hidden.
		pausePlay();
		mSeekBar.setProgress(100);
		mVideoView.seekTo(mVideoView.getDuration());
		hideLoadingBuffer();
	}

	/**
	 * Built during construction on the main thread with that thread's looper, so every message is
	 * handled there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HID_CONTROL_BAR:
				hideControlBar();
				break;
			case MSG_SHOW_CONTROL_BAR:
				showControlBar();
				break;
			case MSG_LOAD_BUFFER:
				getLoadingBuffer();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Position of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
	 */
	private float mOldX = 0, mOldY = 0;

	/**
	 * 屏幕触控效果
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i(TAG, "onTouch getAction==" + event.getAction() + "mOldX :"
				+ mOldX + ";getX=" + event.getX());
		// A lift within 10 px of the press point on both axes counts as a tap and shows the
		// control bar.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (Math.abs(mOldX - event.getX()) <= 10
					&& Math.abs(mOldY - event.getY()) <= 10) {
				showControlBar();
			}
			// A horizontal drag leaves playback paused. The seek happens only here, on release,
			// using the seconds chosen during the drag.
			if (mGestureFlag == GESTURE_MODIFY_PROGRESS) {
				mVideoView.seekTo(playingTime * 1000);
				startPlay();
			}
			mGestureFlag = 0;// 手指离开屏幕后，重置调节音量或进度的标志位
			gesture_volume_layout.setVisibility(View.GONE);
			gesture_bright_layout.setVisibility(View.GONE);
			gesture_progress_layout.setVisibility(View.GONE);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mOldX = event.getX();
			mOldY = event.getY();
		}
		// Returns the detector's result, which is false for the press because onDown returns
		// false.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		firstScroll = true;// 设定是触摸屏幕后第一次scroll的标志
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// These locals hold the press position from e1, so the region test uses where the drag
		// began, not the fields of the same name.
		float mOldX = e1.getX(), mOldY = e1.getY();
		int y = (int) e2.getRawY();
		if (firstScroll) {// 以触屏被按下的初始坐标为准，判断触摸范围
			// Ties go to seeking. Example: distances of 5 and 5 choose the horizontal case.
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 左右滑动
				gesture_progress_layout.setVisibility(View.VISIBLE);
				gesture_volume_layout.setVisibility(View.GONE);
				gesture_bright_layout.setVisibility(View.GONE);
				mGestureFlag = GESTURE_MODIFY_PROGRESS;// 设置触摸标志为：调节进度
				// Start point and total length are captured in seconds, and playback pauses during
				// the drag.
				playingTime = mVideoView.getCurrentPosition() / 1000;// 当前秒
				videoTotalTime = mVideoView.getDuration() / 1000;// 总时长

				pausePlay();
			} else { // 上下滑动
				// Only the right two fifths adjust volume and the left two fifths brightness. A
				// vertical drag that starts in the middle fifth sets no mode, so the rest of that
				// touch does nothing. Example: a width of 1000 px gives volume above 600 and
				// brightness below 400.
				if (mOldX > playerWidth * 3.0 / 5) {// 右边滑动
					gesture_volume_layout.setVisibility(View.VISIBLE);
					gesture_bright_layout.setVisibility(View.GONE);
					gesture_progress_layout.setVisibility(View.GONE);
					mGestureFlag = GESTURE_MODIFY_VOLUME;// 调节音量

				} else if (mOldX < playerWidth * 2.0 / 5) {// 左边滑动
					gesture_bright_layout.setVisibility(View.VISIBLE);
					gesture_volume_layout.setVisibility(View.GONE);
					gesture_progress_layout.setVisibility(View.GONE);
					mGestureFlag = GESTURE_MODIFY_BRIGHT;// 亮度
				}
			}
		}
		// Runs on every scroll of the touch, including the first.
		if (mGestureFlag == GESTURE_MODIFY_PROGRESS) {
			// 判定为左右滑动，如果在操作音量/亮度，则不去运行代码
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				// Total length in seconds, read again here for the upper bound.
				int videoTotalTime = mVideoView.getDuration() / 1000;
				// distanceX is the previous x minus the current x, so a positive value means the
				// finger moved left, which steps back. Each call past the threshold moves 3 s,
				// however far it went.
				if (distanceX >= dip2px(this, STEP_PROGRESS)) { // 快退，用步长控制改变速度，可微调
					gesture_iv_progress.setImageResource(R.drawable.player_backward);
					if (playingTime > 3) {// 避免为负
						playingTime -= 3;// scroll方法执行一次快退3秒
					} else {
						playingTime = 0;
					}
				} else if (distanceX <= -dip2px(this, STEP_PROGRESS)) { // 快进
					gesture_iv_progress.setImageResource(R.drawable.player_forward);
					// Forward steps stop 16 s before the end; beyond that the target jumps to 10 s
					// before the end. Example: a total of 100 s and a target of 85 s give 90 s.
					if (playingTime < videoTotalTime - 16) {// 避免超过总时长
						playingTime += 3;// scroll方法执行一次快进3秒
					} else {
						playingTime = videoTotalTime - 10;
					}
				}
				// Catches videos shorter than 10 s, where total minus 10 is negative.
				if (playingTime < 0) {
					playingTime = 0;
				}
				geture_tv_progress_time.setText(getTime(playingTime * 1000));
			}
		} else if (mGestureFlag == GESTURE_MODIFY_VOLUME) {
			// Read each time, so a level changed elsewhere is the starting point.
			currentVolume = audiomanager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动
				// distanceY is positive when the finger moves up, which raises the level by one
				// step per call.
				if (distanceY >= dip2px(this, STEP_VOLUME)) { // 增大音量 上滑
					if (currentVolume < maxVolume) {
						currentVolume++;
					}
					gesture_iv_player_volume
							.setImageResource(R.drawable.player_volume);
				} else if (distanceY <= -dip2px(this, STEP_VOLUME)) { // 减小音量
																		// 下滑
					if (currentVolume > 0) {
						currentVolume--;
						if (currentVolume == 0) {
							gesture_iv_player_volume
									.setImageResource(R.drawable.player_silence);
						}
					}
				}
				// Any level from 1 to half of maxVolume shows the low-volume icon, replacing the
				// icon set above.
				if (currentVolume <= maxVolume / 2 && currentVolume > 0) {
					gesture_iv_player_volume
							.setImageResource(R.drawable.player_volume_min);
				}
				// Example: level 7 of 15 shows 46%, since integer division drops the fraction.
				int percentage = (currentVolume * 100) / maxVolume;
				geture_tv_volume_percentage.setText(percentage + "%");
				// Flags 0 sets the level without showing the system volume panel.
				audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
			}
		} else if (mGestureFlag == GESTURE_MODIFY_BRIGHT) {
			gesture_iv_player_bright.setImageResource(R.drawable.player_bright);
			WindowManager.LayoutParams lpa = getWindow().getAttributes();
			// The window default is a negative value meaning "use system brightness", so the first
			// step starts from the system brightness (0-255).
			float f = lpa.screenBrightness;// [0.0-1.0]
			if (f < 0)
				f = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
			// Uses the volume threshold and moves brightness by 0.05 per call.
			if (distanceY >= dip2px(this, STEP_VOLUME)) { // 增大亮度，上滑
				if (f < 1.0F) {
					f += 0.05;
				}
			} else if (distanceY <= -dip2px(this, STEP_VOLUME)) { // 减小亮度
																	// 下滑
				if (f > 0.0F) {
					f -= 0.05;
				}
			}
			lpa.screenBrightness = f;
			// Clamped to 0.01..1.0. Example: 0.03 minus 0.05 gives -0.02, which is stored as 0.01.
			if (lpa.screenBrightness > 1.0f)
				lpa.screenBrightness = 1.0f;
			else if (lpa.screenBrightness < 0.01f)
				lpa.screenBrightness = 0.01f;
			getWindow().setAttributes(lpa);
			// Example: 0.5 shows 50%.
			geture_tv_bright_percentage.setText(((int) (lpa.screenBrightness * 100)) + "%");

		}
		// Cleared after every call, so later scrolls of the same touch keep the mode chosen by the
		// first one.
		firstScroll = false;// 第一次scroll执行完成，修改标志
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 2 dp at density 1.5
		// gives 3.5, truncated to 3.
		return (int) (dpValue * scale + 0.5f);
	}

	private void startOrientationChangeListener() {
		// Switches only when the device is within 10 degrees of a right angle, and angles in
		// between leave the orientation as it is. Near 0 and 90 select reverse landscape; near 180
		// and 270 select landscape.
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
					// 手机平放时，检测不到有效的角度
					return;
				}
				// 只检测是否有四个角度的改变
				if (rotation > 350 || rotation < 10) { // 0度
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (rotation > 80 && rotation < 100) { // 90度
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (rotation > 170 && rotation < 190) { // 180度
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (rotation > 260 && rotation < 280) { // 270度(-90度)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		};
		// Starts sensor updates; onPause disables them.
		mOrientationListener.enable();
	}

}
