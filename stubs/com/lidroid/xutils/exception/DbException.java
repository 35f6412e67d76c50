// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: error of a DbUtils operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) { super(message); }
    public DbException(Throwable cause) { super(cause); }
}
