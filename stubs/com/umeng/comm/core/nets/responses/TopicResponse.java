// Stand-in for Umeng community (com.umeng.comm), not served by any registry: a list reply; the list is always empty here.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class TopicResponse extends Response {
    public List<Object> result = new ArrayList<Object>();
}
