package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

/**
 * A user invited to a vote, shown by avatar.
 */
class VoteUserServerData : LinkUserBean(), Serializable
