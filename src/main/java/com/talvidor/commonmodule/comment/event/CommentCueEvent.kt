/*
 * Empty class with no fields; instances compare by identity only.
 */
package com.talvidor.commonmodule.comment.event

class CommentCueEvent
