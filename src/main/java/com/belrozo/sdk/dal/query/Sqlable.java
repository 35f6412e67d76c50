package com.belrozo.sdk.dal.query;

/**
 * Interface for building SQL statements
 * 
 */
public interface Sqlable {
    /**
     * Gets equivalent SQL string
     * 
     * @return
     */
    public String toSql();
}
