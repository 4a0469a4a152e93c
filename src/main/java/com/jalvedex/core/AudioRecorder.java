package com.jalvedex.core;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Records voice clips for the web pages, in AMR to ppy_record/ppy_temp.amr on the external
 * storage, and plays one sound at a time: a file or a URL. startRecord and PlayMusic give 1 when
 * they started, 0 when not.
 */
public final class AudioRecorder {
	static MediaRecorder recorder;
	static MediaPlayer player;

	private AudioRecorder() {
	}

	public static synchronized int startRecord() {
		stopRecord();
		File file = new File(Environment.getExternalStorageDirectory(), "ppy_record/ppy_temp.amr");
		file.getParentFile().mkdirs();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getPath());
			recorder.prepare();
			recorder.start();
			return 1;
		} catch (Exception e) {
			Logger.e(e, "Failed to record");
			stopRecord();
			return 0;
		}
	}

	public static synchronized void stopRecord() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Logger.w(e, "Nothing was recorded");
			}
			recorder.release();
			recorder = null;
		}
	}

	public static int PlayMusic(File file) {
		return play(file.getPath());
	}

	/**
	 * Plays source, a file's path or a URL, in place of what plays.
	 */
	static synchronized int play(String source) {
		stopPlayer();
		player = new MediaPlayer();
		try {
			player.setDataSource(source);
			player.prepare();
			player.start();
			return 1;
		} catch (Exception e) {
			Logger.e(e, "Failed to play %s", source);
			stopPlayer();
			return 0;
		}
	}

	public static synchronized void stopPlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * The bytes of file, none when it can't be read.
	 */
	public static byte[] fileRead(File file) {
		byte[] data = new byte[(int) file.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			return data;
		} catch (IOException e) {
			Logger.e(e, "Failed to read %s", file);
			return new byte[0];
		}
	}
}
