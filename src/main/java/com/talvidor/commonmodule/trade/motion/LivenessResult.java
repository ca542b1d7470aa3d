package com.talvidor.commonmodule.trade.motion;

import java.io.Serializable;

/**
 * Reply of the liveness check upload (validateLiveness). The app reads none of its fields: a
 * reply that arrives means the check was accepted.
 */
public class LivenessResult implements Serializable {
}
