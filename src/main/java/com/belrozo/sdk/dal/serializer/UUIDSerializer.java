/*
 * Stores UUID values as their standard text form and parses them back, passing null through.
 */
package com.belrozo.sdk.dal.serializer;

import java.util.UUID;

/**
 * UUID类型序列化器
 * 
 */
public final class UUIDSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return UUID.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public String serialize(Object data) {
        return (data == null ? null : ((UUID) data).toString());
    }

    @Override
    public UUID deserialize(Object data) {
        // UUID.fromString throws IllegalArgumentException for text not in UUID form.
        return (data == null ? null : UUID.fromString((String) data));
    }
}
