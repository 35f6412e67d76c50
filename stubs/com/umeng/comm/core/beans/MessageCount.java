// Stand-in for Umeng community (com.umeng.comm), not served by any registry: unread message counts.
package com.umeng.comm.core.beans;

public class MessageCount {
}
