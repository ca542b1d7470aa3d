package com.talvidor.core.framework.bean.proto;

import com.google.protobuf.bw;

/**
 * Adds no members of its own; everything comes from the extended interface.
 */
public interface ProtoMarkerH extends bw {

}
