/*
 * Empty interface that declares no members.
 */
package com.talvidor.commonmodule.datepick;

public interface DatePickerMarker {
}
