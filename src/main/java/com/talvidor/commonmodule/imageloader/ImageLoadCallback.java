package com.talvidor.commonmodule.imageloader;

/**
 * Result of an image load. The loader calls {@link #onLoadSuccess(int)} with the data source code
 * or {@link #onLoadFailed()}; the other methods are the names some screens override, reached from
 * those two by default.
 */
public interface ImageLoadCallback {

    default void onLoadSuccess(int sourceCode) {
        onLoadResult(sourceCode);
        onLoadFinished(sourceCode);
        onLoadStateChanged(sourceCode);
        onLoaded(sourceCode);
        onLoadFinished();
    }

    default void onLoadFailed() {
        onFailed();
        onLoadFailure();
    }

    /** The load began (called by loaders that report it). */
    default void onLoadStart() {
    }

    default void onLoadFailure() {
    }

    default void onLoaded(int code) {
    }

    default void onLoadFinished() {
    }

    default void onFailed() {
    }

    default void onLoadCancelled() {
    }

    default void onLoadResult(int code) {
    }

    default void onLoadFinished(int code) {
    }

    default void onLoadStateChanged(int status) {
    }
}
