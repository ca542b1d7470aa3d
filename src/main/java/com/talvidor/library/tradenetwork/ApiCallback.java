/*
 * Receives the outcome of a trade request: a parsed body on success or an ErrorResponse on
 * failure.
 */
package com.talvidor.library.tradenetwork;

import retrofit2.Call;

public interface ApiCallback<T> {
    public void onSuccess(Call<T> call, T response);

    public void onError(ErrorResponse error);
}
