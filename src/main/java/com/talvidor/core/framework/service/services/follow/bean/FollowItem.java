package com.talvidor.core.framework.service.services.follow.bean;

import java.io.Serializable;

/**
 * An item the user collects (follows), as the collect APIs answer it.
 */
public class FollowItem implements Serializable {
}
