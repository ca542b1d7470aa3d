/*
 * Member-less class; two instances are never equal unless identical.
 */
package com.talvidor.commonmodule.comment.event

class CommentMarkEvent
