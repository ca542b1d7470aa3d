/*
 * Presenter with no members of its own, typed with Object as its view.
 */
package com.talvidor.postItem.presenter;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class PostDetailItemPresenter extends BasePresenter<Object> {
}
