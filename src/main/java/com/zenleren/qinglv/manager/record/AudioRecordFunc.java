/*
 * Records microphone audio on a background thread into a raw PCM file and, when recording stops,
 * wraps it in a WAV header and reports its length in seconds. startRecordAndFile picks both paths,
 * opens the recorder and starts a thread that runs writeRawFile, then copyWaveFile, then deletes
 * the raw file. The volatile isRecord flag is the only signal between the caller and that thread:
 * stopRecordAndFile clears it, which ends the read loop, then waits for the thread before
 * releasing the recorder and measuring the WAV file. All callers share one instance from
 * getInstance, and with it the same paths and state.
 */
package com.zenleren.qinglv.manager.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.zenleren.qinglv.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the microphone with AudioRecord (16-bit mono PCM at AudioFileFunc.AUDIO_SAMPLE_RATE) into
 * a raw file, and on stop turns it into a playable WAV file, given by getRecordFile.
 */
public class AudioRecordFunc {
    private static final String TAG = "AudioRecordFunc";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AudioRecordFunc mInstance;

    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Volatile so that the recording thread sees the false written by stopRecordAndFile and leaves
     * its read loop.
     */
    private volatile boolean isRecord = false;
    /**
     * Used both as the recorder's buffer size and as the size of each read in writeRawFile.
     */
    private int bufferSizeInBytes;
    private String rawPath = "";
    private String wavPath = "";
    /**
     * Reset to 0 at each start and set only by stopRecordAndFile, so it reads 0 while a recording
     * is running.
     */
    private int duration = 0;

    private AudioRecordFunc() {
    }

    public static synchronized AudioRecordFunc getInstance() {
        if (mInstance == null)
            mInstance = new AudioRecordFunc();
        return mInstance;
    }

    /**
     * Does nothing when already recording or when either path is empty. If opening or starting the
     * recorder throws, it releases the recorder and leaves isRecord false, so a later call can try
     * again.
     */
    public void startRecordAndFile() {
        if (isRecord) {
            Log.d(TAG, "it is recording now.");
            return;
        }
        rawPath = AudioFileFunc.getRawFilePath();
        wavPath = AudioFileFunc.getWavFilePath();
        duration = 0;
        if ("".equals(rawPath) || "".equals(wavPath)) {
            Log.e(TAG, "no sdcard, nothing recorded");
            return;
        }
        try {
            bufferSizeInBytes = AudioRecord.getMinBufferSize(AudioFileFunc.AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for unsupported parameters. In that
            // case a fifth of the sample rate in bytes is used: at 16000 Hz that is 3200 bytes, a
            // tenth of a second of 16-bit mono.
            if (bufferSizeInBytes <= 0) bufferSizeInBytes = AudioFileFunc.AUDIO_SAMPLE_RATE / 5;
            audioRecord = new AudioRecord(AudioFileFunc.AUDIO_INPUT, AudioFileFunc.AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            audioRecord.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "Recording in error.");
            e.printStackTrace();
            release();
            return;
        }
        // Set only after startRecording succeeded and before the thread starts, so the loop in
        // writeRawFile is already true at its first check.
        isRecord = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeRawFile();
                // Runs after writeRawFile has returned and closed the raw file, so its length is
                // final when the header reads it.
                copyWaveFile(rawPath, wavPath);
                new File(rawPath).delete();
            }
        });
        recordThread.start();
    }

    /** Stops recording and waits until the WAV file is written. */
    public void stopRecordAndFile() {
        if (!isRecord) return;
        isRecord = false;
        try {
            // Bounded wait for the thread to finish the WAV file before the recorder is released
            // and the file is measured.
            recordThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        release();
        long size = AudioFileFunc.getFileSize(wavPath);
        // 44 header bytes, then 2 bytes a sample; a part second counts as a whole one.
        duration = size > 44 ? (int) Math.ceil((size - 44) / (2.0 * AudioFileFunc.AUDIO_SAMPLE_RATE)) : 0;
    }

    public String getRecordFile() {
        return wavPath;
    }

    /** Length of the last recording in seconds. */
    public int getDuration() {
        return duration;
    }

    /**
     * stop can throw IllegalStateException when the recorder never started; that is only printed,
     * so release still runs. Setting the field to null makes a second call do nothing.
     */
    private void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void writeRawFile() {
        byte[] data = new byte[bufferSizeInBytes];
        try (OutputStream out = new FileOutputStream(rawPath)) {
            while (isRecord) {
                // read returns a byte count or a negative error code. Only positive counts are
                // written, and the loop keeps polling until isRecord turns false.
                int read = audioRecord.read(data, 0, bufferSizeInBytes);
                if (read > 0) out.write(data, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyWaveFile(String inFilename, String outFilename) {
        // The length is taken before copying and goes into the header, so the header's sizes match
        // the data that follows it.
        long dataLen = new File(inFilename).length();
        try (InputStream in = new FileInputStream(inFilename); OutputStream out = new FileOutputStream(outFilename)) {
            out.write(waveHeader(dataLen, AudioFileFunc.AUDIO_SAMPLE_RATE, 1));
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The 44-byte header of a 16-bit PCM WAV file holding dataLen bytes of samples. */
    private static byte[] waveHeader(long dataLen, int sampleRate, int channels) {
        long byteRate = 2L * sampleRate * channels;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes, which is the 36 remaining header
        // bytes plus the data: 32000 data bytes give 32036.
        putInt(h, 4, dataLen + 36);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        // Bytes per second for 16-bit samples: 16000 Hz mono gives 32000.
        putInt(h, 28, byteRate);
        h[32] = (byte) (2 * channels); // block align
        h[34] = 16; // bits per sample
        put(h, 36, "data");
        putInt(h, 40, dataLen);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        // Writes the first four characters as single bytes, which fits the ASCII chunk tags.
        for (int i = 0; i < 4; i++) h[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] h, int at, long v) {
        // Little-endian, low byte first, as WAV requires: 32036 (0x7D24) becomes 0x24, 0x7D, 0x00,
        // 0x00.
        for (int i = 0; i < 4; i++) h[at + i] = (byte) ((v >> (8 * i)) & 0xff);
    }
}
