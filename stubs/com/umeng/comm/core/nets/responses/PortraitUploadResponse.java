// Stand-in for Umeng community (com.umeng.comm), not served by any registry: reply to a portrait upload.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class PortraitUploadResponse extends Response {
}
