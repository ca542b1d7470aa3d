/*
 * Empty class; instances carry no payload and compare by identity.
 */
package com.talvidor.commonmodule.comment.event

class CommentTriggerEvent
