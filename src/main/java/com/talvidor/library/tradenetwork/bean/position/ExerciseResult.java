package com.talvidor.library.tradenetwork.bean.position;

import java.io.Serializable;

/**
 * Answer to submitting or cancelling an option exercise. lastSerialId is the serial id the server
 * saw last, for a retry after a repeated submission.
 */
public class ExerciseResult implements Serializable {
    public String lastSerialId;
}
