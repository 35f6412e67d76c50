package com.belrozo.sdk.dal.serializer;

/**
 * A base type of serializer, extend this class to create new type serializer
 * 
 */
public abstract class TypeSerializer {

    /**
     * Get type which can be deserialized
     * 
     * @return
     */
    public abstract Class<?> getDeserializedType();

    /**
     * Get type which can be serialized
     * 
     * @return
     */
    public abstract Class<?> getSerializedType();

    /**
     * Serialize the object for saving to sqlite db
     * 
     * @param data
     * @return
     */
    public abstract Object serialize(Object data);

    /**
     * De-serialize the object which loaded from sqlite db
     * 
     * @param data
     * @return
     */
    public abstract Object deserialize(Object data);
}
