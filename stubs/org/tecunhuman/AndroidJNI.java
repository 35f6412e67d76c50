// Stand-in for the voice changer's native code (org.tecunhuman, SoundTouch over JNI), not served by any registry:
// soundStretch.process "changes" the voice by copying the input WAV file's samples unchanged to the output file.
package org.tecunhuman;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidJNI {
    public static final SoundStretch soundStretch = new SoundStretch();

    public static class SoundStretch {
        /** Tempo, pitch (semitones) and rate changes are ignored: the output is a copy of the input. */
        public void process(String inFile, String outFile, float tempo, float pitch, float rate) {
            if (inFile == null || outFile == null) return;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(inFile);
                out = new FileOutputStream(outFile);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { if (in != null) in.close(); } catch (IOException ignored) { }
                try { if (out != null) out.close(); } catch (IOException ignored) { }
            }
        }
    }
}
