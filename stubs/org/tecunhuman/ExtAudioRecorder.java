// Stand-in for the voice changer's recorder (org.tecunhuman.ExtAudioRecorder), not served by any registry:
// records 16-bit mono PCM at 44100 Hz with Android's AudioRecord into a WAV file (header sizes written on stop).
// If the device gives no AudioRecord, the file holds a WAV header and no samples.
package org.tecunhuman;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ExtAudioRecorder {
    private static final int RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile file;
    private Thread worker;
    private volatile boolean recording;
    private int dataBytes;

    /** The compressed (MediaRecorder) mode is not offered: every recorder writes uncompressed WAV. */
    public static ExtAudioRecorder getInstanse(Boolean recordingCompressed) {
        return new ExtAudioRecorder();
    }

    public void setOutputFile(String path) { outputFile = path; }

    public void prepare() {
        try {
            file = new RandomAccessFile(outputFile, "rw");
            file.setLength(0);
            writeHeader();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
            return;
        }
        try {
            int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 4096));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            audioRecord = null;
        }
    }

    public void start() {
        if (file == null || audioRecord == null) return;
        recording = true;
        audioRecord.startRecording();
        worker = new Thread() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                long began = System.currentTimeMillis();
                while (recording) {
                    // A device's read waits for the samples; where it returns at once, keep to the sample rate.
                    long ahead = dataBytes * 1000L / (RATE * CHANNELS * BITS / 8) - (System.currentTimeMillis() - began);
                    if (ahead > 0) {
                        try { Thread.sleep(ahead); } catch (InterruptedException e) { return; }
                        continue;
                    }
                    int n = audioRecord.read(buf, 0, buf.length);
                    if (n <= 0) continue;
                    try {
                        file.write(buf, 0, n);
                        dataBytes += n;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        worker.start();
    }

    public void stop() {
        recording = false;
        if (worker != null) {
            try { worker.join(2000); } catch (InterruptedException ignored) { }
            worker = null;
        }
        if (audioRecord != null) {
            try { audioRecord.stop(); } catch (IllegalStateException ignored) { }
        }
        if (file != null) {
            try {
                writeHeader();
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            file = null;
        }
    }

    public void release() {
        if (recording) stop();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (file != null) {
            try { file.close(); } catch (IOException ignored) { }
            file = null;
        }
    }

    private void writeHeader() throws IOException {
        file.seek(0);
        file.writeBytes("RIFF");
        file.writeInt(Integer.reverseBytes(36 + dataBytes));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) CHANNELS));
        file.writeInt(Integer.reverseBytes(RATE));
        file.writeInt(Integer.reverseBytes(RATE * CHANNELS * BITS / 8));
        file.writeShort(Short.reverseBytes((short) (CHANNELS * BITS / 8)));
        file.writeShort(Short.reverseBytes((short) BITS));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataBytes));
        file.seek(file.length());
    }
}
