/*
 * Empty marker type that adds nothing beyond MessageLiteOrBuilder's protobuf message accessors.
 */
package com.talvidor.core.framework.bean.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoMarkerA extends MessageLiteOrBuilder {

}
