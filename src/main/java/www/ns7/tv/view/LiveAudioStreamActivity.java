/*
 * Plays a live stream in an embedded YouTube player without its own controls, using one image as
 * the play/pause toggle next to an animated waveform. onCreate picks the video id, starts the
 * player's asynchronous initialization and shows a wait dialog. onInitializationSuccess loads the
 * video and attaches a playback listener, and onInitializationFailure ends the wait. The playback
 * listener and the button both start and stop WaveformThread, which fills the shared waveformData
 * array with random samples and pushes it to the waveform view roughly ten times a second.
 */
package www.ns7.tv.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.Random;

import app.ui.BaseActivity;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.utils.WaveformView;

public class LiveAudioStreamActivity extends YouTubeBaseActivity implements
		View.OnClickListener, YouTubePlayer.OnInitializedListener {

	private final static String TAG = "LiveAudioStreamActivity";

	public YouTubePlayerView playerView = null;
	public YouTubePlayer youTubePlayer = null;
	public String videoId = null;
	public ProgressDialog progressDialog = null;

	public ImageView playButton;
	public WaveformView waveformView;

	/**
	 * Every start first calls stopWaveform, which also resets this to null, so only one thread
	 * writes waveformData at a time.
	 */
	public WaveformThread waveformThread = null;

	public boolean superBackEnabled = false;

	/**
	 * Holds 350 samples, allocated in onCreate and rewritten in place by the thread on each pass.
	 */
	public short[] waveformData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_audio_stream_activity);
		playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

		waveformView = (WaveformView) findViewById(R.id.lasaWvAudioWave);
		playButton = (ImageView) findViewById(R.id.lasaRlIvController);

		playButton.setOnClickListener(this);

		PrefsCache.init(getApplicationContext());

		videoId = BaseActivity.getDataManager().mNews7LiveTvId;

		// The id comes from the stored "live_tv_url" preference when present, otherwise from the
		// data manager's live id if it is non-empty; if neither applies, it keeps the value read
		// from BaseActivity's data manager.
		if (PrefsCache.instance.prefs.getString("live_tv_url", null) != null) {
			videoId = PrefsCache.instance.prefs.getString("live_tv_url", null);
		} else if (AppDataManager.getInstance() != null) {
			if (!AppDataManager.getInstance().mNews7LiveTvId.isEmpty()) {
				videoId = AppDataManager.getInstance().mNews7LiveTvId;
			}
		}

		// Initialization finishes later through one of the two callbacks below, so the dialog
		// shown next stays up until playback starts or initialization fails.
		playerView.initialize(getResources().getString(R.string.youtube_api_key), this);

		playButton.setImageResource(R.drawable.fm_play);

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		waveformData = new short[350];

		AppDataManager.getInstance().logEvent("Live Audio", "", "",
				"LiveAudioStreamActivity");
	}

	@Override
	public void onBackPressed() {
		if (superBackEnabled) {
			if (youTubePlayer != null) {
				youTubePlayer.release();
				youTubePlayer = null;
			}
			if (playerView != null) {
				playerView.removeAllViews();
				playerView = null;
			}

			super.onBackPressed();
		} else {
			if (youTubePlayer != null) {
				youTubePlayer.release();
				youTubePlayer = null;
			}
			if (playerView != null) {
				playerView.removeAllViews();
				playerView = null;
			}
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (youTubePlayer != null) {
			youTubePlayer.release();
			youTubePlayer = null;
		}
		if (playerView != null) {
			playerView.removeAllViews();
			playerView = null;
		}
		stopWaveform();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider arg0,
			YouTubeInitializationResult errorReason) {
		// No player will play: the wait ends and the reason is shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Toast.makeText(this, String.format(getString(R.string.player_error), errorReason.toString()), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider arg0,
			YouTubePlayer player, boolean wasRestored) {
		// Nothing is set up for a restored player or when no id was found; youTubePlayer then
		// stays null, so the button does nothing.
		if (!wasRestored && videoId != null) {
			try {
				// The chromeless style hides the player's own controls, leaving the image button
				// as the only control.
				player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
				youTubePlayer = player;

				try {
					player.loadVideo(videoId);
				} catch (final Exception e) {
					Log.e(TAG, e.getMessage());
				}

				player
						.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
							@Override
							public void onSeekTo(int arg0) {
							}

							@Override
							public void onPlaying() {
								playButton.setImageResource(R.drawable.fm_pause);
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
								// The old thread is stopped before a new one starts, so repeated
								// onPlaying events never leave two threads writing the array.
								stopWaveform();
								waveformThread = new WaveformThread();
								waveformThread.start();
							}

							@Override
							public void onPaused() {
								youTubePlayer.pause();
								playButton.setImageResource(R.drawable.fm_play);
								stopWaveform();
							}

							@Override
							public void onStopped() {
							}

							@Override
							public void onBuffering(boolean arg0) {
							}

						});

			} catch (final Exception e) {
				Log.e(TAG, " error : ", e);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen loads the video again when a player exists.
		if (youTubePlayer != null && videoId != null) {
			try {
				youTubePlayer.loadVideo(videoId);
			} catch (final Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	// Fills the waveform with random samples while playback is running
	public class WaveformThread extends Thread {

		/**
		 * Cleared by stopWaveform under this thread's lock; the loop reads it under the same lock
		 * before each pass and before each sample.
		 */
		public boolean running = true;

		@Override
		public void run() {
			try {
				while (true) {
					synchronized (this) {
						if (!running) {
							break;
						}
					}
					for (int i = 0; i < waveformData.length; i++) {
						synchronized (this) {
							if (!running) {
								break;
							}
						}
						Random rNo = new Random();
						// For even i the bound is 1 to 7999 plus an offset under 500, so at most
						// 8497; for odd i the bound is 1 to 5999 plus an offset under 3000, so at
						// most 8997, well within short range.
						waveformData[i] = (short) (rNo
								.nextInt(rNo.nextInt(5000)
										+ rNo.nextInt((i % 2 == 0) ? 3000
												: 1000) + 1) + rNo
								.nextInt((i % 2 == 0) ? 500 : 3000));

					}
					// If the flag was cleared mid-pass, this still pushes a partly refreshed array
					// once before the outer check ends the loop.
					waveformView.addSamples(waveformData);
					Thread.sleep(100);
				}
			} catch (Exception e) {
				Log.e(TAG, " error : ", e);
			}
		}
	}

	/**
	 * Only signals the thread and forgets it without waiting, so the thread may finish its current
	 * pass after this returns.
	 */
	public final void stopWaveform() {
		if (waveformThread != null) {
			synchronized (waveformThread) {
				waveformThread.running = false;
			}
			waveformThread = null;
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
			case R.id.lasaRlIvController:
				if (youTubePlayer == null) {
					return;
				}

				if (youTubePlayer.isPlaying()) {
					youTubePlayer.pause();
					playButton.setImageResource(R.drawable.fm_play);
					stopWaveform();
				} else {

					youTubePlayer.play();
					playButton.setImageResource(R.drawable.fm_pause);

					stopWaveform();
					waveformThread = new WaveformThread();
					waveformThread.start();
				}
				break;

		}
	}


}
