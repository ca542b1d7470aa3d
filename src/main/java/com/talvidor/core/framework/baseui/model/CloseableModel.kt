/*
 * Lets a single object act as both a model listener and a `Closeable`.
 */
package com.talvidor.core.framework.baseui.model

import java.io.Closeable

interface CloseableModel : BaseModel.ModelListener, Closeable
