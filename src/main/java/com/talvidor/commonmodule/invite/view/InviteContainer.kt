package com.talvidor.commonmodule.invite.view

/**
 * Marks the page (activity or parent fragment) that holds the invite tabs, so a tab can find its
 * sibling tabs through the container's fragment manager.
 */
interface InviteContainer
