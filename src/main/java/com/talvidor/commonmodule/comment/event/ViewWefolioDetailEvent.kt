package com.talvidor.commonmodule.comment.event

/**
 * The user went on from an order to the wefolio's detail; the type alone is the signal.
 */
class ViewWefolioDetailEvent
