package com.talvidor.commonmodule.comment.event

/**
 * The user agreed to the privacy terms; the type alone is the signal.
 */
class PrivacyAgreedEvent
