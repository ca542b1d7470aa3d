package com.talvidor.commonmodule.comment.event

/**
 * A message for the open web pages: message is the JSON handed to the page's onWebviewMessage.
 */
class PostMessageEvent(val message: String)
