/*
 * Converts between File fields and String column values. A File is stored as its path string and
 * rebuilt from that string, and null passes through unchanged in both directions.
 */
package com.belrozo.sdk.dal.serializer;

import java.io.File;

/**
 * 文件类型序列化器
 * 
 */
public final class FileSerializer extends TypeSerializer {
    /* (non-Javadoc)
     * @see com.belrozo.sdk.dal.serializer.TypeSerializer#getDeserializedType()
     */
    @Override
    public Class<?> getDeserializedType() {
        return File.class;
    }
    
    /* (non-Javadoc)
     * @see com.belrozo.sdk.dal.serializer.TypeSerializer#getSerializedType()
     */
    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }
    
    /* (non-Javadoc)
     * @see com.belrozo.sdk.dal.serializer.TypeSerializer#serialize(java.lang.Object)
     */
    @Override
    public String serialize(Object data) {
        // File.toString returns the path as it was given, not an absolute path.
        return (data == null ? null : ((File) data).toString());
    }
    
    /* (non-Javadoc)
     * @see com.belrozo.sdk.dal.serializer.TypeSerializer#deserialize(java.lang.Object)
     */
    @Override
    public File deserialize(Object data) {
        // Throws ClassCastException if the stored value is not a String.
        return (data == null ? null : new File((String) data));
    }
}
