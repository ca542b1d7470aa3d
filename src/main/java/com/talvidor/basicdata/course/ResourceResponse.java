/*
 * Reply to the published-resource request: a success flag, a resource version number, the list of
 * entries, and an error code and message.
 */
package com.talvidor.basicdata.course;

import java.io.Serializable;
import java.util.List;

public class ResourceResponse implements Serializable {
    public boolean isSuccess;
    public int resourceVersionId;
    public List<ResourceEntry> resourceVOList;
    public String errorCode;
    public String errorMsg;
}
