/*
 * Class without fields or methods; instances compare by reference only.
 */
package com.talvidor.commonmodule.comment.event

class CommentPingEvent
