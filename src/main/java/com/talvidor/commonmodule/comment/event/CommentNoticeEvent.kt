/*
 * Empty class carrying no data; equals falls back to identity.
 */
package com.talvidor.commonmodule.comment.event

class CommentNoticeEvent
