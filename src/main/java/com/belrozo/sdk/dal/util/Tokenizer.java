package com.belrozo.sdk.dal.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A simple class for read character from InputStream
 * 
 */
public class Tokenizer {

    private final InputStream mStream;
    private int mCurrent;
    /**
     * True when mCurrent holds a character read by hasNext that next has not yet returned.
     */
    private boolean mIsNext;

    /**
     * Constructor for Tokenizer
     * 
     * @param in
     */
    public Tokenizer(final InputStream in) {
        mStream = in;
    }
    
    /**
     * Read and check has next character
     * 
     * @return
     * @throws IOException
     */
    public boolean hasNext() throws IOException {
        // Only one character is read ahead, so repeated hasNext calls do not consume input.
        if (!mIsNext) {
            mIsNext = true;
            mCurrent = mStream.read();
        }
        
        return (mCurrent != -1);
    }
    
    /**
     * Read current character
     * 
     * @return
     * @throws IOException
     */
    public int next() throws IOException {
        if (!mIsNext) {
            mCurrent = mStream.read();
        }
        
        mIsNext = false;
        return mCurrent;
    }
    
    /**
     * Skip the string if it contains in input stream
     * 
     * @param s
     * @return
     * @throws IOException
     */
    public boolean skip(final String s) throws IOException {
        // The first character is matched against mCurrent, the character already read, not against
        // the stream.
        if (s == null || s.length() == 0 || s.charAt(0) != mCurrent) {
            return false;
        }

        final int len = s.length();

        // The stream must support mark/reset. The limit of len - 1 covers the most characters this
        // loop reads.
        mStream.mark(len - 1);
        for (int n = 1; n < len; n++) {
            int value = mStream.read();
            if (value != s.charAt(n)) {
                // On a mismatch the stream rewinds to just after mCurrent, so nothing is consumed.
                // On success the rest of s is consumed and mCurrent is unchanged.
                mStream.reset();
                return false;
            }
        }

        return true;
    }
}
