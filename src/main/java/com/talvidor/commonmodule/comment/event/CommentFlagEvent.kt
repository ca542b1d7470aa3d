/*
 * Class with no members; equality between instances is reference identity.
 */
package com.talvidor.commonmodule.comment.event

class CommentFlagEvent
