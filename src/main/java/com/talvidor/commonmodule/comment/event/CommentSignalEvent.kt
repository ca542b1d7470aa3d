/*
 * Holds no state; any two separate instances are unequal.
 */
package com.talvidor.commonmodule.comment.event

class CommentSignalEvent
